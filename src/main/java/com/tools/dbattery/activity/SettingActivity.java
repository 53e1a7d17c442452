/*
 * Settings screen with three on/off switches (status notification, bottom quick panel, daily
 * safety report), a shortcut row and a back button. Each switch's state is stored in ConfigPrefs.
 * refreshSwitchStates copies the stored values onto the switches on create and on each resume.
 * Each listener flips the stored value, mirrors it on the switch and logs an analytics event.
 * Turning the quick panel on or off starts or stops NightShiftService, and the notification switch
 * also drives BatteryService and BatteryPrefs.
 */
package com.tools.dbattery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tools.dbattery.R;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.service.BatteryService;
import com.tools.dbattery.service.NightShiftService;

import app.util.ActivityHelper;
import app.util.AppConfig;
import app.util.AnalyticsLogger;
import app.util.BatteryPrefs;
import app.util.ConfigPrefs;
import app.util.ShortcutUtils;

public class SettingActivity extends BaseActivity {


    @Bind(R.id.left_tool_bar)
    Toolbar leftToolBar;
    @Bind(R.id.switch_notification)
    SwitchCompat switchNotification;
    @Bind(R.id.ll_create_shortcut)
    LinearLayout llCreateShortcut;
    @Bind(R.id.switch_quick_panel)
    SwitchCompat switchQuickPanel;
    @Bind(R.id.switch_safe_report)
    SwitchCompat switchSafeReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActivityHelper.initActivity(this);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setupToolbar();
        // Switch states are set before any listener is attached, so these initial setChecked calls
        // neither log events nor change preferences.
        refreshSwitchStates();
        setupNotificationSwitch();
        setupQuickPanelSwitch();
        setupSafeReportSwitch();
    }


    //安全上报
    private void setupSafeReportSwitch() {
        switchSafeReport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The listener ignores isChecked and toggles the stored value instead. For
                // example, with sp_safe_report stored true, a tap logs the close event, unchecks
                // the switch and stores false.
                boolean select = ConfigPrefs.getBoolean(SettingActivity.this, "sp_safe_report", AppConfig.safetyReportDefault);
                if (select) {
                    AnalyticsLogger.getInstance(getApplicationContext()).logEvent("设置界面关闭每日报告", "点击");
                    switchSafeReport.setChecked(false);
                    ConfigPrefs.putBoolean(SettingActivity.this, "sp_safe_report", false);
                } else {
                    AnalyticsLogger.getInstance(getApplicationContext()).logEvent("设置界面打开每日报告", "点击");
                    switchSafeReport.setChecked(true);
                    ConfigPrefs.putBoolean(SettingActivity.this, "sp_safe_report", true);
                }
            }
        });

    }


    private void setupQuickPanelSwitch() {
        switchQuickPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // As with the other switches, the stored QuickPanel flag (false when absent)
                // decides the direction, not isChecked.
                boolean select = ConfigPrefs.getBoolean(SettingActivity.this, "QuickPanel", false);
                if (select) {
                    AnalyticsLogger.getInstance(getApplicationContext()).logEvent("关闭底部快捷面板", "点击");
                    switchQuickPanel.setChecked(false);
                    ConfigPrefs.putBoolean(SettingActivity.this, "QuickPanel", false);
                    // Turning the panel off stops NightShiftService. Turning it back on starts the
                    // same service with an intent that carries no extras.
                    Intent serviceIntent = new Intent(SettingActivity.this, NightShiftService.class);
                    serviceIntent.putExtra("show_shifnight_view", false);
                    stopService(serviceIntent);

                } else {
                    AnalyticsLogger.getInstance(getApplicationContext()).logEvent("打开底部快捷面板", "点击");
                    switchQuickPanel.setChecked(true);
                    ConfigPrefs.putBoolean(SettingActivity.this, "QuickPanel", true);
                    Intent serviceIntent = new Intent(SettingActivity.this, NightShiftService.class);
                    startService(serviceIntent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSwitchStates();
    }

    /**
     * Reads the three stored flags and shows them on the switches; notification defaults to true
     * and QuickPanel to false when nothing is stored. It also writes the notification flag into
     * BatteryPrefs so that both stores agree.
     */
    private void refreshSwitchStates() {
        boolean notificationEnabled = ConfigPrefs.getBoolean(this, "notification", true);
        BatteryPrefs.setBatteryStatusNotification(this, notificationEnabled);
        switchNotification.setChecked(notificationEnabled);

        boolean isOnOff = ConfigPrefs.getBoolean(this, "QuickPanel", false);
        switchQuickPanel.setChecked(isOnOff);

        // With no stored value, the switch shows AppConfig.safetyReportDefault.
        boolean isSafe = ConfigPrefs.getBoolean("sp_safe_report", AppConfig.safetyReportDefault);
        switchSafeReport.setChecked(isSafe);
    }

    public void setupNotificationSwitch() {
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Defaults to true when nothing is stored, matching refreshSwitchStates. So the
                // first tap on a fresh install turns the notification off.
                boolean select = ConfigPrefs.getBoolean(SettingActivity.this, "notification", true);
                if (select) {
                    AnalyticsLogger.getInstance(getApplicationContext()).logEvent("关闭通知", "点击");
                    // The notification is hidden before the flags are cleared, and on the other
                    // path it is shown before they are set. Both ConfigPrefs and BatteryPrefs are
                    // updated each time.
                    new BatteryService().cancelNotification();
                    switchNotification.setChecked(false);
                    ConfigPrefs.putBoolean(SettingActivity.this, "notification", false);
                    BatteryPrefs.setBatteryStatusNotification(SettingActivity.this, false);
                } else {
                    AnalyticsLogger.getInstance(getApplicationContext()).logEvent("打开通知", "点击");
                    new BatteryService().showNotification();
                    switchNotification.setChecked(true);
                    BatteryPrefs.setBatteryStatusNotification(SettingActivity.this, true);
                    ConfigPrefs.putBoolean(SettingActivity.this, "notification", true);
                }
            }
        });
    }

    private void setupToolbar() {
        leftToolBar.setTitle(R.string.setting);
        setSupportActionBar(leftToolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation (up) button logs an event and simply finishes this activity rather than
        // navigating to a parent.
        leftToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.getInstance(getApplicationContext()).logEvent("Toobar返回", "点击");
                finish();
            }
        });
    }

    /**
     * Invoked through the debouncing click listener that the ViewBinder attaches to the shortcut
     * row. Only that id is handled, so any other view falls through without effect.
     */
    @OnClick({R.id.ll_create_shortcut})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_create_shortcut:
                ShortcutUtils.createShortcut(this);
                break;
        }
    }
}
