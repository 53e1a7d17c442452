/*
 * Shows a full-screen preview of a charging screen. It reads the sticky battery broadcast once to
 * get the level and the charging state, fills the level and estimate labels, and then shows either
 * the wave gauge or a spinner, chosen by the "preview_position" extra. Only the spinner path
 * creates an animator, and onDestroy cancels it. A tap anywhere on the root layout finishes the
 * activity.
 */
package com.tools.dbattery.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tools.dbattery.R;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.view.FidgetSpinnerView;
import com.tools.dbattery.view.WaveProgress;

import app.util.ConfigPrefs;

/**
 * Full-screen preview of a charging-screen style: 0 the wave gauge, 1 and 2 a turning spinner,
 * with the battery level and the charge estimate. A tap or Back closes it.
 */
public class ScreenChargPreviewActivity extends BaseActivity {

    /**
     * Stays null when position is 0, which is why onDestroy checks it before cancelling.
     */
    private ObjectAnimator spinnerAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_charge_preview);
        WaveProgress waveProgress = (WaveProgress) findViewById(R.id.wave_preview);
        FrameLayout spinnerLayout = (FrameLayout) findViewById(R.id.fl_spinner);
        TextView levelText = (TextView) findViewById(R.id.tv_preview_level);
        TextView estimateText = (TextView) findViewById(R.id.tv_preview_estimate);

        // With a null receiver nothing is registered; the call only returns the last sticky
        // battery intent, or null if there is none, in which case the level stays 0 and charging
        // stays false.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int percent = 0;
        boolean charging = false;
        if (battery != null) {
            int scale = battery.getIntExtra("scale", 100);
            // Scales the raw level to percent; for example, level 37 on scale 50 gives 74. The
            // scale check avoids dividing by zero.
            percent = scale > 0 ? battery.getIntExtra("level", 0) * 100 / scale : 0;
            int status = battery.getIntExtra("status", 0);
            // A full battery also counts as charging, so at 100 % the estimate shows a time to
            // full of 00:00 instead of the remaining time.
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        levelText.setText(percent + "%");
        estimateText.setText(estimate(percent, charging));

        // Position 0 selects the wave gauge, 1 the first spinner image and any other value the
        // second spinner image.
        int position = getIntent().getIntExtra("preview_position", 0);
        if (position == 0) {
            waveProgress.setValue(percent);
            spinnerLayout.setVisibility(View.GONE);
        } else {
            waveProgress.setVisibility(View.GONE);
            FidgetSpinnerView spinnerView = new FidgetSpinnerView(this);
            spinnerLayout.addView(spinnerView);
            spinnerView.setRotateDrawableResource(position == 1 ? R.mipmap.cshow_fid1 : R.mipmap.cshow_fid2);
            // One full turn every 1500 ms, repeated without end; the linear interpolator keeps the
            // speed constant across turns.
            spinnerAnimator = ObjectAnimator.ofFloat(spinnerView, "rotation", 0f, 360f);
            spinnerAnimator.setDuration(1500);
            spinnerAnimator.setRepeatCount(ValueAnimator.INFINITE);
            spinnerAnimator.setInterpolator(new LinearInterpolator());
            spinnerAnimator.start();
        }

        findViewById(R.id.rl_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The Charge tab's estimate: time to full at 800 mA (350 on USB) for 2500 mAh × 1.2 while
     * charging, else 40 h per 99 %.
     */
    private String estimate(int percent, boolean charging) {
        int hours;
        int minutes;
        if (charging) {
            float current = ConfigPrefs.getBoolean("usbCharge", false) ? 350.0F : 800.0F;
            // Worked example while charging at 50 % on the 800 mA default: 0.5 × 2500 / 800 × 1.2
            // = 1.875 h, which the next lines split into 1 h and 52 min.
            float remainingTime = (1.0F - percent / 100.0F) * 2500.0F / current * 1.2F;
            hours = (int) remainingTime;
            minutes = (int) ((remainingTime - hours) * 60.0F);
        } else {
            // Not charging at 50 %: 50 × 144000 / 99 = 72727 s, which gives 20 h and 1212 % 60 =
            // 12 min. At most 100 × 144000 is computed, which fits in an int.
            int totalSeconds = percent * 40 * 60 * 60 / 99;
            hours = totalSeconds / 3600;
            minutes = totalSeconds / 60 % 60;
        }
        String time = String.format(getString(R.string.full_charge_left_time), twoDigits(hours), twoDigits(minutes));
        return getString(charging ? R.string.full_charge_left_text : R.string.remaining_time) + " " + time;
    }

    private String twoDigits(int value) {
        // Pads single digits, so 7 becomes "07" and 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the infinite animator would keep running on the spinner view after the
        // activity is gone.
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
        }
    }
}
