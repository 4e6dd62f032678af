/*
 * Runs a signing screen for a single shared instance. initSignActivity shows the layout and wires
 * the confirm button. It then reads the query parameters of the launching Intent's URI, which must
 * be present. The button starts disabled and is enabled only when type is "1". On click it sends a
 * fixed token and package in a broadcast restricted to the package named by user_package_name,
 * then closes the activity.
 */
package com.solratec.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.solratec.openclient.R;

public class SignUtil {
	static SignUtil sSignUtil;
	private Activity mActivity;
	private Button mBt;
	private String tag = "SignUtil";
	private String mUser_package_name;

	public static SignUtil getInstance()
	{
		if(sSignUtil==null) sSignUtil = new SignUtil();
		return sSignUtil;
	}
	public void initSignActivity(Activity activity)
	{
		mActivity = activity;

		// 创建签名界面
		activity.setContentView(R.layout.activity_sign);
		mBt = (Button) activity.findViewById(R.id.bt_confirm_login);
		mBt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent= new Intent();
				intent.setAction("zsoc.com.zs.sign");
				intent.putExtra("token", "xxxx-xxxx-xxxxx");// token
				intent.putExtra("app_pkg", "com.kx.aapp");
				// The package name is read at click time, so the value parsed from the URI below
				// is already set by then.
				intent.setPackage(mUser_package_name);
				
				mActivity.sendBroadcast(intent);
				mActivity.finish();
			}});
		mBt.setEnabled(false);

		Intent intent = activity.getIntent();
		Uri data = intent.getData();
		ZSCore.LOG(tag, data.toString());
		String type = data.getQueryParameter("type");
		mUser_package_name = data.getQueryParameter("user_package_name");
		
		/**
		 * type 为 1 时请求5037，允许签名
		 */
		if(TextUtils.equals(type, "1")){
			request5037();
		}
	}
	// 启用确认按钮
	private void request5037() {
		mBt.setEnabled(true);
	}
}
