/*
 * Robolectric tests of the FromBottomToTopView quick panel that NightShiftService adds to the
 * window manager when it starts. setUp starts the service once, and windows(type) finds the added
 * views through the service's WindowManager shadow, filtered by class. One test checks that a
 * second start adds no second panel, that the panel rests at 98 % of the screen height, that it
 * opens to y 0 on an upward swipe of its handle and returns on a downward swipe, and that destroy
 * removes it. The other checks the wifi toggle, the night-shift toggle with its tint window, and
 * brightness from the seek bar.
 */
package com.tools.dbattery.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tools.dbattery.Phone;
import com.tools.dbattery.R;
import com.tools.dbattery.service.NightShiftService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import app.util.ConfigPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quick panel: NightShiftService puts it in its window; its toggles change what they name. */
@RunWith(RobolectricTestRunner.class)
public class FromBottomToTopViewTest {

    private Application app;
    private ServiceController<NightShiftService> service;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(NightShiftService.class).create().startCommand(0, 1);
    }

    @Test
    public void panelRestsAtTheBottomOpensOnASwipeUpAndLeavesWithTheService() throws Exception {
        service.startCommand(0, 2);
        List<FromBottomToTopView> panels = windows(FromBottomToTopView.class);
        assertEquals("never a second panel", 1, panels.size());
        FromBottomToTopView panel = panels.get(0);
        // The rest position is 98 % of the display height truncated to an int; for example 1920 px
        // gives 1881.
        int rest = (int) (app.getResources().getDisplayMetrics().heightPixels * 0.98);
        assertEquals(rest, y(panel));

        // An upward swipe from 900 to 1000 on the top handle opens the panel, and 600 ms lets it
        // settle at y 0.
        swipe(panel.findViewById(R.id.iv_panel_top), 1000, 900);
        Phone.run(600);
        assertEquals(0, y(panel));
        // A downward swipe of a tenth of the rest height on the panel body returns it to rest.
        swipe(panel.findViewById(R.id.ll_panel), 300, 300 + rest / 10);
        Phone.run(400);
        assertEquals(rest, y(panel));

        service.destroy();
        // Destroying the service removes the panel window.
        assertTrue(windows(FromBottomToTopView.class).isEmpty());
    }

    @Test
    public void wifiAndNightShiftToggleAndTheBarSetsBrightness() throws Exception {
        FromBottomToTopView panel = windows(FromBottomToTopView.class).get(0);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wasOn = wifi.isWifiEnabled();
        View wifiButton = panel.findViewById(R.id.iv_cancel_wifi);
        wifiButton.performClick();
        // A tap takes a frame: ButterKnife's click listeners ignore a second tap in the same one.
        Phone.run(100);
        assertEquals(!wasOn, wifi.isWifiEnabled());
        // The button's background resource follows the new wifi state.
        assertEquals(wasOn ? R.drawable.shape_cir_35263238 : R.drawable.shape_cir_4caf50,
                shadowOf(wifiButton.getBackground()).getCreatedFromResId());

        TextView nightLabel = panel.findViewById(R.id.tv_tb_light_toogle);
        // Night shift starts OFF; a tap flips the label to ON and starts the service with
        // show_shifnight_view.
        assertEquals(app.getString(R.string.OFF), nightLabel.getText().toString());
        panel.findViewById(R.id.ll_tb_light).performClick();
        Phone.run(100);
        assertEquals(app.getString(R.string.ON), nightLabel.getText().toString());
        Intent night = shadowOf(app).getNextStartedService();
        assertTrue(night.getBooleanExtra("show_shifnight_view", false));
        // Delivering that intent to the service stores the flag and adds a second window, the
        // tint, which must not take touches.
        service.withIntent(night).startCommand(0, 3);
        assertTrue(ConfigPrefs.getBoolean(app, "show_shifnight_view", false));
        List<View> windows = windows(View.class);
        assertEquals("panel and tint", 2, windows.size());
        WindowManager.LayoutParams tint = (WindowManager.LayoutParams) windows.get(1).getLayoutParams();
        assertTrue((tint.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        SeekBar brightness = panel.findViewById(R.id.tb_progress);
        // Brightness follows the bar's progress, except that 0 is stored as 1.
        brightness.setProgress(128);
        assertEquals(128, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        brightness.setProgress(0);
        assertEquals("never fully dark", 1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    private static void swipe(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static int y(View panel) {
        return ((WindowManager.LayoutParams) panel.getLayoutParams()).y;
    }

    private <T extends View> List<T> windows(Class<T> type) {
        // Taken from the service's context so the shadow lists the views the service added.
        WindowManager wm = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        List<T> found = new ArrayList<>();
        // Matches keep window order, so index 1 is the window added after the panel.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (type.isInstance(view)) {
                found.add(type.cast(view));
            }
        }
        return found;
    }
}
