/*
 * Tests the power saver screens under Robolectric against a stub server. After each mode is
 * applied, it reads back system settings, WifiManager, Bluetooth and master sync. setUp gives the
 * device a known brightness, timeout, Wi-Fi, sync and haptic state for the modes to change. tapRow
 * and choose click a list row or a dialog item and then let 100 ms run. The smart switch tests
 * send battery broadcasts through Phone.battery to a started BatteryService and check which mode
 * took effect. BatteryPrefs records the applied mode: -3 and -4 for the two presets tapped, and a
 * positive id for a custom mode.
 */
package com.tools.dbattery.activity.csr;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.service.BatteryService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.stub.server.StubServer;
import app.util.BatteryPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Power modes: the saver list applies a mode, a custom mode made on its screen joins the list, and
 * BatteryService's smart switch applies the low or high mode at the threshold.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerModesTest {

    private Application app;
    private ContentResolver resolver;
    private WifiManager wifi;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // The WifiManager is kept so that every test can set and read Wi-Fi state on it.
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        server = Phone.startServers(app);
        // A phone has a brightness and a screen timeout set; the applier reads them before writing.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        // The device starts opposite to what the modes below set.
        wifi.setWifiEnabled(false);
        ContentResolver.setMasterSyncAutomatically(true);
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void tapRow(RecyclerView list, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition only finds rows that are already laid out, so a row off
        // screen must be scrolled to first, as the custom mode test does.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Phone.run(100);
    }

    private int setting(String name) throws Settings.SettingNotFoundException {
        // This throws SettingNotFoundException for a setting never written, and setUp writes all
        // three read here.
        return Settings.System.getInt(resolver, name);
    }

    @Test
    public void tappingAPresetAppliesWhatItNames() throws Exception {
        SaverModeActivity activity = Robolectric.buildActivity(SaverModeActivity.class).setup().get();
        // Letting 300 ms run allows the list to fill before any rows are looked up.
        Phone.run(300);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);

        // Row 1 is General, and its effects are read straight from the device afterwards.
        tapRow(list, 1);
        assertEquals("General", ((TextView) list.getChildAt(1).findViewById(R.id.tv_mode_name)).getText().toString());
        assertTrue(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // Brightness is 127 of 255 in settings, and the window's own brightness is 0.5 of full.
        assertEquals(127, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(0, setting(Settings.System.HAPTIC_FEEDBACK_ENABLED));
        // General stores -3 as the current mode, and only its row shows the selected mark.
        assertEquals(-3, BatteryPrefs.getMode(app));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_mode_selected).getVisibility());

        // Row 2 reverses most of row 1: Wi-Fi off, brightness 25, a 15 s timeout, sync on and id
        // -4.
        tapRow(list, 2);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(25, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(-4, BatteryPrefs.getMode(app));
    }

    @Test
    public void currentModeKeepsThePhonesScreenTimeout() throws Exception {
        // The phone is at 60 s (setUp) when BatteryService's battery broadcast refreshes "Current".
        Phone.battery(app, 50, 300, 0);
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        SaverModeActivity activity = Robolectric.buildActivity(SaverModeActivity.class).setup().get();
        Phone.run(300);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        View row = list.getChildAt(3);
        assertEquals("Current", ((TextView) row.findViewById(R.id.tv_mode_name)).getText().toString());
        // The phone's 60000 ms timeout shows as "Timeout 1 min" in the Current row.
        assertTrue(((TextView) row.findViewById(R.id.tv_mode_summary)).getText().toString().contains("Timeout 1 min"));

        tapRow(list, 3);
        // Applying Current writes back the phone's own timeout rather than a preset value.
        assertEquals(60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void customModeMadeOnItsScreenIsListedAndApplied() throws Exception {
        SaverModeActivity activity = Robolectric.buildActivity(SaverModeActivity.class).setup().get();
        Phone.run(300);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The row count before saving, so the new custom mode is expected at index rows.
        int rows = list.getAdapter().getItemCount();

        activity.findViewById(R.id.fab).performClick();
        // The fab starts the editor for a result, and the recorded intent is used to build the
        // editor with the same extras.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BT_Advance_Customized_Mode.class.getName(), started.intent.getComponent().getClassName());
        BT_Advance_Customized_Mode editor = Robolectric.buildActivity(BT_Advance_Customized_Mode.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_mode_name)).setText("Road trip");
        // Each switch is clicked once, flipping it from its starting state.
        editor.findViewById(R.id.sw_bluetooth).performClick();
        editor.findViewById(R.id.sw_synch).performClick();
        editor.findViewById(R.id.sw_tactile).performClick();
        editor.findViewById(R.id.sw_vibrate).performClick();
        ((SeekBar) editor.findViewById(R.id.sb_brightness)).setProgress(80);
        // Saving with brightness progress 80 becomes 80 % of 255 = 204 in settings, as checked
        // below.
        editor.findViewById(R.id.bt_save).performClick();
        assertTrue(editor.isFinishing());
        // The editor's result code and intent are handed to the list screen by hand, as if it had
        // returned from startActivityForResult.
        shadowOf(activity).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Phone.run(300);

        // Exactly one row is added for the saved mode.
        assertEquals(rows + 1, list.getAdapter().getItemCount());
        // The new row may be off screen, so scrolling and running 300 ms lay it out before tapRow
        // looks up its holder.
        list.scrollToPosition(rows);
        Phone.run(300);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(rows);
        assertEquals("Road trip", ((TextView) row.itemView.findViewById(R.id.tv_mode_name)).getText().toString());
        // The device is set opposite to what the custom mode applies, so that each assertion below
        // shows a change.
        wifi.setWifiEnabled(true);
        ContentResolver.setMasterSyncAutomatically(false);
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        tapRow(list, rows);
        assertFalse(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(1, setting(Settings.System.HAPTIC_FEEDBACK_ENABLED));
        // Vibrate ringer mode comes from the sw_vibrate switch.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertEquals(204, setting(Settings.System.SCREEN_BRIGHTNESS));
        // The timeout is 30 s even though the editor never touched it.
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        // A custom mode stores a positive id, unlike the negative preset ids.
        assertTrue(BatteryPrefs.getMode(app) > 0);
    }

    private static void choose(int which) throws InterruptedException {
        Phone.run(100);
        // The list of the newest AlertDialog holds the modes to pick from.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs the item's view, built here from the adapter, with both position
        // and id set to which.
        choices.performItemClick(choices.getAdapter().getView(which, null, choices), which, which);
        Phone.run(100);
    }

    @Test
    public void smartSwitchAppliesTheLowModeBelowTheThresholdAndTheHighModeAbove() throws Exception {
        ActivityController<SaverModeActivity> saver = Robolectric.buildActivity(SaverModeActivity.class).setup();
        Phone.run(300);
        saver.get().findViewById(R.id.smart_power_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(saver.get()).getNextStartedActivityForResult();
        assertEquals(SmartPowerActivity.class.getName(), started.intent.getComponent().getClassName());
        SmartPowerActivity smart = Robolectric.buildActivity(SmartPowerActivity.class, started.intent).setup().get();
        // This turns the smart switch on before the low and high modes are picked.
        smart.findViewById(R.id.power_mode_btn).performClick();
        smart.findViewById(R.id.power_lower_btn).performClick();
        // Item 1 is General for the low side and item 2 is Sleep for the high side, as the labels
        // checked below confirm.
        choose(1);
        smart.findViewById(R.id.power_higher_btn).performClick();
        choose(2);
        assertEquals("General", ((TextView) smart.findViewById(R.id.power_lower_value)).getText().toString());
        assertEquals("Sleep", ((TextView) smart.findViewById(R.id.power_higher_value)).getText().toString());
        // Pausing and resuming makes the saver screen show the settings made in
        // SmartPowerActivity.
        saver.pause().resume();
        assertEquals("ON", ((TextView) saver.get().findViewById(R.id.smart_power_off_text)).getText().toString());
        // The summary reads a 30 % threshold with General as the low mode.
        assertEquals("Below 30%-General", ((TextView) saver.get().findViewById(R.id.smart_power_value)).getText().toString());

        // Level 20 is below 30 %, so General is applied: Wi-Fi on and sync off, as in the preset
        // test.
        Phone.battery(app, 20, 300, 0);
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        Phone.run(300);
        assertTrue(wifi.isWifiEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());

        // There is no new startCommand here. The running service gets the level-80 broadcast and
        // switches to Sleep, turning Wi-Fi off and sync on.
        Phone.battery(app, 80, 300, 0);
        Phone.run(300);
        assertFalse(wifi.isWifiEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
    }

    @Test
    public void smartSwitchOffChangesNothing() throws Exception {
        // The smart switch is never turned on in this test, so neither broadcast may change Wi-Fi
        // or sync.
        wifi.setWifiEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
        Phone.battery(app, 20, 300, 0);
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        Phone.run(300);
        Phone.battery(app, 80, 300, 0);
        Phone.run(300);

        assertTrue(wifi.isWifiEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
    }
}
