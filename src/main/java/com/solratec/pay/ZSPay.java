package com.solratec.pay;

import android.content.Context;

import com.solratec.ZSOpenCore.ZSOpenCoreRechargeCallback;

import controller.UserBeanController;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSPay {
	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	/**
	 * False without a context or for an order that is not a JSON object; otherwise the server's
	 * answer reaches callback later.
	 */
	public static boolean pay(String json, ZSOpenCoreRechargeCallback callback) {
		if (mContext == null) {
			return false;
		}
		try {
			UserBeanController.getInstance().pay(new JSONObject(json), callback);
		} catch (JSONException e) {
			return false;
		}
		return true;
	}
}
