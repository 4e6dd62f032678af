package com.valnovio.image;

import android.content.Intent;

import org.cocos2dx.lua.AppActivity;

/**
 * The game's image helper. No code here starts an image request, so no activity result is its.
 */
public class QkaImageUtil {
	private AppActivity mActivity;

	public void init(AppActivity activity) {
		mActivity = activity;
	}

	/**
	 * Whether the result answers a request of this helper: none does.
	 */
	public boolean onImageActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
