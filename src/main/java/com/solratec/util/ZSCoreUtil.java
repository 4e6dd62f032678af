package com.solratec.util;

import android.app.Activity;

// SKELETON: to be written (issue 3)
public class ZSCoreUtil {
	public static String IP = "";
	public static void init(Activity activity) {}
	public static String getMetaData(String key) { return null; }
	public static void GetNetIp() {}
	public static int isPhoneLegal(String mobile) { return 0; }
	public static String getChannelCode() { return null; }
}
