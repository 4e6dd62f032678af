package com.valnovio.qkagamemobile.wxpay;

import android.app.Activity;

// SKELETON: to be written (issue 4)
public class WXPay {
	public static String subscribeOpenId = "";
	public static void init(Activity activity) {}
	public static void pay(String prepayId, int callFunc) {}
	public static void share(String type, String title, String content, String url, String logo, int callFunc) {}
	public static void shareText(String type, String title, String content, int callFunc) {}
	public static void shareImg(String type, String path, int callFunc) {}
	public static void sendSubscribeMessage(int scene, String templateID, String reserved, int callfunc) {}
}
