/*
 * Drives MainActivity on Robolectric through its launcher intent and real views, checking what
 * each switch or button writes to the settings and access-point files, which alarm stays
 * scheduled, which receivers are enabled and what dialogs show. Each test empties both in-memory
 * maps first, and the helpers read results back from files, the alarm manager and the package
 * manager rather than from the activity. NetworkManagerTest and ReceiversTest reuse the saved,
 * alarm and scan helpers.
 */
package com.auto.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	Application app = RuntimeEnvironment.getApplication();
	WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

	@Before
	public void newProcess() {
		// The singletons are static, so they are emptied here. settingsSurviveARestartOfTheScreen
		// calls this again between launches, so the second screen sees only what was written to
		// file.
		sInform.getInstance().clear();
		SSIDInform.getInstance().clear();
	}

	/** Starts the manifest's launcher activity, as the host does. */
	ActivityController<MainActivity> launch() throws Exception {
		// If the manifest names no launcher activity this is null and the next line throws.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<MainActivity> cls = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start and resume and makes the window visible, so the screen's
		// startup logic has run before any test touches a view.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	MainActivity open() throws Exception {
		return launch().get();
	}

	/** What the settings file holds, read as a new process would. */
	static String saved(String key) {
		// Clearing first means a missing file leaves every key as "0". The activity shares this
		// map, so after saved it holds exactly the file's contents.
		sInform.getInstance().clear();
		sInform.ReadInformInternal(RuntimeEnvironment.getApplication());
		return sInform.getSysInform(key);
	}

	String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	void toggle(MainActivity a, int id, boolean on) {
		((CompoundButton) a.findViewById(id)).setChecked(on);
	}

	static ShadowAlarmManager.ScheduledAlarm alarm() {
		// Gives the earliest scheduled alarm, or null when none is left, which is how tests check
		// that a switch cancelled it.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
				.peekNextScheduledAlarm();
	}

	boolean enabled(Class<?> receiver) {
		// Only an explicit ENABLED counts; a receiver left in its manifest default state reads as
		// false here.
		return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, receiver))
				== PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted, such as a follow-up dialog, before the test looks
		// for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	List<String> items(AlertDialog d) {
		List<String> list = new ArrayList<String>();
		// Items are turned into strings by concatenation, so a null item would read as "null".
		for (int i = 0; i < shadowOf(d).getAdapter().getCount(); i++) list.add("" + shadowOf(d).getAdapter().getItem(i));
		return list;
	}

	@Test
	public void firstRunSavesDefaultsAndShowsServicesOff() throws Exception {
		MainActivity a = open();
		// The first launch itself must write these defaults, since saved reads the file and would
		// give "0" for anything kept only in memory.
		assertEquals("false", saved("TurnOffServiceCheck"));
		assertEquals("false", saved("ByBluetooth"));
		assertEquals("false", saved("WifiTurnOnService"));
		assertEquals("false", saved("WifiTurnOnServiceBySSID"));
		assertEquals("true", saved("SoundEffect"));
		assertFalse(((CompoundButton) a.findViewById(R.id.wifi_switch)).isChecked());
		assertTrue(((CompoundButton) a.findViewById(R.id.checkBox)).isChecked());
		assertEquals("Please turn on the Wi-Fi Off Service switch,", text(a, R.id.textView1));
		assertEquals("Please turn on the Wi-Fi On Service switch,", text(a, R.id.textView3));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.button_scan).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.textView5).getVisibility());
	}

	@Test
	public void settingsSurviveARestartOfTheScreen() throws Exception {
		ActivityController<MainActivity> first = launch();
		toggle(first.get(), R.id.wifi_switch, true);
		toggle(first.get(), R.id.switch_bybluetooth, true);
		toggle(first.get(), R.id.checkBox, false);
		// Destroying the first screen and clearing the maps makes the second launch rebuild its
		// switches from file alone.
		first.pause().stop().destroy();
		newProcess();
		MainActivity a = open();
		assertTrue(((CompoundButton) a.findViewById(R.id.wifi_switch)).isChecked());
		assertTrue(((CompoundButton) a.findViewById(R.id.switch_bybluetooth)).isChecked());
		assertFalse(((CompoundButton) a.findViewById(R.id.checkBox)).isChecked());
		assertFalse(((CompoundButton) a.findViewById(R.id.switch_wifiturnon_ssid)).isChecked());
		assertEquals("Wi-Fi will be turned off when AP is unavailable", text(a, R.id.textView1));
		assertEquals("Input your BlueTooth device name", text(a, R.id.textView5));
	}

	@Test
	public void wifiOffServiceSwitch() throws Exception {
		MainActivity a = open();
		toggle(a, R.id.wifi_switch, true);
		// Turning the switch on schedules a repeating alarm every 10000 ms.
		assertEquals(10000, alarm().getIntervalMs());
		assertEquals("true", saved("TurnOffServiceCheck"));
		assertTrue(enabled(BrReceiver.class));
		assertEquals("Wi-Fi will be turned off when AP is unavailable", text(a, R.id.textView1));
		// The counters are set away from zero so the off switch can be seen resetting them.
		// Because getSysInform also gives "0" for a missing key, these checks pass whether the
		// keys are reset or removed.
		sInform.WriteFileInternal(app, "WifiTurnOffCnt", "1");
		sInform.WriteFileInternal(app, "pingSuccessCnt", "-1");
		toggle(a, R.id.wifi_switch, false);
		assertEquals("false", saved("TurnOffServiceCheck"));
		assertEquals("0", saved("WifiTurnOffCnt"));
		assertEquals("0", saved("pingSuccessCnt"));
		assertNull(alarm());
		assertFalse(enabled(BrReceiver.class));
	}

	@Test
	public void wifiOnServiceSwitch() throws Exception {
		// Stored before launch so the screen reads the access point at startup.
		SSIDInform.WriteFileInternal(app, "Home", "00:11:22:33:44:55");
		MainActivity a = open();
		toggle(a, R.id.switch_wifiturnon_ssid, true);
		assertEquals(10000, alarm().getIntervalMs());
		assertEquals("true", saved("WifiTurnOnServiceBySSID"));
		assertTrue(enabled(BrReceiver.class));
		assertEquals(View.VISIBLE, a.findViewById(R.id.button_scan).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.button_delete).getVisibility());
		// The label lists the keys in brackets with a trailing space.
		assertEquals("AP: [Home] ", text(a, R.id.textView_wifiOn));
		toggle(a, R.id.switch_wifiturnon_ssid, false);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.button_scan).getVisibility());
		assertEquals("false", saved("WifiTurnOnServiceBySSID"));
	}

	@Test
	public void oneServiceOffKeepsTheOtherRunningUntilBothAreOff() throws Exception {
		MainActivity a = open();
		toggle(a, R.id.wifi_switch, true);
		toggle(a, R.id.switch_wifiturnon_ssid, true);
		// The alarm and BrReceiver outlive this off switch while the access-point service is still
		// on, and go only when both switches are off.
		toggle(a, R.id.wifi_switch, false);
		assertNotNull(alarm());
		assertTrue(enabled(BrReceiver.class));
		toggle(a, R.id.switch_wifiturnon_ssid, false);
		assertNull(alarm());
		assertFalse(enabled(BrReceiver.class));
	}

	static ScanResult scan(String ssid, String bssid, int level) {
		// Only the fields the screen reads are set on a bare ScanResult.
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.BSSID = bssid;
		r.level = level;
		return r;
	}

	@Test
	public void registerAnAccessPoint() throws Exception {
		// Of three results, the one at -80 dBm and the one with an empty SSID are left out of the
		// dialog, leaving only Home.
		shadowOf(wifi).setScanResults(Arrays.asList(scan("Far", "aa", -80), scan("", "bb", -40),
				scan("Home", "00:11:22:33:44:55", -50)));
		MainActivity a = open();
		toggle(a, R.id.switch_wifiturnon_ssid, true);
		a.findViewById(R.id.button_scan).performClick();
		assertEquals(Arrays.asList("Home"), items(dialog()));
		shadowOf(dialog()).clickOnItem(0);
		ok();
		// Clearing and re-reading shows that the pair reached SSIDInform's file, not only the map.
		SSIDInform.getInstance().clear();
		assertTrue(SSIDInform.ReadInformInternal(app));
		assertEquals("00:11:22:33:44:55", SSIDInform.getInstance().get("Home"));
		assertEquals("AP: [Home] ", text(a, R.id.textView_wifiOn));
	}

	@Test
	public void deleteAnAccessPoint() throws Exception {
		SSIDInform.WriteFileInternal(app, "Home", "aa");
		SSIDInform.WriteFileInternal(app, "Office", "bb");
		MainActivity a = open();
		toggle(a, R.id.switch_wifiturnon_ssid, true);
		a.findViewById(R.id.button_delete).performClick();
		List<String> listed = items(dialog());
		assertEquals(2, listed.size());
		// The delete list follows map order, which is not fixed, so the item is found by name.
		shadowOf(dialog()).clickOnItem(listed.indexOf("Home"));
		ok();
		SSIDInform.getInstance().clear();
		SSIDInform.ReadInformInternal(app);
		assertEquals("[Office]", SSIDInform.getInstance().keySet().toString());
		assertEquals("AP: [Office] ", text(a, R.id.textView_wifiOn));
	}

	@Test
	public void deleteOpensNothingWithoutAnAccessPointStore() throws Exception {
		MainActivity a = open();
		a.findViewById(R.id.button_delete).performClick();
		// With no access point saved, the delete button opens no dialog, so the latest dialog
		// stays null.
		assertNull(dialog());
	}

	@Test
	public void bluetoothDevice() throws Exception {
		MainActivity a = open();
		toggle(a, R.id.switch_bybluetooth, true);
		assertTrue(enabled(BluetoothReceiver.class));
		assertEquals("true", saved("ByBluetooth"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.textView5).getVisibility());
		EditText name = (EditText) a.findViewById(R.id.editText1);
		// The first click shows the name box; the second saves what it holds and hides it again.
		a.findViewById(R.id.button1).performClick();
		assertEquals(View.VISIBLE, name.getVisibility());
		name.setText("Car");
		a.findViewById(R.id.button1).performClick();
		assertEquals("Car", saved("BluetoothDeviceName"));
		assertEquals("Car", text(a, R.id.textView5));
		assertEquals(View.INVISIBLE, name.getVisibility());
		toggle(a, R.id.switch_bybluetooth, false);
		assertFalse(enabled(BluetoothReceiver.class));
		assertEquals("false", saved("ByBluetooth"));
	}

	@Test
	public void anEmptyOrBlankDeviceNameIsNotSaved() throws Exception {
		MainActivity a = open();
		toggle(a, R.id.switch_bybluetooth, true);
		// Both an empty and a single-space name are submitted, each after opening the box anew.
		for (String typed : new String[] {"", " "}) {
			a.findViewById(R.id.button1).performClick();
			((EditText) a.findViewById(R.id.editText1)).setText(typed);
			a.findViewById(R.id.button1).performClick();
			// This checks for null on the map, since getSysInform would turn an absent key into
			// "0".
			assertNull(sInform.getInstance().get("BluetoothDeviceName"));
		}
		assertEquals("Input your BlueTooth device name", text(a, R.id.textView5));
	}

	@Test
	public void soundEffect() throws Exception {
		MainActivity a = open();
		toggle(a, R.id.checkBox, false);
		assertEquals("false", saved("SoundEffect"));
		toggle(a, R.id.checkBox, true);
		assertEquals("true", saved("SoundEffect"));
	}

	void network(String ssid) {
		WifiConfiguration c = new WifiConfiguration();
		// Configured networks carry their SSID in double quotes, as the dialog items and the
		// assertions below expect.
		c.SSID = "\"" + ssid + "\"";
		wifi.addNetwork(c);
	}

	@Test
	public void cleanSavedNetworksKeepsRegisteredAndChecked() throws Exception {
		network("Home");
		network("Cafe");
		network("Shop");
		SSIDInform.WriteFileInternal(app, "Home", "aa");
		MainActivity a = open();
		a.findViewById(R.id.button_clean).performClick();
		AlertDialog choose = dialog();
		// Shop is ticked to keep it and Home is kept because it is registered. Only Cafe appears
		// in the confirmation, and each name there is followed by a newline.
		shadowOf(choose).clickOnItem(items(choose).indexOf("\"Shop\""));
		ok();
		assertEquals("\"Cafe\"\n", shadowOf(dialog()).getMessage().toString());
		ok();
		List<String> left = new ArrayList<String>();
		for (WifiConfiguration c : wifi.getConfiguredNetworks()) left.add(c.SSID);
		assertEquals(2, left.size());
		assertTrue(left.contains("\"Home\"") && left.contains("\"Shop\""));
	}

	@Test
	@Config(shadows = NetworkManagerTest.ShadowWifiStillOff.class)
	public void cleanOpensNothingWhileWifiListsNoNetworks() throws Exception {
		MainActivity a = open();
		a.findViewById(R.id.button_clean).performClick();
		assertNull(dialog());
	}

	@Test
	public void leavingTheScreenRearmsOrCancels() throws Exception {
		ActivityController<MainActivity> on = launch();
		toggle(on.get(), R.id.wifi_switch, true);
		// An alarm is armed by hand while the switch is on, and pausing must leave the 10000 ms
		// repeat in place.
		new SetSchedule(app, NetworkManager.class);
		on.pause();
		assertEquals(10000, alarm().getIntervalMs());
		toggle(on.get(), R.id.wifi_switch, false);
		// After switching off, an alarm and BrReceiver are set again by hand, so the next pause
		// alone must cancel and disable them.
		new SetSchedule(app, NetworkManager.class, 1, 10);
		on.get().ReceiverSwitch(true, BrReceiver.class);
		on.resume().pause();
		assertNull(alarm());
		assertFalse(enabled(BrReceiver.class));
	}

	@Test
	public void localBluetoothNameOrAddress() throws Exception {
		MainActivity a = open();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setAddress("00:11:22:AA:BB:CC");
		// A set adapter name is returned; with the name null, the adapter's address is returned
		// instead.
		adapter.setName("Phone");
		assertEquals("Phone", a.getLocalBluetoothName());
		adapter.setName(null);
		assertEquals("00:11:22:AA:BB:CC", a.getLocalBluetoothName());
	}
}
