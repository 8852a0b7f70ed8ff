/*
 * Reacts to Bluetooth link broadcasts. When a device whose name equals the stored
 * BluetoothDeviceName setting connects and Wi-Fi is on, it turns Wi-Fi off, may play a sound,
 * builds a SetSchedule for NetworkManager and resets two stored counters. On disconnect it starts
 * the NetworkManager service if either of two stored flags is "true". Settings are reloaded
 * through sInform before each check.
 */
package com.auto.wifimanager;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.widget.Toast;

public class BluetoothReceiver extends BroadcastReceiver
{
	private Handler mHandler;
	Context mContext;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
        String action = intent.getAction();
		// The handler and context are refreshed on every broadcast, and ToastRunnable reads
		// mContext when it runs.
		mHandler = new Handler();
		mContext = context;
		
		if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) 
        {
			// Get the BluetoothDevice object from the Intent
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			
			String deviceName    = device.getName();
			sInform.ReadInformInternal(mContext);
			String BluetoothDeviceName = "";
			
			
			// A missing setting keeps the default. String.equals returns false for a null
			// deviceName, so a device that reports no name never matches.
			if( sInform.getInstance().get("BluetoothDeviceName") != null)
				BluetoothDeviceName =  sInform.getInstance().get("BluetoothDeviceName");
			
			// Turn Wi-Fi off when the configured Bluetooth device connects
			if( BluetoothDeviceName.equals(deviceName) && mContext != null )
			{	
				WifiManager mWifiManager = (WifiManager) mContext.getSystemService (Context.WIFI_SERVICE);
		    	if(mWifiManager.isWifiEnabled())
		    	{
		    		mWifiManager.setWifiEnabled(false);
		    		
		    		if( sInform.getSysInform("SoundEffect").equals("true"))
		    		{
		    			MediaPlayer mPlayer = MediaPlayer.create(context, R.raw.wifioff);		    			
		    			// Releasing the player in the completion callback frees it once the clip
		    			// ends. Each matching connect creates a new player.
		    			mPlayer.setOnCompletionListener(mp -> mp.release());
		    			mPlayer.start();
		    		}
		    		
		    		new SetSchedule(context, NetworkManager.class);
		    		
		    		// Both counters are set before the write below, so the saved data holds zeros.
		    		sInform.getInstance().put("WifiTurnOffCnt", "0");
					sInform.getInstance().put("pingSuccessCnt", "0");
		    		sInform.WriteFileInternal(context);
		    	}
			}	            	
        }
		else if( BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
		{
			sInform.ReadInformInternal(context);
			
			String TurnOffServiceCheck = sInform.getSysInform("TurnOffServiceCheck");
			
			if( sInform.getSysInform("WifiTurnOnServiceBySSID").equals("true") || TurnOffServiceCheck.equals("true"))
				context.startService(new Intent(context, NetworkManager.class));

		}
	}
	
	private class ToastRunnable implements Runnable
	{
		String mText;
		
		public ToastRunnable(String text)
		{
			mText = text;
		}

		public void run()
		{
			Toast.makeText(mContext.getApplicationContext(), mText, Toast.LENGTH_SHORT).show();
		}
	}
	
}
