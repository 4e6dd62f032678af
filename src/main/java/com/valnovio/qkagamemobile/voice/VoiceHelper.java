package com.valnovio.qkagamemobile.voice;

import org.cocos2dx.lua.AppActivity;

// SKELETON: to be written (issue 4)
public class VoiceHelper {
	public static VoiceHelper getInstance() { return new VoiceHelper(); }
	public void init(AppActivity activity) {}
}
