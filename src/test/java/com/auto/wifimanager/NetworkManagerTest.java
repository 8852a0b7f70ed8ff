/*
 * Runs NetworkManager as its alarm would, one create per run with the main looper idled
 * afterwards, and judges each run by the Wi-Fi state, the next alarm's delay in seconds and the
 * latest toast. wifiOn sets up a connected link with the off service on and a chosen network type,
 * signal strength and screen state. registeredHomeInRange sets up the on service with Wi-Fi off
 * and a registered access point in the scan. Counters carried between runs live in sInform, which
 * is cleared only in setup.
 */
package com.auto.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.util.DataSource;

/** Turning Wi-Fi off and on: each run is NetworkManager started as the alarm starts it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

	Application app = RuntimeEnvironment.getApplication();
	WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

	/** The host plays no sound of its own: each raw sound is registered with it. */
	static void registerSounds() {
		for (int id : new int[] {R.raw.wifioff, R.raw.wifioffping, R.raw.wifion}) {
			// Each raw sound gets MediaInfo(300, 0), a 300 ms duration with no preparation delay,
			// under its resource URI in the shadow media player.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.auto.wifimanager/" + id),
					new ShadowMediaPlayer.MediaInfo(300, 0));
		}
	}

	@Before
	public void newProcess() {
		sInform.getInstance().clear();
		SSIDInform.getInstance().clear();
		registerSounds();
		// Sound is on, so every run goes through the sound-playing path.
		sInform.WriteFileInternal(app, "SoundEffect", "true");
	}

	void run() {
		Robolectric.buildService(NetworkManager.class).create();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static long nextRunSeconds() {
		// Rounds the remaining milliseconds, so 2990 ms left reads as 3 and the few ms spent
		// running do not change the result.
		return Math.round((MainActivityTest.alarm().getTriggerAtMs() - System.currentTimeMillis()) / 1000.0);
	}

	void wifiOn(int activeType, int rssi, boolean screenOn) {
		sInform.WriteFileInternal(app, "TurnOffServiceCheck", "true");
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setRssi(rssi);
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, activeType, 0, true, true));
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(screenOn);
	}

	@Test
	public void twoFailedPingsInARowWithTheScreenOffTurnWifiOff() {
		wifiOn(ConnectivityManager.TYPE_WIFI, -90, false);
		run();
		assertTrue(wifi.isWifiEnabled());
		// The first failed ping leaves Wi-Fi on and rechecks in 3 seconds; the second turns it
		// off.
		assertEquals(3, nextRunSeconds());
		run();
		assertFalse(wifi.isWifiEnabled());
		// Reads "0" whether the counter was reset or removed.
		assertEquals("0", sInform.getSysInform("pingSuccessCnt"));
	}

	@Test
	public void aWeakLinkStaysOnWhileTheScreenIsOn() {
		wifiOn(ConnectivityManager.TYPE_WIFI, -90, true);
		run();
		run();
		assertTrue(wifi.isWifiEnabled());
		// With the screen on, two weak runs keep Wi-Fi on and the check backs off to 20 seconds.
		assertEquals(20, nextRunSeconds());
	}

	@Test
	public void aStrongLinkIsCheckedAgainIn1200Seconds() {
		wifiOn(ConnectivityManager.TYPE_WIFI, -60, false);
		run();
		assertTrue(wifi.isWifiEnabled());
		assertEquals(1200, nextRunSeconds());
	}

	@Test
	public void anotherActiveNetworkTurnsWifiOffOnItsSecondRunWithTheScreenOff() {
		wifiOn(ConnectivityManager.TYPE_MOBILE, -60, true);
		run();
		assertEquals(3, nextRunSeconds());
		run();
		assertTrue(wifi.isWifiEnabled());
		// With the screen on, the second run keeps Wi-Fi and waits 5 seconds; after the screen
		// goes off, two more runs turn it off.
		assertEquals(5, nextRunSeconds());
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		run();
		run();
		assertFalse(wifi.isWifiEnabled());
	}

	void registeredHomeInRange(String scannedBssid) {
		sInform.WriteFileInternal(app, "WifiTurnOnServiceBySSID", "true");
		SSIDInform.WriteFileInternal(app, "Home", "00:11:22:33:44:55");
		shadowOf(wifi).setScanResults(Arrays.asList(MainActivityTest.scan("Home", scannedBssid, -60)));
		WifiConfiguration home = new WifiConfiguration();
		home.SSID = "\"Home\"";
		wifi.addNetwork(home);
		wifi.setWifiEnabled(false);
	}

	@Test
	public void wifiComesOnNearARegisteredAccessPoint() {
		registeredHomeInRange("00:11:22:33:44:55");
		run();
		assertTrue(wifi.isWifiEnabled());
		assertEquals("AP : Home", ShadowToast.getTextOfLatestToast());
		// After Wi-Fi is turned on, the next check is 10000 seconds away.
		assertEquals(10000, nextRunSeconds());
		// The flag in second is the disableOthers argument passed to enableNetwork.
		assertTrue(shadowOf(wifi).getLastEnabledNetwork().second);
	}

	/** While Wi-Fi is off or still coming on, the platform may give no list of configured networks. */
	@Implements(WifiManager.class)
	public static class ShadowWifiStillOff extends ShadowWifiManager {
		@Implementation
		protected List<WifiConfiguration> getConfiguredNetworks() {
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowWifiStillOff.class)
	public void wifiComesOnBeforeItListsItsConfiguredNetworks() {
		// Wi-Fi must still come on and toast the access point even though the configured list is
		// null.
		registeredHomeInRange("00:11:22:33:44:55");
		run();
		assertTrue(wifi.isWifiEnabled());
		assertEquals("AP : Home", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherBssidUnderTheSameSsidLeavesWifiOff() {
		// Same SSID with a different BSSID leaves Wi-Fi off, and the next check is 20 seconds
		// away.
		registeredHomeInRange("66:77:88:99:aa:bb");
		run();
		assertFalse(wifi.isWifiEnabled());
		assertEquals(20, nextRunSeconds());
	}
}
