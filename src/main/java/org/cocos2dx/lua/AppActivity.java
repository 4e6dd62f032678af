/*
 * onCreate records the static instance, the launch intent's login string and the saved state, then
 * hands control to PermissionHelper. PermissionHelper reads getPermissions and
 * getPermissionsRequestCode and ends in requestPermissionsSuccess or requestPermissionsFail.
 * onRequestPermissionsResult feeds the system's answer back to it.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valnovio.qkagamemobile.aliyun.AliYunClient;
import com.valnovio.qkagamemobile.util.VibratorUtil;
import com.valnovio.zsopencore.ZSOpenControl;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The helpers are set up only once every permission that they need is
 * granted; a refusal tells the user and starts none of them.
 */
public class AppActivity extends Cocos2dxActivity {
	/**
	 * Static, so helpers such as PhoneInfoUtil reach the activity; it is set before any permission
	 * request.
	 */
	public static AppActivity _AppActivity;
	/**
	 * The login string that another app sent in the "login_params" extra, or null.
	 */
	public String _userLoginInfor;

	private static final int PERMISSIONS_REQUEST_CODE = 1001;
	private static final String[] PERMISSIONS = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private PermissionHelper mPermissionHelper;
	private QkaPublicUtil mQkaPublicUtil;
	/**
	 * Kept because QkaPublicUtil.init may run only after the permission dialog, long after
	 * onCreate returned.
	 */
	private Bundle mSavedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_AppActivity = this;
		mSavedInstanceState = savedInstanceState;
		_userLoginInfor = getIntent().getStringExtra("login_params");
		mPermissionHelper = new PermissionHelper(this);
		mPermissionHelper.requestPermissions();
	}

	public String[] getPermissions() {
		return PERMISSIONS;
	}

	public int getPermissionsRequestCode() {
		return PERMISSIONS_REQUEST_CODE;
	}

	public void requestPermissionsSuccess() {
		mQkaPublicUtil = new QkaPublicUtil();
		mQkaPublicUtil.init(this, mSavedInstanceState);
		VibratorUtil.init(this);
		AliYunClient.init(this);
		ZSOpenControl.init(this);
	}

	public void requestPermissionsFail() {
		Toast.makeText(this, "缺少必要权限，无法启动游戏", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The helper compares requestCode and the grants and picks success or failure.
		mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stays null until every permission is granted, so results that arrive earlier are
		// ignored.
		if (mQkaPublicUtil != null) {
			mQkaPublicUtil.onUtilActivityResult(requestCode, resultCode, data);
		}
	}
}
