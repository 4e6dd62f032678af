package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
	/**
	 * Returns those of the permissions that are not granted yet, in their order.
	 */
	public static String[] getDeniedPermissions(Context context, String[] permissions) {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		return denied.toArray(new String[denied.size()]);
	}
}
