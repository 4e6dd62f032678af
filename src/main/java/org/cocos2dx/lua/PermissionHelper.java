/*
 * Finds which of the activity's listed permissions are still denied, asks Android for them on API
 * 23 and above, and reports success or failure back to the activity. requestPermissionsResult must
 * receive the system's result for the request code the activity supplies.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelper {
	public AppActivity mActivity;

	public PermissionHelper(Activity activity) {
		// The cast throws ClassCastException unless the activity is an AppActivity.
		mActivity = (AppActivity) activity;
	}

	public void requestPermissions() {
		String[] permissions = mActivity.getPermissions();
		String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, permissions);

		// A null or empty denied list means nothing is missing, so success is reported at once.
		if (deniedPermissions != null && deniedPermissions.length > 0) {
			// Runtime permission requests are only available from API level 23
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				mActivity.requestPermissions(deniedPermissions, mActivity.getPermissionsRequestCode());
			}
		} else {
			mActivity.requestPermissionsSuccess();
		}
	}

	public boolean requestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		boolean handle = false;
		// Results for other request codes are left alone and false is returned.
		if (requestCode == mActivity.getPermissionsRequestCode()) {
			handle = true;
			// An empty grantResults array means the request was cancelled, so it counts as refused.
			boolean isAllGranted = grantResults.length > 0;
			// A single denial fails the whole request, e.g. [GRANTED, DENIED] leads to
			// requestPermissionsFail.
			for (int grantResult : grantResults) {
				if (grantResult == PackageManager.PERMISSION_DENIED) {
					isAllGranted = false;
					break;
				}
			}
			if (isAllGranted) {
				mActivity.requestPermissionsSuccess();
			} else {
				mActivity.requestPermissionsFail();
			}
		}
		return handle;
	}
}
