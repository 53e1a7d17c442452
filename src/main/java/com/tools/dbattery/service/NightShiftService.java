/*
 * Owns two overlay windows for as long as the service lives. The quick panel is created and added
 * on the first start. The night-shift tint is added or removed on each start, from the
 * "show_shifnight_view" extra when present, else from the stored setting. onDestroy takes both
 * windows down but leaves the setting alone, so a sticky restart puts the tint back.
 */
package com.tools.dbattery.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;

import com.tools.dbattery.R;
import com.tools.dbattery.view.FromBottomToTopView;

import app.util.ConfigPrefs;

/**
 * Hosts the quick panel (FromBottomToTopView) while it runs, and the night-shift overlay: a
 * warm, see-through tint over the whole screen that takes no touches. The boolean extra
 * "show_shifnight_view" turns the tint on or off and is stored, so a restart shows it again.
 */
public class NightShiftService extends Service {

    private WindowManager windowManager;
    private FromBottomToTopView panelView;
    private View nightShiftView;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Built once per service life, so repeated starts reuse the panel instead of stacking new
        // copies on the screen.
        if (panelView == null) {
            // The panel's widgets need the app's AppCompat theme, which a service context lacks.
            panelView = new FromBottomToTopView(new ContextThemeWrapper(this, R.style.AppTheme));
            panelView.addToWindow();
        }
        // An explicit extra wins and is saved first, so a later start without the extra repeats
        // the same choice.
        if (intent != null && intent.hasExtra("show_shifnight_view")) {
            boolean show = intent.getBooleanExtra("show_shifnight_view", false);
            ConfigPrefs.putBoolean(this, "show_shifnight_view", show);
            showNightShift(show);
        } else {
            showNightShift(ConfigPrefs.getBoolean(this, "show_shifnight_view", false));
        }
        // Sticky, so after the system kills the service it is restarted with a null intent and
        // falls back to the stored setting.
        return START_STICKY;
    }

    private void showNightShift(boolean show) {
        // The null checks make both branches idempotent: showing twice adds a single view, and
        // hiding when nothing is shown does nothing.
        if (show && nightShiftView == null) {
            nightShiftView = new View(this);
            // The leading 0x33 byte is the alpha, about 20% of full opacity, which keeps the
            // screen readable through the orange.
            nightShiftView.setBackgroundColor(Color.parseColor("#33FF8F00"));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Touches pass through, focus stays with the app below, and the view may extend past
            // the normal screen limits, so the tint covers everything and blocks nothing.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.format = PixelFormat.TRANSLUCENT;
            try {
                windowManager.addView(nightShiftView, params);
            } catch (Exception e) {
                e.printStackTrace();
                // Reset on failure, so the next start tries to add the view again instead of
                // believing it is shown.
                nightShiftView = null;
            }
        } else if (!show && nightShiftView != null) {
            try {
                windowManager.removeView(nightShiftView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when removal threw, so the next show builds a fresh view.
            nightShiftView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (panelView != null) {
            panelView.removeFromWindow();
            panelView = null;
        }
        // Removes the tint without writing the setting, which is what lets a restart show it
        // again.
        showNightShift(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
