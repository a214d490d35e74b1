/*
 * Parses the pay server's config answer. The base class keeps the error code, the message and the
 * res object, and getRes reads res into a Res that holds one ChannelData per entry of its channels
 * array.
 */
package com.mob.paysdk.beans;

import org.json.JSONArray;
import org.json.JSONObject;

/** The pay server's config: the channels it accepts. */
public class ConfigData extends ServerData {
	public ConfigData(JSONObject json) {
		super(json);
	}

	public Res getRes() {
		// Builds a new Res on each call. It gives null when the answer has no res object, which is
		// the case for the -1 answer that a failed request makes.
		return res != null ? new Res(res) : null;
	}

	public static class Res {
		private final ChannelData[] channels;

		Res(JSONObject json) {
			JSONArray array = json.optJSONArray("channels");
			// A missing channels array gives an empty array, not null. An entry that is not an
			// object stays as a null slot, so callers must skip nulls.
			channels = new ChannelData[array != null ? array.length() : 0];
			for (int i = 0; i < channels.length; i++) {
				JSONObject c = array.optJSONObject(i);
				channels[i] = c != null ? new ChannelData(c) : null;
			}
		}

		public ChannelData[] getChannels() {
			return channels;
		}
	}

	public static class ChannelData {
		private final int channelId;

		ChannelData(JSONObject json) {
			// optInt gives 0 when channelId is missing or not a number.
			channelId = json.optInt("channelId");
		}

		public int getChannelId() {
			return channelId;
		}
	}
}
