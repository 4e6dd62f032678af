package com.solratec.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.openclient.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {
	private Activity open(String type) {
		Uri data = Uri.parse("zsoc://sign?type=" + type + "&user_package_name=com.x");
		Activity activity = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, data)).setup().get();
		ZSOpenCore.getInstance().initSignView(activity);
		return activity;
	}

	@Test
	public void onlyTypeOneConfirmsAndConfirmBroadcastsAndFinishes() {
		assertFalse(open("2").findViewById(R.id.bt_confirm_login).isEnabled());
		Activity activity = open("1");
		Button button = activity.findViewById(R.id.bt_confirm_login);
		assertTrue(button.isEnabled());

		button.performClick();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent sign = sent.get(sent.size() - 1);
		assertEquals("zsoc.com.zs.sign", sign.getAction());
		assertEquals("xxxx-xxxx-xxxxx", sign.getStringExtra("token"));
		assertEquals("com.kx.aapp", sign.getStringExtra("app_pkg"));
		assertTrue(activity.isFinishing());
	}
}
