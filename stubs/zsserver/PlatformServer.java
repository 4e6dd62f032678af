/*
 * Plain stand-in for the account SDK's platform server (sign-in and billing are not rebuilt): accounts
 * in memory, SMS codes printed instead of sent, orders unpaid unless a test marks them paid.
 */
package zsserver;

import com.solratec.util.ZSCore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

public class PlatformServer {
	/** ZSCore has no code for an unpaid order. */
	public static final int NOT_PAID = 200;

	private final List<Map<String, String>> accounts = new ArrayList<Map<String, String>>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Set<String> paidOrders = new HashSet<String>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;

	/** The parameters that each request needs. */
	private static final Map<String, String[]> REQUIRED = Map.ofEntries(
			Map.entry("/sms", new String[] { "appkey", "mobile", "smskey" }),
			Map.entry("/regist/visitor", new String[] { "appkey" }),
			Map.entry("/regist/username", new String[] { "appkey", "username", "password" }),
			Map.entry("/regist/mobile", new String[] { "appkey", "mobile", "smskey", "smscode" }),
			Map.entry("/regist/other", new String[] { "appkey", "params" }),
			Map.entry("/login/mobile", new String[] { "appkey", "mobile", "smskey", "smscode" }),
			Map.entry("/login/username", new String[] { "appkey", "username", "password" }),
			Map.entry("/login/other", new String[] { "appkey", "params" }),
			Map.entry("/query", new String[] { "appkey", "openid" }),
			Map.entry("/promote", new String[] { "appkey", "openid", "mobile", "smskey", "smscode", "password" }),
			Map.entry("/reset", new String[] { "appkey", "mobile", "smskey", "smscode", "password" }),
			Map.entry("/pay", new String[] { "appkey", "token", "order" }));

	/** Serves http://127.0.0.1:18090, the manifest's ZSCORE_SERVER. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18090), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> params = new HashMap<String, String>();
				Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
				for (String pair : (in.hasNext() ? in.next() : "").split("&")) {
					String[] nameValue = pair.split("=", 2);
					params.put(nameValue[0], nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], "UTF-8"));
				}
				JSONObject answer;
				try {
					answer = answer(exchange.getRequestURI().getPath(), params,
							exchange.getRequestHeaders().getFirst("Content-Type"));
				} catch (JSONException e) {
					throw new IOException(e);
				}
				byte[] body = (answer == null ? "" : answer.toString()).getBytes("UTF-8");
				exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last code "sent" to mobile, or null. */
	public synchronized String smsCodeFor(String mobile) {
		return smsCodes.get(mobile);
	}

	public synchronized String openIdOf(String token) {
		Map<String, String> account = find("token", token);
		return account == null ? null : account.get("openid");
	}

	/** The test's own call: the order with this orderId counts as paid. */
	public synchronized void markPaid(String orderId) {
		paidOrders.add(orderId);
	}

	/** The answer to a request, or null for an unknown path. */
	private synchronized JSONObject answer(String path, Map<String, String> p, String contentType) throws JSONException {
		String[] required = REQUIRED.get(path);
		if (required == null) {
			return null;
		}
		if (!"application/x-www-form-urlencoded".equals(contentType)) {
			return reply(ZSCore.ERR_CONTENT_TYPE, "");
		}
		for (String name : required) {
			if (p.get(name) == null || p.get(name).isEmpty()) {
				return reply(ZSCore.ERR_PARAM_IS_NULL, "");
			}
		}
		if (p.containsKey("smscode") && !p.get("smscode").equals(smsCodes.get(p.get("mobile")))) {
			return reply(ZSCore.ERR_SMS_SEND_ERROR, "");
		}
		Map<String, String> account;
		switch (path) {
		case "/sms":
			String code = String.valueOf(100000 + random.nextInt(900000));
			smsCodes.put(p.get("mobile"), code);
			System.out.println("PlatformServer: SMS code for " + p.get("mobile") + " is " + code);
			return reply(ZSCore.ERR_SUCCESS, "");
		case "/regist/visitor":
			return signIn(newAccount());
		case "/regist/username":
			account = newAccount();
			account.put("username", p.get("username"));
			account.put("password", p.get("password"));
			return signIn(account);
		case "/regist/mobile":
			account = newAccount();
			account.put("mobile", p.get("mobile"));
			return signIn(account);
		case "/regist/other":
			account = newAccount();
			account.put("params", p.get("params"));
			return signIn(account);
		case "/login/mobile":
			account = find("mobile", p.get("mobile"));
			return account == null ? reply(ZSCore.ERR_PLAYER_NOT_EXIST, "") : signIn(account);
		case "/login/username":
			account = find("username", p.get("username"));
			account = account != null ? account : find("mobile", p.get("username"));
			if (account == null) {
				return reply(ZSCore.ERR_PLAYER_NOT_EXIST, "");
			}
			return p.get("password").equals(account.get("password")) ? signIn(account)
					: reply(ZSCore.ERR_PASSWORD_NOT_LEGAL, "");
		case "/login/other":
			account = find("params", p.get("params"));
			return account == null ? reply(ZSCore.ERR_PLAYER_NOT_EXIST, "") : signIn(account);
		case "/query":
			account = find("openid", p.get("openid"));
			if (account == null) {
				return reply(ZSCore.ERR_PLAYER_NOT_EXIST, "");
			}
			JSONObject info = new JSONObject(account);
			info.remove("password");
			info.remove("token");
			return reply(ZSCore.ERR_SUCCESS, info.toString());
		case "/promote":
			account = find("openid", p.get("openid"));
			if (account == null) {
				return reply(ZSCore.ERR_PLAYER_NOT_EXIST, "");
			}
			account.put("mobile", p.get("mobile"));
			account.put("password", p.get("password"));
			return reply(ZSCore.ERR_SUCCESS, account.get("token"));
		case "/reset":
			account = find("mobile", p.get("mobile"));
			if (account == null) {
				return reply(ZSCore.ERR_PLAYER_NOT_EXIST, "");
			}
			account.put("password", p.get("password"));
			return reply(ZSCore.ERR_SUCCESS, "");
		default: // "/pay"
			if (find("token", p.get("token")) == null) {
				return reply(ZSCore.ERR_PLAYER_NOT_EXIST, "");
			}
			String orderId = new JSONObject(p.get("order")).optString("orderId");
			if (orderId.isEmpty()) {
				return reply(ZSCore.ERR_PARAM_IS_NULL, "");
			}
			return reply(paidOrders.contains(orderId) ? ZSCore.ERR_SUCCESS : NOT_PAID, orderId);
		}
	}

	private Map<String, String> newAccount() {
		Map<String, String> account = new HashMap<String, String>();
		account.put("openid", UUID.randomUUID().toString());
		accounts.add(account);
		return account;
	}

	/** A new random token for the account, answered as the sign-in's data. */
	private JSONObject signIn(Map<String, String> account) throws JSONException {
		account.put("token", UUID.randomUUID().toString());
		return reply(ZSCore.ERR_SUCCESS, account.get("token"));
	}

	private Map<String, String> find(String field, String value) {
		for (Map<String, String> account : accounts) {
			if (value != null && value.equals(account.get(field))) {
				return account;
			}
		}
		return null;
	}

	private static JSONObject reply(int code, String data) throws JSONException {
		return new JSONObject().put("code", code).put("data", data);
	}
}
