package com.valnovio.qkagamemobile.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.valnovio.qkagamemobile.wxpay.WXPay;

/**
 * Where the WeChat app answers share and subscribe requests: the answer goes to WXPay.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// WXPay is set up by the game's start; without it no request of this run waits.
		if (WXPay.api != null) {
			WXPay.api.handleIntent(getIntent(), this);
		}
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		WXPay.onResp(resp);
	}
}
