/*
 * Wraps the Android vibrator service: init stores an Activity in a static field, and each vibrate
 * method fetches the vibrator from it per call, doing nothing until init has supplied a non-null
 * Activity.
 */
package com.valnovio.qkagamemobile.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

public class  VibratorUtil {
	
	private static Activity s_instance = null;
	
	public static void init(Activity activity){
		VibratorUtil.s_instance = activity;
	}
	
	/**
	 * Vibrates once for vibrate_time milliseconds.
	 */
	public static void Vibrate(int vibrate_time){
		Log.i("VibratorUtil", "调用震动1");
		if (s_instance != null) {
			Log.i("VibratorUtil", "调用震动2");
			Vibrator tVibrator = (Vibrator) s_instance.getSystemService(Service.VIBRATOR_SERVICE); 
			tVibrator.vibrate(vibrate_time); 
		}
	}
	
	/**
	 * 
	 * @param pattern	振动震动时间和间隔时间，格式：震动时间中间用分号分隔  比如：100;100;100;100
	 * @param isRepeat	是否反复震动，如果是true，反复震动，如果是false，只震动一次
	 */
	public static void customizedVibrate(String pattern,boolean isRepeat){
		if (s_instance != null) {
			Vibrator vibrator = (Vibrator)s_instance.getSystemService(Context.VIBRATOR_SERVICE);
			String[] patternstrs = pattern.split(";");
			long[] patterns = new long[patternstrs.length];
			for(int i = 0;i<patternstrs.length;i++){
				patterns[i] = Long.parseLong(patternstrs[i]);
			}
			// Platform patterns alternate off and on durations, starting with off; repeat index 1
			// loops from the first on duration, -1 plays once.
			vibrator.vibrate(patterns, isRepeat ? 1 : -1);    //震动          
		}
	}
	
	public static void vibrateEx(int pattern){
		if (s_instance != null) {
			// Each full 2000 of input becomes a 1 s pause plus a 1 s buzz: 5000 gives len 2 and
			// [1000,1000,1000,1000], and under 2000 gives an empty pattern.
			int len = pattern/2000;
			long[] patterns = new long[len*2];
			for(int i=0;i<len*2;i++){
				if(i%2 == 0){
					patterns[i] = 1000;
				}else{
					patterns[i] = 1000;
				}
			}
			Vibrator tVibrator = (Vibrator) s_instance.getSystemService(Service.VIBRATOR_SERVICE); 
			tVibrator.vibrate(patterns,-1);
		}
	}
}
