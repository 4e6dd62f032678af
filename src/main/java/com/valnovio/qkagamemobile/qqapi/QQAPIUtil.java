package com.valnovio.qkagamemobile.qqapi;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.QkaPublicUtil;

/**
 * QQ share without the QQ SDK: a plain send intent aimed at the QQ app. The Lua function gets "1"
 * when the share was handed to QQ and "0" when no QQ app takes it.
 */
public class QQAPIUtil {
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";

	public static void share(String title, String content, String url, String logo, int callFunc) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
		send(intent, callFunc);
	}

	public static void shareImg(String path, int callFunc) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		send(intent, callFunc);
	}

	private static void send(Intent intent, final int callFunc) {
		intent.setPackage(QQ_PACKAGE);
		boolean handed = intent.resolveActivity(QkaPublicUtil._activity.getPackageManager()) != null;
		if (handed) {
			QkaPublicUtil._activity.startActivity(intent);
		}
		final String sendResult = handed ? "1" : "0";
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callFunc, sendResult);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(callFunc);
			}
		});
	}
}
