/*
 * Robolectric tests drive ZSOpenCore and ZSOpenControl against a local PlatformServer that is
 * started before each test and stopped after it. Each test runs on an activity from
 * AppStart.startGranted with its permissions granted. Answers arrive on other threads, so got()
 * polls with AppStart.waitFor until a callback has filled Got.
 */
package com.solratec.ZSOpenCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solratec.util.ZSCore;
import com.valnovio.zsopencore.ZSOpenControl;

import java.util.function.Consumer;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppStart;
import org.cocos2dx.lua.QkaUtil;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zsserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ZSOpenCoreTest {
	/**
	 * One field holds both outcomes: on success code is the tag and text the data, on failure code
	 * is the error number. code stays null until either callback runs, which is what got() waits
	 * for.
	 */
	static class Got extends ZSOpenCoreRechargeCallback {
		Integer code;
		String text;

		public void onSuccess(int tag, String text) {
			this.text = text;
			code = tag;
		}

		public void onFailure(int errCode, String errMsg) {
			text = errMsg;
			code = errCode;
		}
	}

	PlatformServer server = new PlatformServer();
	AppActivity activity;
	ZSOpenCore core = ZSOpenCore.getInstance();

	@Before
	public void start() throws Exception {
		server.start();
		activity = AppStart.startGranted();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * The test fails when waitFor reports that no callback arrived.
	 */
	Got got(Consumer<Got> call) {
		Got got = new Got();
		call.accept(got);
		assertTrue(AppStart.waitFor(() -> got.code != null));
		return got;
	}

	void assertGot(int code, String text, Got got) {
		assertEquals(code, (int) got.code);
		assertEquals(text, got.text);
	}

	/**
	 * sendSMS has no callback, so the test waits until the server holds a code for that number and
	 * then reads the code there.
	 */
	String smsCode(String mobile) {
		core.sendSMS(mobile);
		assertTrue(AppStart.waitFor(() -> server.smsCodeFor(mobile) != null));
		return server.smsCodeFor(mobile);
	}

	@Test
	public void visitorTokenIsTheSuccessToken() {
		ZSOpenControl.DoRegister("Regvisitor", "", "");
		// Waits until the token that ZSOpenControl keeps is known to the server. The username
		// registration below must then become the new success token.
		assertTrue(AppStart.waitFor(() -> server.openIdOf(ZSOpenControl.getSuccessToken()) != null));
		String token = got(g -> core.doRegistUsername("13900000005", "pw", g)).text;
		assertEquals(token, ZSOpenControl.getSuccessToken());
	}

	@Test
	public void mobileRegistrationAndLoginTakeTheSentCode() {
		String code = smsCode("13900000001");
		// A wrong code gives 10 "SMS_SEND_ERROR" before the right one registers.
		assertGot(10, "SMS_SEND_ERROR", got(g -> core.doRegistMobile("13900000001", "000000", g)));
		Got regist = got(g -> core.doRegistMobile("13900000001", code, g));
		assertEquals(ZSCore.TAG_REGIST, (int) regist.code);
		assertNotNull(server.openIdOf(regist.text));
		Got login = got(g -> core.doLoginMobile("13900000001", code, g));
		assertEquals(ZSCore.TAG_LOGIN, (int) login.code);
		assertNotNull(server.openIdOf(login.text));
	}

	@Test
	public void userNameLoginChecksThePassword() {
		assertEquals(ZSCore.TAG_REGIST, (int) got(g -> core.doRegistUsername("13900000002", "pw", g)).code);
		Got login = got(g -> core.doLoginUsername("13900000002", "pw", g));
		assertEquals(ZSCore.TAG_LOGIN, (int) login.code);
		assertNotNull(server.openIdOf(login.text));
		// A wrong password gives 104 and an unknown user gives 101; the username here is checked
		// as a mobile number.
		assertGot(104, "PASSWORD_NOT_LEGAL", got(g -> core.doLoginUsername("13900000002", "no", g)));
		assertGot(101, "PLAYER_NOT_EXIST", got(g -> core.doLoginUsername("13900000003", "pw", g)));
	}

	@Test
	public void otherSdkRegistrationAndLogin() throws Exception {
		JSONObject params = new JSONObject().put("uid", "u1");
		assertEquals(ZSCore.TAG_REGIST, (int) got(g -> core.doRegistOtherSDK(params, g)).code);
		Got login = got(g -> core.doLoginOtherSDK(params, g));
		assertEquals(ZSCore.TAG_LOGIN, (int) login.code);
		assertNotNull(server.openIdOf(login.text));
	}

	@Test
	public void promotedVisitorIsQueriedWithItsMobile() throws Exception {
		String openId = server.openIdOf(got(g -> core.doRegistVisitor(g)).text);
		// An empty openid gives 100 "PARAM_IS_NULL" from the server.
		assertGot(100, "PARAM_IS_NULL", got(g -> core.doQueryAccount("", g)));
		String code = smsCode("13900000004");
		assertEquals(ZSCore.TAG_REGIST, (int) got(g -> core.doPromoteByMobile(openId, "13900000004", code, "pw", g)).code);
		Got query = got(g -> core.doQueryAccount(openId, g));
		assertEquals(ZSCore.TAG_QUERY, (int) query.code);
		assertEquals("13900000004", new JSONObject(query.text).getString("mobile"));
		Got login = got(g -> core.doLoginUsername("13900000004", "pw", g));
		assertEquals(ZSCore.TAG_LOGIN, (int) login.code);
		// After the promote, a username login with the mobile and password reaches the visitor's
		// own openId.
		assertEquals(openId, server.openIdOf(login.text));
		assertGot(104, "PASSWORD_NOT_LEGAL", got(g -> core.doLoginUsername("13900000004", "no", g)));
		// The reset reuses the same SMS code. It answers TAG_RESET_PASSWORD, and only the new
		// password logs in afterwards.
		Got done = got(g -> core.doResetPassword(openId, "13900000004", code, "pw2", g));
		assertEquals(ZSCore.TAG_RESET_PASSWORD, (int) done.code);
		assertNotEquals(ZSCore.TAG_PAY, (int) done.code);
		assertEquals(ZSCore.TAG_LOGIN, (int) got(g -> core.doLoginUsername("13900000004", "pw2", g)).code);
	}

	@Test
	public void rechargeToastsTheServersAnswer() {
		got(g -> core.doRegistVisitor(g));
		// Only the order "paid" is marked paid, so the first ZSPay must show the failure toast and
		// the second the success toast.
		server.markPaid("paid");
		ZSOpenControl.ZSPay("{\"orderId\":\"unpaid\"}");
		assertTrue(AppStart.waitFor(() -> "支付失败:".equals(ShadowToast.getTextOfLatestToast())));
		ZSOpenControl.ZSPay("{\"orderId\":\"paid\"}");
		assertTrue(AppStart.waitFor(() -> "支付成功:".equals(ShadowToast.getTextOfLatestToast())));
		assertGot(-1, "json is null or empty", got(g -> core.recharge("", g)));
		// "[1]" parses as a JSON array rather than an object, so ZSPay.pay returns false and
		// recharge reports "ZSPayFalse".
		assertGot(-1, "ZSPayFalse", got(g -> core.recharge("[1]", g)));
	}

	@Test
	public void checksFailBeforeTheServer() {
		// A ten-digit number gives -2, and eleven digits starting with 2 give -3, as isPhoneLegal
		// returns before any request.
		assertGot(-2, "Phone number long not legal", got(g -> core.doLoginMobile("1390000000", "1", g)));
		assertGot(-3, "Phone number format not match", got(g -> core.doLoginUsername("23900000000", "pw", g)));
		// A core whose init got null refuses with -1 "Contex is null" instead of calling the
		// server.
		ZSOpenCore failed = new ZSOpenCore();
		assertFalse(failed.init(null));
		assertGot(-1, "Contex is null", got(g -> failed.doRegistVisitor(g)));
		assertEquals(QkaUtil.getChannel(activity), ZSOpenControl.getChannelSubCode());
	}
}
