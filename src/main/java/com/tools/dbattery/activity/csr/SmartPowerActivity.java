/*
 * Settings screen for smart power: a switch turns it on or off, a seek bar picks a battery
 * threshold from 10 to 50 percent, and two buttons choose which stored mode applies below and
 * above that threshold. Each change is written straight to BatteryPrefs and shown at once, with no
 * separate save step. Moving the seek bar recomputes the threshold and rebuilds both row titles
 * and a summary line whose trailing percentage is coloured. showModeDialog lists every mode from
 * ModeDatabase, preselects the stored one and saves the chosen mode's id.
 */
package com.tools.dbattery.activity.csr;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.design.MaterialDialog;
import com.tools.dbattery.R;
import com.tools.dbattery.bean.Advance_Mode_data;
import com.tools.dbattery.common.BaseActivity;

import app.util.BatteryPrefs;
import app.util.ModeDatabase;

import java.util.ArrayList;

public class SmartPowerActivity extends BaseActivity implements View.OnClickListener {

    TextView lowerTitle;
    TextView higherTitle;
    TextView lowerValue;
    TextView higherValue;
    TextView valueText;
    SwitchCompat powerModeSwitch;
    SeekBar seekBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_power_layout);

        findViewById(R.id.power_lower_btn).setOnClickListener(this);
        findViewById(R.id.power_higher_btn).setOnClickListener(this);

        lowerTitle = (TextView) findViewById(R.id.power_lower_title);
        higherTitle = (TextView) findViewById(R.id.power_higher_title);
        lowerValue = (TextView) findViewById(R.id.power_lower_value);
        higherValue = (TextView) findViewById(R.id.power_higher_value);

        // The stored ids are turned into display names through ModeDatabase; the lookup result is
        // used without a null check.
        int lowerModeId = BatteryPrefs.getSmartPowerLowerModeId(this);
        int higherModeId = BatteryPrefs.getSmartPowerHigherModeId(this);
        lowerValue.setText(ModeDatabase.getInstance(this).getModeById(lowerModeId).getName());
        higherValue.setText(ModeDatabase.getInstance(this).getModeById(higherModeId).getName());

        valueText = (TextView) findViewById(R.id.value_text);

        powerModeSwitch = (SwitchCompat) findViewById(R.id.power_mode_btn);
        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not write back to BatteryPrefs.
        powerModeSwitch.setChecked(BatteryPrefs.getSmartPowerEnable(this));
        powerModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BatteryPrefs.setSmartPowerEnable(SmartPowerActivity.this, isChecked);
            }
        });

        Toolbar actionToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // Map the stored threshold (10..50 %) onto the seek bar range 0..100
        int storedProgress = (int) ((BatteryPrefs.getSmartPower(this) - 10) / 40f * 100);
        // A stored threshold of 30 gives (30 - 10) / 40 * 100 = 50, the middle of the bar.
        seekBar.setProgress(storedProgress);

        String thresholdText = BatteryPrefs.getSmartPower(this) + "%";
        lowerTitle.setText(String.format(getString(R.string.power_lower_then_title), thresholdText));
        higherTitle.setText(String.format(getString(R.string.power_higher_then_title), thresholdText));
        String allContent = String.format(getString(R.string.lower_power_setting), thresholdText);
        SpannableString sp = new SpannableString(allContent);
        // A grey base colour is laid over the whole text first, and the next span then recolours
        // only the percentage.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#87000000")), 0, allContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours only the last thresholdText.length() characters. This relies on the formatted
        // string ending with the percentage, e.g. "…30%" colours the final 3.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#07B999")), allContent.length() - thresholdText.length(), allContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueText.setText(sp);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user save a value, so programmatic setProgress calls change
                // nothing.
                if (fromUser) {
                    // Progress maps linearly onto 10..50 and the cast rounds down; progress 63
                    // gives 0.63 * 40 + 10 = 35.2, stored as 35. Reopening converts 35 back to
                    // progress 62, so the bar can sit one step from where it was left.
                    BatteryPrefs.setSmartPower(SmartPowerActivity.this, (int) ((progress * 1f / 100 * 1f) * 40f + 10f));
                    // Recomputes the same percentage as the value just saved, so the labels match
                    // the stored threshold.
                    String thresholdText = ((int) ((progress * 1f / 100 * 1f) * 40f + 10f)) + "%";
                    lowerTitle.setText(String.format(getString(R.string.power_lower_then_title), thresholdText));
                    higherTitle.setText(String.format(getString(R.string.power_higher_then_title), thresholdText));
                    String allContent = String.format(getString(R.string.lower_power_setting), thresholdText);
                    SpannableString sp = new SpannableString(allContent);
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#87000000")), 0, allContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#07B999")), allContent.length() - thresholdText.length(), allContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    valueText.setText(sp);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the two mode buttons register this listener; each opens the same dialog, with a
        // flag choosing which preference it edits.
        switch (v.getId()) {
            case R.id.power_lower_btn:
                showModeDialog(true);
                break;
            case R.id.power_higher_btn:
                showModeDialog(false);
                break;
        }
    }

    /**
     * Builds one styled label per mode, finds the stored mode's index for preselection, and on a
     * pick saves that mode's id and updates the matching label.
     */
    private void showModeDialog(final boolean isLower) {
        final ArrayList<Advance_Mode_data> modes = ModeDatabase.getInstance(this).getAllModes();
        SpannableString[] strings = new SpannableString[modes.size()];
        for (int i = 0; i < modes.size(); i++) {
            strings[i] = new SpannableString(modes.get(i).getName());
            strings[i].setSpan(new TextAppearanceSpan(this, R.style.style1), 0, strings[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // If the stored id matches no mode, the first entry is preselected.
        int pos = 0;
        if (isLower) {
            int lowerModeId = BatteryPrefs.getSmartPowerLowerModeId(this);
            for (int i = 0; i < modes.size(); i++) {
                if (lowerModeId == modes.get(i).getId()) {
                    pos = i;
                    break;
                }
            }
        } else {
            int higherModeId = BatteryPrefs.getSmartPowerHigherModeId(this);
            for (int i = 0; i < modes.size(); i++) {
                if (higherModeId == modes.get(i).getId()) {
                    pos = i;
                    break;
                }
            }
        }
        new MaterialDialog.Builder(this)
                .setTitle(getResources().getString(R.string.mode_choice_dialog_title))
                .setSingleChoiceItems(strings, pos, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isLower) {
                            BatteryPrefs.setSmartPowerLowerModeId(SmartPowerActivity.this, modes.get(which).getId());
                            lowerValue.setText(modes.get(which).getName());
                        } else {
                            BatteryPrefs.setSmartPowerHigherModeId(SmartPowerActivity.this, modes.get(which).getId());
                            higherValue.setText(modes.get(which).getName());
                        }
                        return true;
                    }
                })
                .show();
    }
}
