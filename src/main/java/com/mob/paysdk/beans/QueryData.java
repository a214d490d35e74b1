package com.mob.paysdk.beans;

import org.json.JSONObject;

/** A ticket's pay status on the server: 2 paid, 1 or 10 not paid. */
public class QueryData extends ServerData {
	public QueryData(JSONObject json) {
		super(json);
	}

	public Res getRes() {
		return res != null ? new Res(res) : null;
	}

	public static class Res {
		private final int status;

		Res(JSONObject json) {
			// A missing status reads as 0, which is neither of the values named above.
			status = json.optInt("status");
		}

		public int getStatus() {
			return status;
		}
	}
}
