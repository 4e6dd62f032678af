/*
 * Handles alarm broadcasts that the service schedules. onReceive reads the user's reminder setting
 * from the MatchTip preferences and acts only when it is 2: a type 1 alarm becomes the full-screen
 * AlarmActivity and a type 2 alarm becomes a status-bar notification. Any other type, or the
 * setting left at its default of 1, only logs. The foreground check is computed only for the log
 * line.
 */
package org.cocos2dx.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;

import com.baidu.gamesdk.lib.R;

import java.util.List;

import org.cocos2dx.lua.AppActivity;

@SuppressLint("NewApi")
public class AlarmReceiver extends BroadcastReceiver {
	
	private NotificationManager nManager;
	private		Button sendBtn;
	private		Button cancelBtn;
	private 	PendingIntent pIntent;
	private 	Intent intent;
	/**
	 * A fixed notification id shared by sendNotification and cancelNotification, so a new reminder
	 * replaces one that is still shown.
	 */
	private static final int ID = 1;

	/**
	 * Looks only at the top task: returns true when its top activity belongs to another package,
	 * and false when it is ours or the task list is empty.
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;
	        }
	    }
	  
	    return false;
	}
	
	private void sendNotification(Context context, String macthName)
	{
		nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();

        Intent notificationIntent = new Intent(context, AppActivity.class);
        notificationIntent.setAction("matchTipNotication");
        // Request code 0 with FLAG_UPDATE_CURRENT means every reminder reuses one PendingIntent,
        // which opens AppActivity with the matchTipNotication action.
        PendingIntent contentIntent = PendingIntent.getActivity(context,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.icon)
                .setWhen(when)
                .setAutoCancel(false)
                .setContentTitle("QKA比赛提醒")
                .setContentText(macthName)
                .setDefaults(Notification.DEFAULT_ALL)
                .setNumber(1).build();

		// Setting FLAG_AUTO_CANCEL after build overrides the builder's setAutoCancel(false), so
		// tapping the notification dismisses it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (nManager != null) {
			nManager.notify(ID, notification);
		}
	}
	public void cancelNotification() {
		if (nManager != null) {
			nManager.cancel(ID);
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences settings = context.getSharedPreferences("MatchTip", Context.MODE_PRIVATE);
		//2表示提醒
		int isMacthTip = settings.getInt("isMatchTip",1);
		boolean isInBackground = isApplicationBroughtToBackground(context);
		System.out.println("--------------type="+intent.getIntExtra("type",0)+"   isMacthTips="+isMacthTip+" isInBackground"+isInBackground);
		
	
		String macthName;
		// Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK, because that
		// context has no activity task of its own.
		if (intent.getIntExtra("type",0) == 1 && isMacthTip == 2) {
			System.out.println("onReceive type = 1");
			macthName = intent.getStringExtra("macthName");
			Intent intent1 = new Intent(context,AlarmActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.putExtra("macthName",macthName);
			context.startActivity(intent1);
		}else if (intent.getIntExtra("type",0) == 2 && isMacthTip == 2) {

			macthName = intent.getStringExtra("macthName");
			sendNotification(context, macthName);
		}else {
			System.out.println("onReceive type = "+intent.getIntExtra("type",0));
			
		}
		
	}
	
}
