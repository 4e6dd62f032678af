package com.solratec.pay;

import android.content.Context;

import com.solratec.ZSOpenCore.ZSOpenCoreRechargeCallback;

// SKELETON: to be written (issue 3)
public class ZSPay {
	public static void init(Context context) {}
	public static boolean pay(String json, ZSOpenCoreRechargeCallback callback) { return false; }
}
