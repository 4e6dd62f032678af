/*
 * Checks that VibratorUtil's static calls reach the vibrator of a started app, read back through
 * Robolectric's ShadowVibrator. The cases are a plain duration, a semicolon-separated pattern with
 * and without repeat, and the pattern that vibrateEx builds from a total time.
 */
package com.valnovio.qkagamemobile.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.cocos2dx.lua.AppStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibratorUtilTest {
	@Test
	public void timesPatternsAndRepeatsReachTheVibrator() {
		Context activity = AppStart.startGranted();
		ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
		VibratorUtil.Vibrate(300);
		assertEquals(300, vibrator.getMilliseconds());
		// The flag true sets repeat index 1; false sets -1, which plays the pattern once.
		VibratorUtil.customizedVibrate("100;200;300", true);
		assertArrayEquals(new long[] { 100, 200, 300 }, vibrator.getPattern());
		assertEquals(1, vibrator.getRepeat());
		VibratorUtil.customizedVibrate("100;200;300", false);
		assertEquals(-1, vibrator.getRepeat());
		// A total of 5000 ms becomes four entries of 1000 ms.
		VibratorUtil.vibrateEx(5000);
		assertArrayEquals(new long[] { 1000, 1000, 1000, 1000 }, vibrator.getPattern());
		VibratorUtil.vibrateEx(1999);
		// Android drops an empty pattern (logged): the last one stays.
		assertArrayEquals(new long[] { 1000, 1000, 1000, 1000 }, vibrator.getPattern());
	}
}
