/*
 * Tests QkaPublicUtil's WeChat and QQ share and pay calls and the results they send to Lua. A
 * proxy that replaces WXPay.api captures the WeChat requests. WeChat's answers are replayed
 * through the SDK's own message channel into the app's entry activities, which then send the
 * result to the waiting Lua function. QQ sharing is checked through the intents started once a QQ
 * activity accepting ACTION_SEND is registered with the package manager.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.*;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.*;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.valnovio.qkagamemobile.wxapi.*;
import com.valnovio.qkagamemobile.wxpay.WXPay;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.Consumer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/** Answers as the WeChat app does: through the SDK's message channel, to the entry activity. */
	static void answer(Consumer<Bundle> message, Class<? extends WXEntryActivity> entry) {
		// The message is addressed to this app's package and to the given entry class.
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
		args.targetClassName = entry.getName();
		args.bundle = new Bundle();
		message.accept(args.bundle);
		args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		// send must succeed; the intent it starts is then used to create the entry activity, and
		// that creation handles the answer.
		assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(entry, intent).create();
	}

	@Test
	public void weChatFailureAndAnswers() {
		AppStart.startGranted();
		QkaPublicUtil.wxShareText("session", "t", "c", 701);
		assertEquals("-3", Cocos2dxLuaJavaBridge.lastSent(701));

		// The WeChat app is not here: a stand-in takes each request that the real API would send.
		final IWXAPI real = WXPay.api;
		final List<BaseReq> taken = new ArrayList<BaseReq>();
		// Each sendReq is recorded and answers true from List.add; every other call goes to the
		// real API.
		WXPay.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] { IWXAPI.class },
				(proxy, method, a) -> method.getName().equals("sendReq") ? taken.add((BaseReq) a[0]) : method.invoke(real, a));
		QkaPublicUtil.wxPay("{\"partnerId\":\"p1\",\"prepayId\":\"wx01\",\"nonceStr\":\"n\",\"timeStamp\":\"17\","
				+ "\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}", 702);
		PayReq pay = (PayReq) taken.get(0);
		// The app id comes from the app's own configuration, and the other fields come from the
		// JSON.
		assertEquals("wx_qka_appid p1 wx01 Sign=WXPay s", String.join(" ", pay.appId, pay.partnerId, pay.prepayId, pay.packageValue, pay.sign));
		// Nothing reaches Lua until WeChat answers.
		assertNull(Cocos2dxLuaJavaBridge.sent.get(702));
		PayResp payResp = new PayResp();
		payResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		// The response carries the request's transaction.
		payResp.transaction = pay.transaction;
		answer(payResp::toBundle, WXPayEntryActivity.class);
		// A cancel answer reaches Lua as -2, after which the function id is released.
		assertEquals("-2", Cocos2dxLuaJavaBridge.lastSent(702));
		assertTrue(Cocos2dxLuaJavaBridge.released.contains(702));

		QkaPublicUtil.sendSubscribeMessage(0, "template1", "r", 703);
		// The subscription request is the second one captured, after the pay request.
		assertTrue(taken.get(1) instanceof SubscribeMessage.Req);
		// WeChat answers a subscription with a message whose extra info holds the result.
		ShowMessageFromWX.Req subscribed = new ShowMessageFromWX.Req();
		subscribed.message = new WXMediaMessage();
		subscribed.message.messageExt = "weixin://subscribe?wx_internal_resptype=subscribemessage&ret=0"
				+ "&openid=open-703&template_id=template1&scene=0&action=confirm&reserved=r";
		answer(subscribed::toBundle, WXEntryActivity.class);
		// ret=0 in the extra info reaches Lua as "0", and the openid is kept for
		// getSubscribeOpenId.
		assertEquals("0", Cocos2dxLuaJavaBridge.lastSent(703));
		assertEquals("open-703", QkaPublicUtil.getSubscribeOpenId());
	}

	@Test
	public void qqShareGoesToTheQQApp() throws Exception {
		AppActivity activity = AppStart.startGranted();
		QkaPublicUtil.qqShare("t", "join", "http://127.0.0.1/room", "", 711);
		// Without any QQ activity, the share reports 0.
		assertEquals("0", Cocos2dxLuaJavaBridge.lastSent(711));

		ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Share");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
		// The filter matches what the share sends: ACTION_SEND with the default category, for text
		// or images.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		filter.addDataType("image/*");
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, filter);
		QkaPublicUtil.qqShare("t", "join", "http://127.0.0.1/room", "", 712);
		assertEquals("1", Cocos2dxLuaJavaBridge.lastSent(712));
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mobileqq", sent.getPackage());
		// The shared text is the description, a newline and then the link; the title is not part
		// of it.
		assertEquals("join\nhttp://127.0.0.1/room", sent.getStringExtra(Intent.EXTRA_TEXT));

		QkaPublicUtil.qqShareImg("/sdcard/shot.png", 713);
		assertEquals("1", Cocos2dxLuaJavaBridge.lastSent(713));
		// The image path is passed as the path of the stream Uri.
		assertEquals("/sdcard/shot.png", shadowOf(activity).getNextStartedActivity()
				.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
	}
}
