package com.solratec.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.lua.QkaUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class ZSCoreUtil {
	/** This device's IPv4 address, "" until GetNetIp's look-up finds one. */
	public static volatile String IP = "";
	private static Context mContext;

	public static void init(Activity activity) {
		mContext = activity;
	}

	/** The application's manifest meta-data; throws when the key is missing. */
	public static String getMetaData(String key) throws PackageManager.NameNotFoundException {
		ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(
				mContext.getPackageName(), PackageManager.GET_META_DATA);
		String value = info.metaData == null ? null : info.metaData.getString(key);
		if (value == null) {
			throw new PackageManager.NameNotFoundException("meta-data " + key);
		}
		return value;
	}

	/** Looks up this device's IPv4 address on a thread of its own. */
	public static void GetNetIp() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				IP = getLocalIpAddress();
			}
		}).start();
	}

	/** The first IPv4 address of the network interfaces that is not loopback, or "". */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(face.getInetAddresses())) {
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			ZSCore.LOG("ZSCoreUtil", e.getMessage());
		}
		return "";
	}

	/** 0 for a mobile number (1 then ten digits), -2 for a length other than 11, -3 otherwise. */
	public static int isPhoneLegal(String mobile) {
		if (mobile.length() != 11) {
			return ZSCore.ERR_PHONE_NUMBER_SHORT;
		}
		return mobile.matches("1[0-9]{10}") ? ZSCore.ERR_SUCCESS : ZSCore.ERR_PHONE_NUMBER_NOT_MATCH;
	}

	public static String getChannelCode() {
		return QkaUtil.getChannel(mContext);
	}
}
