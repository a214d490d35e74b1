// Stand-in for the pay server, a billing service that can't be had here: HTTP on 127.0.0.1
// answering PayDataProvider's calls from what it holds; tickets stay unpaid until markPaid.
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PayServer {
	private final HttpServer server;
	private final int[] channelIds;
	private final Map<String, JSONObject> tickets = new ConcurrentHashMap<String, JSONObject>();
	private final Map<String, Integer> statuses = new ConcurrentHashMap<String, Integer>();

	/** Starts on a free port; its config lists the given channel ids. */
	public PayServer(int... channelIds) throws IOException {
		this.channelIds = channelIds;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] answer;
				try {
					answer = answer(exchange).toString().getBytes("UTF-8");
				} catch (Exception e) {
					throw new IOException(e);
				}
				exchange.sendResponseHeaders(200, answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			}
		});
		server.start();
	}

	/** The value for the system property paysdk.server. */
	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void markPaid(String ticketId) {
		statuses.put(ticketId, 2);
	}

	public void stop() {
		server.stop(0);
	}

	private JSONObject answer(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		String param = query != null ? query.substring(query.indexOf('=') + 1) : "";
		JSONObject res = null;
		if ("/config".equals(path)) {
			JSONArray channels = new JSONArray();
			for (int id : channelIds) {
				channels.put(new JSONObject().put("channelId", id));
			}
			res = new JSONObject().put("channels", channels);
		} else if ("POST".equals(exchange.getRequestMethod())) {
			JSONObject order = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			res = newTicket(order, Integer.parseInt(param));
		} else if ("/ticket".equals(path)) {
			res = tickets.get(param);
		} else if (statuses.containsKey(param)) {
			res = new JSONObject().put("status", statuses.get(param));
		}
		if (res == null) {
			return new JSONObject().put("errorCode", 4040).put("errorMessage", "Unknown ticket: " + param);
		}
		return new JSONObject().put("errorCode", 0).put("res", res);
	}

	/** A new unpaid ticket with the parameters that the given channel pays it by. */
	private JSONObject newTicket(JSONObject order, int channelId) throws Exception {
		String id = UUID.randomUUID().toString().replace("-", "");
		JSONObject ticket = new JSONObject().put("ticketId", id);
		if (channelId == 50) {
			// This orderStr has no sign or sign_type field, which an Alipay app order string
			// carries.
			ticket.put("aliPayParams", new JSONObject().put("orderStr", "out_trade_no=" + order.optString("orderNo")
					+ "&total_amount=" + order.optInt("amount") + "&ticket_id=" + id));
		} else if (channelId == 22) {
			JSONObject wx = new JSONObject().put("appid", "wxpaysdk")
					.put("partnerid", order.optString("orderNo")).put("prepayid", id).put("package", "Sign=WXPay")
					.put("noncestr", UUID.randomUUID().toString()).put("timestamp", "" + System.currentTimeMillis() / 1000);
			// The sign is the hex hash code of the JSON text, not the MD5 or HMAC-SHA256 over
			// sorted fields that WeChat Pay checks.
			ticket.put("wxPayParams", wx.put("sign", Integer.toHexString(wx.toString().hashCode())));
		} else if (channelId == 53) {
			ticket.put("unionPayParams", new JSONObject().put("tn", id));
		}
		tickets.put(id, ticket);
		statuses.put(id, 1);
		return ticket;
	}
}
