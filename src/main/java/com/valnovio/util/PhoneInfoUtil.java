package com.valnovio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.solratec.util.ZSCoreUtil;

import org.cocos2dx.lua.AppActivity;

/**
 * Device and network facts for the Lua scripts; the context is the game's activity.
 */
public class PhoneInfoUtil {

	/**
	 * "wifi", "mobile" or "none".
	 */
	public static String getNetType() {
		ConnectivityManager cm = (ConnectivityManager) AppActivity._AppActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/**
	 * This device's IPv4 address: the Wi-Fi one on Wi-Fi, else the first of the network
	 * interfaces that is not loopback; "" when there is none.
	 */
	public static String getPhoneIP() {
		if ("wifi".equals(getNetType())) {
			int ip = getWifiManager().getConnectionInfo().getIpAddress();
			return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
		}
		return ZSCoreUtil.getLocalIpAddress();
	}

	/**
	 * The connected network's SSID, without the quotes Android puts around it.
	 */
	public static String getWifiName() {
		String ssid = getWifiManager().getConnectionInfo().getSSID();
		return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
	}

	public static String getPhoneType() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	private static WifiManager getWifiManager() {
		return (WifiManager) AppActivity._AppActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}
}
