/*
 * Sends real broadcasts so the manifest's filters deliver them to BrReceiver and
 * BluetoothReceiver, then checks the service they start, the counters they write to sInform's file
 * and the alarm they set. broadcast idles the main looper so the receivers, and anything they
 * post, finish before the assertions.
 */
package com.auto.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNetworkInfo;

/** BrReceiver and BluetoothReceiver, reached by broadcasts through the manifest's filters. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	Application app = RuntimeEnvironment.getApplication();
	WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

	@Before
	public void newProcess() {
		sInform.getInstance().clear();
		SSIDInform.getInstance().clear();
	}

	void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent started() {
		// Pops the oldest recorded service start, or null when none is left, so each call sees the
		// next one.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void bootStartsNetworkManagerOnlyWhenAServiceIsOn() {
		// With both services off a boot starts nothing; turning the access-point service on is
		// enough to start NetworkManager.
		sInform.WriteFileInternal(app, "TurnOffServiceCheck", "false");
		sInform.WriteFileInternal(app, "WifiTurnOnServiceBySSID", "false");
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(started());
		sInform.WriteFileInternal(app, "WifiTurnOnServiceBySSID", "true");
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(NetworkManager.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void wifiNetworkResetsCountersAndChecksIn10Seconds() {
		sInform.WriteFileInternal(app, "WifiTurnOffCnt", "1");
		sInform.WriteFileInternal(app, "pingSuccessCnt", "-1");
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// A connected Wi-Fi resets both counters, and the next check is 10 seconds away.
		assertEquals("0", MainActivityTest.saved("WifiTurnOffCnt"));
		assertEquals("0", MainActivityTest.saved("pingSuccessCnt"));
		assertEquals(10, NetworkManagerTest.nextRunSeconds());
	}

	@Test
	public void otherNetworkChecksIn1SecondOrScansAndChecksIn12WhenWifiIsOff() {
		// With no active network, the check is 1 second away while Wi-Fi is on and 12 seconds away
		// once it is off.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		wifi.setWifiEnabled(true);
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(1, NetworkManagerTest.nextRunSeconds());
		wifi.setWifiEnabled(false);
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(12, NetworkManagerTest.nextRunSeconds());
	}

	Intent acl(String action, String name) {
		// Every device gets the same address, so only the name differs between the devices below.
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName(name);
		return new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
	}

	@Test
	public void theStoredDeviceTurnsWifiOffAndADisconnectRestartsTheCheck() {
		NetworkManagerTest.registerSounds();
		sInform.WriteFileInternal(app, "BluetoothDeviceName", "Car");
		sInform.WriteFileInternal(app, "SoundEffect", "true");
		sInform.WriteFileInternal(app, "TurnOffServiceCheck", "true");
		sInform.WriteFileInternal(app, "WifiTurnOffCnt", "1");
		// An alarm is armed first so the Car connection can be seen cancelling it.
		new SetSchedule(app, NetworkManager.class, 1, 10);
		wifi.setWifiEnabled(true);
		// A device whose name differs from the stored one leaves Wi-Fi on.
		broadcast(acl(BluetoothDevice.ACTION_ACL_CONNECTED, "Headset"));
		assertTrue(wifi.isWifiEnabled());
		broadcast(acl(BluetoothDevice.ACTION_ACL_CONNECTED, "Car"));
		assertFalse(wifi.isWifiEnabled());
		assertNull(MainActivityTest.alarm());
		assertEquals("0", MainActivityTest.saved("WifiTurnOffCnt"));
		// A disconnect starts NetworkManager even for a device other than the stored one.
		broadcast(acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, "Headset"));
		assertEquals(NetworkManager.class.getName(), started().getComponent().getClassName());
	}
}
