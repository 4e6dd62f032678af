package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the game as its launcher does, and waits for what arrives later on the main thread. */
public class AppStart {
	public static final String[] PERMISSIONS = {
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/** AppActivity started with every permission granted, so that its helpers are set up. */
	public static AppActivity startGranted() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	public static boolean waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}
}
