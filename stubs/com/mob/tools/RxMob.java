// Stand-in for the maker's base library (RxMob): runs work on a new thread and delivers what it
// emits, or the Throwable it throws, to the subscriber on the main looper.
package com.mob.tools;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RxMob {
	public static <T> QuickSubscribe<T> create(QuickSubscribe<T> source) {
		return source;
	}

	public abstract static class QuickSubscribe<T> {
		protected abstract void doNext(Subscriber<T> s) throws Throwable;

		public void subscribeOnNewThreadAndObserveOnUIThread(final Subscriber<T> subscriber) {
			final Handler ui = new Handler(Looper.getMainLooper());
			final Subscriber<T> onUI = new Subscriber<T>() {
				public void onNext(final T value) {
					ui.post(new Runnable() {
						public void run() {
							subscriber.onNext(value);
						}
					});
				}

				public void onError(final Throwable t) {
					ui.post(new Runnable() {
						public void run() {
							subscriber.onError(t);
						}
					});
				}
			};
			new Thread() {
				public void run() {
					try {
						doNext(onUI);
					} catch (Throwable t) {
						onUI.onError(t);
					}
				}
			}.start();
		}
	}

	public abstract static class Subscriber<T> {
		public abstract void onNext(T value);

		public void onError(Throwable t) {
			Log.w("RxMob", "Unhandled error", t);
		}
	}
}
