package controller;

import com.solratec.ZSOpenCore.OpenCoreCallback;

import org.json.JSONObject;

// SKELETON: to be written (issue 3)
public class UserBeanController {
	public static UserBeanController getInstance() { return new UserBeanController(); }
	public void registVisitor(OpenCoreCallback result) {}
	public void registUsernameAccount(String userName, String password, OpenCoreCallback result) {}
	public void registMobileAccount(String mobile, String smsKey, String smsCode, OpenCoreCallback result) {}
	public void registOtherSDK(JSONObject params, OpenCoreCallback result) {}
	public void loginMobileAccount(String mobile, String smsKey, String smsCode, OpenCoreCallback result) {}
	public void loginUsernameAccount(String userName, String password, OpenCoreCallback result) {}
	public void loginOtherSDK(JSONObject params, OpenCoreCallback result) {}
	public void queryAccount(String openId, OpenCoreCallback result) {}
	public void promoteByMobile(String openId, String mobile, String smsKey, String smsCode, String password, OpenCoreCallback result) {}
	public void sendSMS(String mobile, String smsKey) {}
	public void requestToken(OpenCoreCallback result) {}
}
