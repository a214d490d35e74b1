/*
 * Parses a ticket answer from the pay server. getRes reads the ticket id and the parameter objects
 * for Alipay, WeChat and UnionPay, each turned into a map by ServerData.toMap.
 */
package com.mob.paysdk.beans;

import org.json.JSONObject;

import java.util.Map;

/** A ticket on the pay server, with the parameters of the channel that pays it. */
public class TicketData extends ServerData {
	public TicketData(JSONObject json) {
		super(json);
	}

	public Res getRes() {
		// Builds a new Res on each call, and gives null when the answer has no res object.
		return res != null ? new Res(res) : null;
	}

	public static class Res {
		private final String ticketId;
		private final Map<String, Object> aliPayParams;
		private final Map<String, Object> wxPayParams;
		private final Map<String, Object> unionPayParams;

		Res(JSONObject json) {
			// optString gives "" when ticketId is absent.
			ticketId = json.optString("ticketId");
			// A map is null when its object is absent. Values come from JSONObject.opt, so nested
			// objects and arrays stay JSONObject and JSONArray.
			aliPayParams = toMap(json.optJSONObject("aliPayParams"));
			wxPayParams = toMap(json.optJSONObject("wxPayParams"));
			unionPayParams = toMap(json.optJSONObject("unionPayParams"));
		}

		public String getTicketId() {
			return ticketId;
		}

		public Map<String, Object> getAliPayParams() {
			return aliPayParams;
		}

		public Map<String, Object> getWxPayParams() {
			return wxPayParams;
		}

		public Map<String, Object> getUnionPayParams() {
			return unionPayParams;
		}
	}
}
