/*
 * Shows a match reminder over whatever is on screen. onCreate reads the match name from the
 * launching intent, starts the default alarm tone and shows a dialog whose message is that name.
 * Every way out of the dialog goes through closeSound, so the tone started by playerSound stops
 * first. The confirm button opens the game by a route that isBackground chooses, and the cancel
 * button finishes this activity and sends the user to the home screen.
 */
package org.cocos2dx.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import org.cocos2dx.lua.AppActivity;

public class AlarmActivity extends Activity{

	/**
	 * Set by playerSound and stopped by closeSound; it stays null when the system gives back no
	 * alarm tone.
	 */
	private Ringtone ringtone;

	/**
	 * Walks the running processes until it finds the one named after this package, and returns
	 * true only when its importance is exactly IMPORTANCE_BACKGROUND; any other importance, or no
	 * matching entry, gives false.
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		boolean isBackground = false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					isBackground = true;
					Log.i("后台", appProcess.processName);
				} else {
					Log.i("前台", appProcess.processName);
				}
				break;
			}
		}
		return isBackground;
	}

	/**
	 * Both dialog buttons call this first, and so does cancelling the dialog, so the tone stops
	 * whichever is chosen. It does nothing when no ringtone was obtained.
	 */
	public void closeSound() {
		// 停止播放铃声
		if (ringtone != null) {
			System.out.println("-------------r.stop()");
			ringtone.stop();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String macthName = getIntent().getStringExtra("macthName");
		// The tone starts before the dialog is built and plays until a button is pressed or the
		// dialog is cancelled.
		playerSound();



		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("QKA比赛提醒您")
				.setMessage(macthName)
				.setPositiveButton("启动客户端",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								closeSound();
								System.out.println("open app");
								// In the background case, AppActivity is started with the
								// isLangSpace extra and this activity stays open; otherwise the
								// package's launch intent is used and this activity finishes.
								if (isBackground(AlarmActivity.this))
								{
									Intent intent = new Intent(AlarmActivity.this, AppActivity.class);
									intent.putExtra("isLangSpace", true);
									startActivity(intent);
								}
								else
								{
									PackageManager packageManager = getPackageManager();
									Intent launchIntent = packageManager.getLaunchIntentForPackage("com.valnovio.qkagamemobile");
									startActivity(launchIntent);
									AlarmActivity.this.finish();
								}
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								closeSound();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								closeSound();
								System.out.println("click cancel");
								AlarmActivity.this.finish();
								// Starting the main action with the home category in a new task
								// brings up the launcher, leaving the user on the home screen once
								// the dialog is gone.
								Intent home = new Intent(Intent.ACTION_MAIN);
								home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								home.addCategory(Intent.CATEGORY_HOME);
								startActivity(home);

							}
								
						}).create();
		
		// onCreate already runs on the UI thread, so runOnUiThread runs this at once instead of
		// queuing it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(dialog != null)
					dialog.show();

			}
		});

	}

	public void playerSound() {
		//播放默认闹钟铃声
		ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		if (ringtone != null) {
			System.out.println("-------------r.play()");
			ringtone.play();
		}
	}

}
