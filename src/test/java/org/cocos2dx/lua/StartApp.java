/*
 * Launches AppActivity with every permission granted while a local PlatformServer runs. It then
 * prints what the start set up: the engine view, the helpers' activity fields, the WeChat API, the
 * channel sub-code and the network type. It asserts nothing, and the finally block stops the
 * server even when the start throws.
 */
package org.cocos2dx.lua;

import com.solratec.ZSOpenCore.ZSOpenCore;
import com.valnovio.qkagamemobile.aliyun.AliYunClient;
import com.valnovio.qkagamemobile.wxpay.WXPay;
import com.valnovio.zsopencore.ZSOpenControl;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zsserver.PlatformServer;

/** The README's start (not a test: its name keeps it out of the suite): the game launched as its launcher does, with the platform's stand-in serving. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		PlatformServer server = new PlatformServer();
		server.start();
		try {
			AppActivity activity = AppStart.startGranted();
			System.out.println("AppActivity started: " + activity);
			System.out.println("  engine GL view: " + Cocos2dxGLSurfaceView.getInstance());
			System.out.println("  QkaPublicUtil activity: " + QkaPublicUtil._activity + ", image helper: " + QkaPublicUtil._imageActivity);
			System.out.println("  WeChat API: " + WXPay.api);
			System.out.println("  AliYunClient activity: " + AliYunClient._appActivity);
			System.out.println("  ZSOpenControl activity: " + ZSOpenControl.__instance + ", ZSOpenCore context: " + ZSOpenCore.getInstance().getContext());
			System.out.println("  channel sub-code: \"" + ZSOpenControl.getChannelSubCode() + "\", net type: " + QkaPublicUtil.getNetType());
		} finally {
			server.stop();
		}
	}
}
