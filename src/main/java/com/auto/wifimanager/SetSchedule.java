/*
 * Wraps AlarmManager to start a given service class through a PendingIntent, using one constructor
 * each for a repeating alarm, a one-shot alarm and a cancel. All three build the same intent with
 * request code 0, so for the same class a later set replaces the earlier alarm, and cancel removes
 * it.
 */
package com.auto.wifimanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class SetSchedule {
	
	AlarmManager alarmManager;
	Intent myIntent;
	PendingIntent pendingIntent;

	/**
	 * delay is in milliseconds added to the current time, while time is the repeat period in
	 * seconds, multiplied by 1000.
	 */
	public SetSchedule(Context mContext,Class<?> cls,int delay,int time){
		myIntent = new Intent(mContext, cls);
		alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		pendingIntent = PendingIntent.getService(mContext, 0, myIntent, 0);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis()+delay,
				1 * 1000 * time, pendingIntent);
	}
	
	/**
	 * time is in seconds; for example, 20 puts the alarm 20000 ms from now, and RTC_WAKEUP wakes
	 * the device to deliver it.
	 */
	public SetSchedule(Context mContext,Class<?> cls,int time){
		myIntent = new Intent(mContext, cls);
		alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		pendingIntent = PendingIntent.getService(mContext, 0, myIntent, 0);
		alarmManager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis()+(1000*time), pendingIntent);
	}
	
	public SetSchedule(Context mContext,Class<?> cls){ 	
		// NetworkManager is stopped whatever cls is, before the alarm for cls is cancelled.
		mContext.stopService(new Intent(mContext, NetworkManager.class));
		myIntent = new Intent(mContext, cls);
		alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		pendingIntent = PendingIntent.getService(mContext, 0, myIntent, 0);
		alarmManager.cancel(pendingIntent);
	
	}

}
