package com.valnovio.util;

// SKELETON: to be written (issue 4)
public class PhoneInfoUtil {
	public static String getNetType() { return ""; }
	public static String getPhoneIP() { return ""; }
	public static String getWifiName() { return ""; }
	public static String getPhoneType() { return ""; }
	public static String getSystemVersion() { return ""; }
}
