package com.valnovio.qkagamemobile.wxpay;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat pay, share and subscribe message on the WeChat open SDK. Each request's Lua function gets
 * WeChat's answer code (BaseResp.ErrCode, 0 for success) once the answer reaches the entry
 * activities in com.valnovio.qkagamemobile.wxapi, or ERR_SENT_FAILED (-3) at once when the SDK
 * does not send the request.
 */
public class WXPay {
	public static String subscribeOpenId = "";
	public static IWXAPI api;
	private static String appId;
	private static final String SUBSCRIBE = "subscribe";
	/**
	 * The Lua function of each request sent, by the request's transaction; the subscribe answer
	 * carries none, so the last subscribe request's is kept under SUBSCRIBE.
	 */
	private static final Map<String, Integer> callbacks = new ConcurrentHashMap<String, Integer>();

	public static void init(Activity activity) {
		try {
			appId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("WX_APPID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		api = WXAPIFactory.createWXAPI(activity, appId);
		api.registerApp(appId);
	}

	// prepayId: the game server's signed order as JSON: partnerId, prepayId, nonceStr, timeStamp, packageValue, sign.
	public static void pay(String prepayId, int callFunc) {
		PayReq req = new PayReq();
		try {
			JSONObject order = new JSONObject(prepayId);
			req.appId = appId;
			req.partnerId = order.optString("partnerId");
			req.prepayId = order.optString("prepayId");
			req.nonceStr = order.optString("nonceStr");
			req.timeStamp = order.optString("timeStamp");
			req.packageValue = order.optString("packageValue");
			req.sign = order.optString("sign");
		} catch (JSONException e) {
			e.printStackTrace();
			report(callFunc, BaseResp.ErrCode.ERR_SENT_FAILED);
			return;
		}
		send(req, callFunc);
	}

	/**
	 * Shares a web page; the logo, an http URL, is not fetched, so the page goes without a thumbnail.
	 */
	public static void share(String type, String title, String content, String url, String logo, int callFunc) {
		shareMessage(type, title, content, new WXWebpageObject(url), callFunc);
	}

	public static void shareText(String type, String title, String content, int callFunc) {
		shareMessage(type, title, content, new WXTextObject(content), callFunc);
	}

	public static void shareImg(String type, String path, int callFunc) {
		WXImageObject image = new WXImageObject();
		image.setImagePath(path);
		shareMessage(type, null, null, image, callFunc);
	}

	public static void sendSubscribeMessage(int scene, String templateID, String reserved, int callfunc) {
		SubscribeMessage.Req req = new SubscribeMessage.Req();
		req.scene = scene;
		req.templateID = templateID;
		req.reserved = reserved;
		send(req, callfunc);
	}

	/**
	 * WeChat's answer, handed on by the entry activities.
	 */
	public static void onResp(BaseResp resp) {
		String key = resp.transaction;
		if (resp instanceof SubscribeMessage.Resp) {
			subscribeOpenId = resp.openId;
			key = SUBSCRIBE;
		}
		Integer callFunc = key == null ? null : callbacks.remove(key);
		if (callFunc != null) {
			report(callFunc, resp.errCode);
		}
	}

	/**
	 * "timeline" shares to the moments, anything else ("session") to a chat.
	 */
	private static void shareMessage(String type, String title, String content, WXMediaMessage.IMediaObject object, int callFunc) {
		WXMediaMessage message = new WXMediaMessage(object);
		message.title = title;
		message.description = content;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = message;
		req.scene = "timeline".equals(type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		send(req, callFunc);
	}

	private static void send(BaseReq req, int callFunc) {
		req.transaction = UUID.randomUUID().toString();
		String key = req instanceof SubscribeMessage.Req ? SUBSCRIBE : req.transaction;
		callbacks.put(key, callFunc);
		if (!api.sendReq(req)) {
			callbacks.remove(key);
			report(callFunc, BaseResp.ErrCode.ERR_SENT_FAILED);
		}
	}

	private static void report(final int callFunc, final int errCode) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callFunc, String.valueOf(errCode));
				Cocos2dxLuaJavaBridge.releaseLuaFunction(callFunc);
			}
		});
	}
}
