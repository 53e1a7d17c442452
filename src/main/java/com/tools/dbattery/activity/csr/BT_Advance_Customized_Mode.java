/*
 * Builds a custom power mode from a form. The name field is prefilled with a numbered default,
 * there are eight switches, a brightness bar that starts at 50 and a timeout spinner that starts
 * at its fourth label. Save copies every control into an Advance_Mode_data, stores it through
 * ModeDatabase and finishes with RESULT_OK. Cancel, the Back key and the toolbar arrow all go
 * through onBackPressed and finish with RESULT_CANCELED.
 */
package com.tools.dbattery.activity.csr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.tools.dbattery.R;
import com.tools.dbattery.bean.Advance_Mode_data;
import com.tools.dbattery.common.BaseActivity;

import app.util.ActivityHelper;
import app.util.ModeDatabase;
import app.util.PowerModeApplier;
import app.util.ToolbarHelper;

/**
 * Editor of a new custom power mode. Save stores it in ModeDatabase and answers RESULT_OK with
 * extra "Mode" and flags 1, which SaverModeFragment takes as "reload the list".
 */
public class BT_Advance_Customized_Mode extends BaseActivity {

    private EditText etModeName;
    private SwitchCompat swWifi;
    private SwitchCompat swBluetooth;
    private SwitchCompat swMobiledata;
    private SwitchCompat swMute;
    private SwitchCompat swVibrate;
    private SwitchCompat swSynch;
    private SwitchCompat swFlightMode;
    private SwitchCompat swTactile;
    private SeekBar sbBrightness;
    private TextView tvBrightnessValue;
    private Spinner spTimeout;
    /**
     * Kept so that saveMode can fall back to it when the user clears the name field.
     */
    private String defaultName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_customized_mode);
        ActivityHelper.init(this);
        // ToolbarHelper makes the up arrow call onBackPressed, so the arrow also reaches the
        // override below and returns RESULT_CANCELED.
        ToolbarHelper.setup(getString(R.string.Advanced_Customized_Mode), (Toolbar) findViewById(R.id.toolbar), this);
        etModeName = (EditText) findViewById(R.id.et_mode_name);
        swWifi = (SwitchCompat) findViewById(R.id.sw_wifi);
        swBluetooth = (SwitchCompat) findViewById(R.id.sw_bluetooth);
        swMobiledata = (SwitchCompat) findViewById(R.id.sw_mobiledata);
        swMute = (SwitchCompat) findViewById(R.id.sw_mute);
        swVibrate = (SwitchCompat) findViewById(R.id.sw_vibrate);
        swSynch = (SwitchCompat) findViewById(R.id.sw_synch);
        swFlightMode = (SwitchCompat) findViewById(R.id.sw_flight_mode);
        swTactile = (SwitchCompat) findViewById(R.id.sw_tactile);
        sbBrightness = (SeekBar) findViewById(R.id.sb_brightness);
        tvBrightnessValue = (TextView) findViewById(R.id.tv_brightness_value);
        spTimeout = (Spinner) findViewById(R.id.sp_timeout);

        // "Custom N", N counting the saved custom modes.
        defaultName = getString(R.string.custom_mode_name, String.valueOf(ModeDatabase.getInstance(this).countModes() + 1));
        etModeName.setText(defaultName);

        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the raw progress value followed by a percent sign.
                tvBrightnessValue.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Moving from 0 to 50 calls the listener above, which writes the label.
        sbBrightness.setProgress(50);

        // The spinner lists PowerModeApplier.timeoutLabels in order. Only the chosen index is
        // saved, and ModeAdapter reads the same array by that index, so the order of the labels
        // must not change.
        ArrayAdapter<String> timeoutAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                PowerModeApplier.timeoutLabels);
        timeoutAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTimeout.setAdapter(timeoutAdapter);
        // The default timeout is the label at index 3, which needs the array to hold at least four
        // labels.
        spTimeout.setSelection(3);

        ((Button) findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMode();
            }
        });
        ((Button) findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the override so that Cancel also sets RESULT_CANCELED.
                onBackPressed();
            }
        });
    }

    private void saveMode() {
        Advance_Mode_data mode = new Advance_Mode_data();
        String name = etModeName.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces falls back to defaultName.
        mode.setName(name.length() > 0 ? name : defaultName);
        mode.setWifi(swWifi.isChecked());
        mode.setBluetooth(swBluetooth.isChecked());
        mode.setMobiledata(swMobiledata.isChecked());
        mode.setMute(swMute.isChecked());
        mode.setVibrate(swVibrate.isChecked());
        mode.setSynch(swSynch.isChecked());
        mode.setFlight_mode(swFlightMode.isChecked());
        mode.setTactile(swTactile.isChecked());
        mode.setBrightness(sbBrightness.getProgress());
        // Stores the spinner position, an index into timeoutLabels, not a time value.
        mode.setStandbytime(spTimeout.getSelectedItemPosition());
        ModeDatabase.getInstance(this).saveMode(mode);

        Intent data = new Intent();
        data.putExtra("Mode", "Advance_Customized_Mode");
        // SaverModeFragment reads flags 1 as the signal to reload the list.
        data.setFlags(1);
        // The result must be set before finish, or the caller does not receive it.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
