/*
 * Checks what AppActivity sets up depending on the permission answer. When all four permissions
 * are granted beforehand, starting it assigns the activity to the static fields of QkaPublicUtil,
 * AliYunClient, ZSOpenControl and ZSOpenCore, and no permission is requested. Otherwise it
 * requests the permissions under code 1001, and PermissionHelper sets the helpers up for a
 * granting answer under that code. A single denial, an answer under another code or an empty
 * answer leaves them unset, and a refused start shows a toast.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.solratec.ZSOpenCore.ZSOpenCore;
import com.valnovio.qkagamemobile.aliyun.AliYunClient;
import com.valnovio.zsopencore.ZSOpenControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void grantedStartSetsUpEveryHelper() {
		AppActivity activity = AppStart.startGranted();

		assertSame(activity, AppActivity._AppActivity);
		assertSame(activity, QkaPublicUtil._activity);
		assertNotNull(QkaPublicUtil._imageActivity);
		assertSame(activity, AliYunClient._appActivity);
		assertSame(activity, ZSOpenControl.__instance);
		assertSame(activity, ZSOpenCore.getInstance().getActivity());
		// Null means the activity asked for nothing, since every permission was already granted.
		assertNull(shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void refusedStartSetsUpNone() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(1001, request.requestCode);
		assertEquals(4, request.requestedPermissions.length);

		// One denial among four grants is enough to refuse the start.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
						PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		// assertNotSame rather than assertNull: these statics may still hold an activity left by
		// another test, and only this activity must be absent.
		assertNotSame(activity, QkaPublicUtil._activity);
		assertNotSame(activity, AliYunClient._appActivity);
		assertNotSame(activity, ZSOpenControl.__instance);
		assertEquals("缺少必要权限，无法启动游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deniedThenAnsweredForAnotherCodeThenGranted() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		PermissionHelper helper = new PermissionHelper(activity);
		int[] granted = { PackageManager.PERMISSION_GRANTED };

		// Returns false for request code 7, which is not the helper's code 1001, and sets nothing
		// up; the same grant under 1001 returns true and sets the helpers up.
		assertFalse(helper.requestPermissionsResult(7, AppStart.PERMISSIONS, granted));
		assertNotSame(activity, QkaPublicUtil._activity);
		assertTrue(helper.requestPermissionsResult(1001, AppStart.PERMISSIONS, granted));
		assertSame(activity, QkaPublicUtil._activity);
	}

	@Test
	public void emptyResultCountsAsRefused() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Returns true because the code is handled, but with no results the helpers stay unset.
		assertTrue(new PermissionHelper(activity).requestPermissionsResult(1001, new String[0], new int[0]));
		assertNotSame(activity, AliYunClient._appActivity);
	}
}
