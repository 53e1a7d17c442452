/*
 * Hosts a FidgetSpinnerView with a live speed readout and passes the best speed to a record
 * screen. onCreate places a fresh spinner in the frame. onResume resets maxSpeed and installs the
 * speed listener, which updates the text and the running maximum on each report. The end button
 * sends that maximum on.
 */
package com.tools.dbattery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.R;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.view.FidgetSpinnerView;

import app.util.AnalyticsLogger;
import app.util.StatusBarUtils;
import app.util.ToolbarUtils;

public class SpinnerActivity extends BaseActivity {

    private FidgetSpinnerView spinnerView;
    @Bind(R.id.tv_as_speed)
    TextView tvAsSpeed;
    @Bind(R.id.toobar)
    Toolbar toobar;
    @Bind(R.id.fl_fidgetspinner)
    FrameLayout flFidgetspinner;
    @Bind(R.id.tv_as_end)
    TextView tvAsEnd;
    /**
     * Highest speed seen since the last onResume, stored as the reported value times 100,
     * truncated to an int.
     */
    int maxSpeed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner);
        ButterKnife.bind(this);
        AnalyticsLogger.logEvent2("指尖陀螺预览界面", "页面开启");
        // Clearing the frame first leaves the new spinner as its only child.
        flFidgetspinner.removeAllViews();
        spinnerView = new FidgetSpinnerView(this);
        flFidgetspinner.addView(spinnerView);
        spinnerView.setRotateDrawableResource(R.mipmap.cshow_fid1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here makes each return to this screen start a new best-speed run.
        maxSpeed = 0;
        setupSpeedListener();
    }

    private void setupSpeedListener() {
        StatusBarUtils.setStatusBarColor(this,0xff000000);
        ToolbarUtils.setupToolbar("", toobar, this);
        tvAsSpeed.setText(getResources().getString(R.string.speed) + ":0" +" rpm");
        if (spinnerView != null) {
            spinnerView.setRotateDrawableResource(R.mipmap.cshow_fid1);
            spinnerView.setOnSpeedListener(new FidgetSpinnerView.OnSpeedChange() {
                @Override
                public void onTextChange(String speed) {
                    // A speed string that fails to parse counts as 0, so it shows 0 rpm and never
                    // raises maxSpeed.
                    float speedValue = 0;
                    try {
                        speedValue = Float.parseFloat(speed);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    // Example: a report of "2.5" gives 250.0, so the text reads 250 rpm and
                    // maxSpeed becomes at least 250.
                    String scaledText = speedValue * 100 + "";
                    maxSpeed = Math.max((int) (speedValue * 100), maxSpeed);

                    // Show only the integer part of the speed
                    String wholePart = "0";
                    if (scaledText.contains(".")) {
                        String[] parts = scaledText.split("\\.");
                        wholePart = parts[0];
                    }

                    tvAsSpeed.setText(getResources().getString(R.string.speed) + ":" + wholePart + " rpm");
                }
            });
        }
    }

    @OnClick(R.id.tv_as_end)
    public void onViewClicked() {
        Intent intent = new Intent(this, SpinnerRecordActivity.class);
        // The extra is an int stored under the key speed.
        intent.putExtra("speed",maxSpeed);
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        spinnerView=null;
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity instead of the default back handling; super is not called, so this
        // method does not finish the activity.
        MainActivity.startMainActivity(this);
    }
}
