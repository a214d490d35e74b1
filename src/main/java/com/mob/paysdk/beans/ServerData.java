package com.mob.paysdk.beans;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A pay server answer: its error code (0 is success) and message. */
public class ServerData {
	private final int errorCode;
	private final String errorMessage;
	/** The answer's "res" object, which each subclass reads into its Res. */
	protected final JSONObject res;

	protected ServerData(JSONObject json) {
		// A missing errorCode counts as -1, so such an answer is never successful.
		errorCode = json.optInt("errorCode", -1);
		errorMessage = json.optString("errorMessage");
		res = json.optJSONObject("res");
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * A null answer counts as a failure.
	 */
	public static boolean isSuccessful(ServerData data) {
		return data != null && data.errorCode == 0;
	}

	/** A JSON object's members as a map; null for a missing object. */
	protected static Map<String, Object> toMap(JSONObject json) {
		if (json == null) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Values keep their JSON types: nested objects stay JSONObject, and JSONObject.NULL
			// stays as it is, not null.
			map.put(key, json.opt(key));
		}
		return map;
	}
}
