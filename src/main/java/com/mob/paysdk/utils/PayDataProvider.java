/*
 * Carries the SDK's calls to the pay server. Each public method appends a path to the base address
 * in the system property paysdk.server, request sends it, and the JSON answer is wrapped in the
 * matching bean. Only getTicket sends a body, the order's JSON. Any failure in request (connect,
 * I/O or parse) is logged and turned into an answer with errorCode -1, so callers read failure
 * from the bean's error code rather than catching.
 */
package com.mob.paysdk.utils;

import com.mob.paysdk.PayOrder;
import com.mob.paysdk.beans.ConfigData;
import com.mob.paysdk.beans.QueryData;
import com.mob.paysdk.beans.TicketData;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

/** JSON over HTTP to the pay server, whose address is the system property "paysdk.server". */
public class PayDataProvider {
	public static ConfigData getConfig() {
		return new ConfigData(request("/config", null));
	}

	public static TicketData getTicket(PayOrder order, int channelId) {
		// The channel travels in the query string and the order's JSON is the POST body.
		return new TicketData(request("/ticket?channelId=" + channelId, order.toJsonString()));
	}

	public static TicketData getTicketById(String ticketId) {
		return new TicketData(request("/ticket?id=" + ticketId, null));
	}

	public static QueryData queryPayStatus(String ticketId) {
		return new QueryData(request("/status?id=" + ticketId, null));
	}

	/** GETs the path, or POSTs the body there; a failure gives error code -1 and its message. */
	private static JSONObject request(String path, String body) {
		try {
			// If paysdk.server is unset, getProperty gives null, so the URL begins with "null" and
			// new URL rejects it for having no protocol; the request then ends in the catch with
			// -1.
			URL url = new URL(System.getProperty("paysdk.server") + path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Setting doOutput makes HttpURLConnection send a POST; a request with no body stays a
			// GET.
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// The \A delimiter makes next() return the whole stream as one token. An empty answer
			// makes next() throw, and an HTTP error status makes getInputStream throw; both land
			// in the catch.
			Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			JSONObject json = new JSONObject(in.next());
			in.close();
			return json;
		} catch (Throwable t) {
			PayLogger.getLogger().e(t, "Pay server request failed: " + path);
			HashMap<String, Object> error = new HashMap<String, Object>();
			// -1 is also ServerData's default for an answer without errorCode. The message is the
			// throwable's toString, for example a java.net.ConnectException, which PayAPITest
			// checks for "Connect".
			error.put("errorCode", -1);
			error.put("errorMessage", String.valueOf(t));
			return new JSONObject(error);
		}
	}
}
