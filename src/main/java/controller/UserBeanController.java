/*
 * Each account action except requestToken becomes one call to request, which posts a form to the
 * server path and maps the JSON answer onto the callback with that action's tag. mToken links the
 * calls: a successful answer tagged TAG_REGIST or TAG_LOGIN stores its data there, and
 * requestToken and pay read it. pay therefore needs a finished registration or login first. Before
 * that, it posts an empty token.
 */
package controller;

import com.solratec.ZSOpenCore.OpenCoreCallback;
import com.solratec.util.ZSCore;
import com.solratec.util.ZSCoreUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Asks the platform's server (meta-data ZSCORE_SERVER) on a thread of its own and answers through
 * the callback given. Keeps the token of the account signed in last.
 */
public class UserBeanController {
	/**
	 * Created on first use under the synchronized getInstance, so the process shares one
	 * controller.
	 */
	private static UserBeanController sController;
	/**
	 * Written on the request threads and read by requestToken and pay on the caller's thread,
	 * hence volatile.
	 */
	private volatile String mToken;

	public static synchronized UserBeanController getInstance() {
		if (sController == null) {
			sController = new UserBeanController();
		}
		return sController;
	}

	public void registVisitor(OpenCoreCallback result) {
		request("/regist/visitor", ZSCore.TAG_REGIST, result);
	}

	public void registUsernameAccount(String userName, String password, OpenCoreCallback result) {
		// The varargs alternate name and value, so "username", userName becomes
		// "&username=<encoded userName>".
		request("/regist/username", ZSCore.TAG_REGIST, result, "username", userName, "password", password);
	}

	public void registMobileAccount(String mobile, String smsKey, String smsCode, OpenCoreCallback result) {
		request("/regist/mobile", ZSCore.TAG_REGIST, result, "mobile", mobile, "smskey", smsKey, "smscode", smsCode);
	}

	public void registOtherSDK(JSONObject params, OpenCoreCallback result) {
		// The other SDK's fields travel as one JSON string in the single form field "params".
		request("/regist/other", ZSCore.TAG_REGIST, result, "params", params.toString());
	}

	public void loginMobileAccount(String mobile, String smsKey, String smsCode, OpenCoreCallback result) {
		request("/login/mobile", ZSCore.TAG_LOGIN, result, "mobile", mobile, "smskey", smsKey, "smscode", smsCode);
	}

	public void loginUsernameAccount(String userName, String password, OpenCoreCallback result) {
		request("/login/username", ZSCore.TAG_LOGIN, result, "username", userName, "password", password);
	}

	public void loginOtherSDK(JSONObject params, OpenCoreCallback result) {
		request("/login/other", ZSCore.TAG_LOGIN, result, "params", params.toString());
	}

	public void queryAccount(String openId, OpenCoreCallback result) {
		request("/query", ZSCore.TAG_QUERY, result, "openid", openId);
	}

	/** The visitor keeps its token and gains the mobile and password. */
	public void promoteByMobile(String openId, String mobile, String smsKey, String smsCode, String password, OpenCoreCallback result) {
		// Because the tag is TAG_REGIST, a successful promote also replaces mToken with the
		// answer's data.
		request("/promote", ZSCore.TAG_REGIST, result, "openid", openId, "mobile", mobile, "smskey", smsKey,
				"smscode", smsCode, "password", password);
	}

	/** The account with this mobile takes the new password. */
	public void resetPassword(String openId, String mobile, String smsKey, String smsCode, String password, OpenCoreCallback result) {
		request("/reset", ZSCore.TAG_RESET_PASSWORD, result, "openid", openId, "mobile", mobile, "smskey", smsKey,
				"smscode", smsCode, "password", password);
	}

	public void sendSMS(String mobile, String smsKey) {
		// With no callback, the answer is dropped and a failure is only logged.
		request("/sms", ZSCore.TAG_SMS, null, "mobile", mobile, "smskey", smsKey);
	}

	/** The token is kept here, so the answer comes at once, inside this call. */
	public void requestToken(OpenCoreCallback result) {
		if (mToken == null) {
			result.onFailure(ZSCore.ERR_PLAYER_NOT_EXIST, ZSCore.getMsg(ZSCore.ERR_PLAYER_NOT_EXIST));
		} else {
			result.onSuccess(ZSCore.TAG_TOKEN, mToken);
		}
	}

	/** ZSPay's order, for the account signed in. */
	public void pay(JSONObject order, OpenCoreCallback result) {
		// A null mToken is sent as "token=", because request encodes a null value as an empty
		// string.
		request("/pay", ZSCore.TAG_PAY, result, "token", mToken, "order", order.toString());
	}

	/**
	 * Posts the app key, ZSCoreUtil.IP and the name/value pairs; the server answers {"code", "data"}.
	 * A registration's or login's data is the account's token. result may be null.
	 */
	private void request(final String path, final int tag, final OpenCoreCallback result, final String... params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The body always starts with the app key and ZSCoreUtil.IP. IP stays "" until
					// GetNetIp's look-up has finished.
					StringBuilder body = new StringBuilder("appkey=")
							.append(URLEncoder.encode(ZSCoreUtil.getMetaData("ZSCORE_APPKEY"), "UTF-8"))
							.append("&ip=").append(URLEncoder.encode(ZSCoreUtil.IP, "UTF-8"));
					for (int i = 0; i < params.length; i += 2) {
						// Only values are URL-encoded and the names are appended as they are. For
						// example, ("mobile", "139…", "smskey", null) adds "&mobile=139…&smskey=".
						body.append('&').append(params[i]).append('=')
								.append(params[i + 1] == null ? "" : URLEncoder.encode(params[i + 1], "UTF-8"));
					}
					// The URL is the meta-data value with the path appended. A missing key throws
					// NameNotFoundException, which the catch below reports as -1.
					HttpURLConnection connection = (HttpURLConnection) new URL(
							ZSCoreUtil.getMetaData("ZSCORE_SERVER") + path).openConnection();
					// With output enabled and no method set, HttpURLConnection sends a POST.
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// The "\A" delimiter makes next() return the whole response as one token. An
					// empty body throws, and so does an error status from getInputStream; the
					// catch handles both.
					Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
					JSONObject answer = new JSONObject(in.next());
					in.close();
					int code = answer.getInt("code");
					// The token is stored before the callback runs, so a callback that calls
					// requestToken already sees it.
					if (code == ZSCore.ERR_SUCCESS && (tag == ZSCore.TAG_REGIST || tag == ZSCore.TAG_LOGIN)) {
						mToken = answer.getString("data");
					}
					if (result == null) {
						return;
					}
					if (code == ZSCore.ERR_SUCCESS) {
						result.sendSuccessMsg(tag, answer.getString("data"));
					} else {
						result.sendFailueMsg(code, ZSCore.getMsg(code));
					}
				} catch (Exception e) {
					ZSCore.LOG("UserBeanController", path + ": " + e);
					if (result != null) {
						result.sendFailueMsg(-1, e.getMessage());
					}
				}
			}
		}).start();
	}
}
