/*
 * Schedules or cancels one match alarm per start command. onStartCommand unpacks the match name,
 * the time in seconds, the type and the isBaoming flag, and hands them to macthTip. The MatchTime
 * preferences record each scheduled time under its decimal string as the key; this lets a repeat
 * schedule for the same time be skipped and lets a cancel remove its entry. The alarm broadcasts
 * to AlarmReceiver with the name and type, and the receiver decides how to remind.
 */
package org.cocos2dx.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.receiver.AlarmActivity;
import org.cocos2dx.receiver.AlarmReceiver;

public class NotificationService extends Service{

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("----------onCreate----------");

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("----------onStartCommand----------");
		// A restarted service can be handed a null intent; in that case nothing is scheduled.
		if (intent==null) {
			System.out.println("intent is null");
		}else {
			String macthName = intent.getStringExtra("macthName");
			long time = intent.getLongExtra("time", 0);
			int type = intent.getIntExtra("type",0);
			int flag = intent.getIntExtra("isBaoming",0);
			macthTip(macthName,time,type,flag);
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * A flag of 0 cancels the alarm for time and drops its record. Any other flag schedules the
	 * alarm unless a record with the same time already exists. Any exception, such as a stored
	 * value that is not a number, is reported to the crash reporter and the call ends.
	 */
	private void macthTip(String macthName, long time, int type, int flag){
		System.out.println("-----------macthTip----------------");
		
		System.out.println("-----------macthTip ----time="+time);

		try {
			SharedPreferences setings = getSharedPreferences("MatchTime", MODE_PRIVATE);
			
			Map<String, ?> allMap = setings.getAll();  
			Set<? extends Map.Entry<String, ?>> entrys = allMap.entrySet();  
			for(Map.Entry<String, ?> s : entrys) {
		        System.out.print(s.getKey() + ":"+s.getValue()+"\n");
		        if (Long.parseLong(s.getValue().toString()) == time) {
		        	if (flag != 0) {
		        		// 已设置过该时间的闹钟
		        		System.out.println("找到相同时间");
		        		return;
					}
		        }
		        
		    }  
			
		// time is in seconds, so it is scaled to milliseconds: time 90 becomes 90000 ms after the
		// epoch, and zeroing the millisecond field keeps the trigger on a whole second.
		Date  date=new Date(time*1000);
		   Calendar c=Calendar.getInstance();
		   c.setTimeInMillis(System.currentTimeMillis());
		   c.setTime(date);
		   c.set(Calendar.MILLISECOND, 0);
		   
	       
		   Intent intent = new Intent(this, AlarmReceiver.class);
		   intent.putExtra("macthName",macthName);
		   intent.putExtra("type", type);
		   // The request code is time narrowed to int. Cancel rebuilds the same component and
		   // code, and PendingIntent matching ignores extras, so it finds this alarm; a new
		   // schedule for the same time replaces the extras that an earlier one left.
		   PendingIntent sender = PendingIntent
		            .getBroadcast(this, (int)time, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		   AlarmManager earlyAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);

		   if (flag == 0) {
			System.out.println("取消闹钟");
			earlyAlarm.cancel(PendingIntent.getBroadcast(this, (int)time, intent, 0));
		SharedPreferences.Editor editor = getSharedPreferences("MatchTime",MODE_PRIVATE).edit();

		editor.remove(time+"");

		// 提交当前数据

		editor.commit();

		return;
		   }
		  
		   System.out.println("设置闹钟");
		   // RTC_WAKEUP fires at that wall-clock time and wakes the device if it is asleep.
		   earlyAlarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);

		SharedPreferences.Editor editor = getSharedPreferences("MatchTime",MODE_PRIVATE).edit();

		// The key and the value are both the time, e.g. key "90" holding 90, which matches the
		// parse-and-compare lookup above.
		editor.putLong(time+"",time);

		// 提交当前数据

		editor.commit();
		} catch (Exception e) {
			CrashReport.postCatchedException(e);
			e.printStackTrace();
		}
		
		   
		
	}

	class TimeCount extends CountDownTimer{
		//params  总时间，每次间隔
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		
		@Override
		public void onFinish() {
			System.out.println("倒计时完成");
			System.out.println("onReceive type = 1");
			Intent intent1 = new Intent(NotificationService.this,AlarmActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.putExtra("macthName","ssssss");
			startActivity(intent1);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down to whole seconds: 5500 ms left logs 5 followed by the
			// seconds suffix.
			String s = String.valueOf(millisUntilFinished / 1000) + "秒";
			
			System.out.println(s);
		}
		
	}

}
