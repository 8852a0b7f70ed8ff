/*
 * Handles boot and connectivity-change broadcasts to drive NetworkManager. After boot it starts
 * the service when either stored flag is "true", as the Bluetooth disconnect path does. On a
 * connectivity change it reloads the settings first. If Wi-Fi is the active network, it resets two
 * counters, saves them and builds a SetSchedule with 10. Otherwise it builds one with 1 or 12,
 * depending on whether the Wi-Fi radio is enabled.
 */
package com.auto.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class BrReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) 
		{
			sInform.ReadInformInternal(context);
			
			String TurnOffServiceCheck = sInform.getSysInform("TurnOffServiceCheck");
			
			if( sInform.getSysInform("WifiTurnOnServiceBySSID").equals("true") || TurnOffServiceCheck.equals("true"))
				context.startService(new Intent(context, NetworkManager.class));
		}
		else if( intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, and that case falls to
			// the else branch.
			NetworkInfo netInfo = conMan.getActiveNetworkInfo();
			
			sInform.ReadInformInternal(context);
			
			if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI)
			{
				new SetSchedule(context, NetworkManager.class);
	    		
	    		sInform.getInstance().put("WifiTurnOffCnt", "0");
	    		sInform.getInstance().put("pingSuccessCnt", "0");
	    		sInform.WriteFileInternal(context);
	    		
				// Each branch builds a SetSchedule without a number first and then one with a
				// number. For an active Wi-Fi network, the number is 10.
				new SetSchedule(context, NetworkManager.class, 10);
			}
			else
			{
				WifiManager mWifiManager = (WifiManager) context.getSystemService (Context.WIFI_SERVICE);
				
				new SetSchedule(context, NetworkManager.class);
				
		    	// Wi-Fi is on but not the active network; a disabled radio gets a scan and the
		    	// 12-second schedule instead.
		    	if(mWifiManager.isWifiEnabled())
		    	{
		    		new SetSchedule(context, NetworkManager.class, 1);
		    	}	    	
		    	else
		    	{
		    		mWifiManager.startScan();
		    		
		    		new SetSchedule(context, NetworkManager.class, 12);
		    	}
		    		
			}
		}
		
		
    }

}
