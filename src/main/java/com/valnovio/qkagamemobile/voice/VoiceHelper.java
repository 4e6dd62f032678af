package com.valnovio.qkagamemobile.voice;

import org.cocos2dx.lua.AppActivity;

/**
 * The game's voice helper; the start hands it the activity.
 */
public class VoiceHelper {
	private static VoiceHelper sInstance;
	private AppActivity mActivity;

	public static VoiceHelper getInstance() {
		if (sInstance == null) {
			sInstance = new VoiceHelper();
		}
		return sInstance;
	}

	public void init(AppActivity activity) {
		mActivity = activity;
	}
}
