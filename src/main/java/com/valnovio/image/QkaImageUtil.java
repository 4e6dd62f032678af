package com.valnovio.image;

import android.content.Intent;

import org.cocos2dx.lua.AppActivity;

// SKELETON: to be written (issue 4)
public class QkaImageUtil {
	public void init(AppActivity activity) {}
	public boolean onImageActivityResult(int requestCode, int resultCode, Intent data) { return false; }
}
