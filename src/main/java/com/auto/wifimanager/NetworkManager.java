/*
 * Runs one check of Wi-Fi per start, all in onCreate, then schedules its own restart through
 * SetSchedule and stops. When Wi-Fi is on, it counts failed checks across runs: weak signal with a
 * failed ping, or an active network that is not Wi-Fi. After enough failures, and only while the
 * screen is off, it disables Wi-Fi. When Wi-Fi is off, it enables it if a strong scanned access
 * point matches a saved SSID and BSSID pair in SSIDInform. Settings and the two counters live in
 * the sInform store, so they carry over between the separate service instances.
 */
package com.auto.wifimanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

public class NetworkManager extends Service {


	/**
	 * Seconds until the next start; branches below change it, and the default of 20 applies when
	 * none does.
	 */
	int interval = 20;
	/**
	 * Both counters are written back to sInform under their own names at the end of the Wi-Fi-on
	 * path, and are reset to 0 whenever a turn-off decision is reached.
	 */
	short WifiTurnOffCnt;
	byte pingSuccessCnt;

	private Handler mHandler;

	/**
	 * Posted to mHandler, which is created in onCreate on the main looper, so the toast is shown
	 * from the main thread using the application context.
	 */
	private class ToastRunnable implements Runnable {
		String mText;

		public ToastRunnable(String text) {
			mText = text;
		}

		@Override
		public void run() {
			Toast.makeText(getApplicationContext(), mText, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, by the alarm, and not bound.
		return null;
	}

	@Override
	public void onCreate() {

		sInform.ReadInformInternal(this);
		WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);

		mHandler = new Handler();

		if (wifiManager.isWifiEnabled()) {
			String TurnOffServiceCheck = sInform.getSysInform("TurnOffServiceCheck");
			if (TurnOffServiceCheck.equals("true")) {

				ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = conMan.getActiveNetworkInfo();
				// Checks run only when there is no active network or the active one is Wi-Fi; any
				// other active type goes to the counting branch below.
				if (netInfo == null || netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					// A signal weaker than -85 dBm triggers the ping test; a stronger signal
					// resets both counters and waits 1200 seconds.
					if(wifiManager.getConnectionInfo().getRssi()<-85){

						wifiManager.startScan();
						if(executeCommand()) {
							pingSuccessCnt = 0;
							WifiTurnOffCnt = 0;
						}else{
							// Example: stored 0 becomes -1, which is not below -1, so the next
							// check comes in 3 seconds; on the next failure the stored -1 becomes
							// -2, which leads to the turn-off path.
							pingSuccessCnt = (byte) Integer.parseInt(sInform.getSysInform("pingSuccessCnt"));
							WifiTurnOffCnt++;
							pingSuccessCnt--;
							if(pingSuccessCnt < -1){
								PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE); 
								boolean isScreenOn = pm.isScreenOn();
								wifiManager.startScan();
								// Wi-Fi is disabled only while the screen is off; with the screen
								// on, the counters still reset and interval stays at its default.
								if(isScreenOn == false){
									wifiManager.setWifiEnabled(false);
									wifiManager.startScan();
									wifiManager.startScan();
									if (sInform.getSysInform("SoundEffect").equals("true")) {
										MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.wifioffping);
										mPlayer.setOnCompletionListener(mp -> mp.release());
										mPlayer.start();
									}


								}

								WifiTurnOffCnt = 0;
								pingSuccessCnt=0;
							}else{
								interval = 3;
							}
						}

					}else{
						WifiTurnOffCnt = 0;
						pingSuccessCnt=0;
						interval = 1200;
					}
				} else {
					// Example: stored 0 becomes 1, so the next check comes in 3 seconds; on the
					// next run 1 becomes 2, which is greater than 1 and triggers the decision.
					WifiTurnOffCnt = (short) Integer.parseInt(sInform.getSysInform("WifiTurnOffCnt"));
					WifiTurnOffCnt++;
					if (WifiTurnOffCnt > 1) {
						PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE); 
						boolean isScreenOn = pm.isScreenOn();
						if(isScreenOn == false){
							wifiManager.setWifiEnabled(false);
							wifiManager.startScan();
							if (sInform.getSysInform("SoundEffect").equals("true")) {
								MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.wifioff);
								mPlayer.setOnCompletionListener(mp -> mp.release());
								mPlayer.start();
							}
						}else{
							interval = 5;
						}

						WifiTurnOffCnt = 0;
						pingSuccessCnt =0;
					} else {
						interval = 3;
					}
				}
				// Saved so that the next service instance, which starts with fresh fields, resumes
				// the counts.
				sInform.getInstance().put("WifiTurnOffCnt", ""+WifiTurnOffCnt);
				sInform.getInstance().put("pingSuccessCnt", ""+pingSuccessCnt);
				sInform.WriteFileInternal(this);
			}
		} else {
			String WifiTurnOnService_SSID = sInform
					.getSysInform("WifiTurnOnServiceBySSID");
			// startScan is asynchronous, so getScanResults below returns the last completed scan;
			// if the scan request is refused, nothing is done this run.
			if (WifiTurnOnService_SSID.equals("true") && wifiManager.startScan()) {

				if (SSIDInform.ReadInformInternal(this)) {
					List<ScanResult> results = wifiManager.getScanResults();
					int size = results.size();
					for (int i = 0; i < size; i++) {
						// Wi-Fi is enabled only for an access point above -70 dBm whose SSID and
						// BSSID both match a pair saved in SSIDInform.
						if (results.get(i).level > -70) {
							if (SSIDInform.getInstance().containsKey(
									results.get(i).SSID)) {
								String BSSID = SSIDInform.getInstance().get(
										results.get(i).SSID);
								if (BSSID.equals(results.get(i).BSSID)) {
									wifiManager.setWifiEnabled(true);
									if (sInform.getSysInform("SoundEffect")
											.equals("true")) {
										MediaPlayer mPlayer = MediaPlayer
												.create(this, R.raw.wifion);
										mPlayer.setOnCompletionListener(mp -> mp.release());
									mPlayer.start();
									}
									List<WifiConfiguration> list = wifiManager
											.getConfiguredNetworks();
									// While Wi-Fi is still coming on the list may be null.
									if (list != null) for (WifiConfiguration config : list) {
										// WifiConfiguration.SSID holds the name wrapped in double
										// quotes, so the scanned SSID is quoted before comparing.
										if (config.SSID.equals("\""
												+ results.get(i).SSID + "\"")) {
											wifiManager.disconnect();
											wifiManager.enableNetwork(
													config.networkId, true);
											wifiManager.reconnect();
											// After connecting to a saved network, the next check
											// is pushed 10000 seconds away.
											interval = 10000;
											break;
										}
									}
									mHandler.post(new ToastRunnable("AP : "
											+ results.get(i).SSID));

									// Only the first matching access point is acted on.
									break;
								}
							}
						}
					}
				}
			}
		}


		// Sets a one-shot alarm for interval seconds; stopSelf then ends this instance, so the
		// alarm creates a new one and onCreate runs again.
		new SetSchedule(this, NetworkManager.class, interval);
		stopSelf();
	}

	@Override
    public void onDestroy(){
        super.onDestroy();
        
    }

	/**
	 * Runs a single ping and blocks until it exits, returning true only on exit status 0. The host
	 * comes from the system property wifimanager.ping.host, or the default literal. An IOException
	 * or an interruption yields false.
	 */
	private boolean executeCommand()
	{
		boolean isAvailable=false;
		Runtime runtime = Runtime.getRuntime();
		try
		{
			Process mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 " + System.getProperty("wifimanager.ping.host", "8.8.8.8"));
			int mExitValue = mIpAddrProcess.waitFor();
			mIpAddrProcess.destroy();
			if(mExitValue==0){
				isAvailable = true;
			}
		}
		catch (InterruptedException ignore)
		{
			ignore.printStackTrace();
			System.out.println(" Exception:"+ignore);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			System.out.println(" Exception:"+e);
		}
		return isAvailable;
	}

}
