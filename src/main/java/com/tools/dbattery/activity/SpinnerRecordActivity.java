/*
 * Shows a speed passed in by the launching intent next to a persisted top-three list of speeds.
 * onCreate inflates and binds the views, then sets up the toolbar, the colours and the ad. Each
 * onResume reloads the stored list from ObjectFileStore, merges any new speed from the intent,
 * saves the best three and fills the three rank labels.
 */
package com.tools.dbattery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tools.dbattery.R;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.common.MainApplication;

import app.util.ActivityHelper;
import app.util.AnalyticsLogger;
import app.util.AppPrefs;
import app.util.InterstitialAds;
import app.util.ObjectFileStore;
import app.util.ToolbarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpinnerRecordActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_asr_speed)
    TextView tvAsrSpeed;
    @Bind(R.id.fl_adView_nomal_10)
    FrameLayout flAdViewNomal10;
    @Bind(R.id.tv_acr_rank1)
    TextView tvAcrRank1;
    @Bind(R.id.tv_acr_rank2)
    TextView tvAcrRank2;
    @Bind(R.id.tv_acr_rank3)
    TextView tvAcrRank3;
    /**
     * Key under which the ranked list is read from and written to ObjectFileStore.
     */
    String recordKey = "spinnerRecord";
    /**
     * Replaced on each refreshRanks; after a new speed is merged it holds at most three values,
     * largest first.
     */
    List<Integer> speeds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner_record);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        AnalyticsLogger.logEvent2("指尖陀螺记录", "页面开启");
        ActivityHelper.setColor(this, Color.BLACK);
        ToolbarHelper.setup("", toolbar, this);
        toolbar.setBackgroundColor(Color.BLACK);
        AppPrefs.getInstance(MainApplication.instance).setAdState(0);
        InterstitialAds.load(flAdViewNomal10, "指尖陀螺转速界面", 0);
    }


    private void refreshRanks() {

        // A null result means nothing is stored yet, so the list starts empty.
        ArrayList<Integer> loadIntegerList = ObjectFileStore.loadIntegerList(recordKey);
        if (null != loadIntegerList) {
            speeds = loadIntegerList;
        } else {
            speeds = new ArrayList<>();
        }
        // Zero, the default when the extra is absent, means there is no new reading: only the
        // stored ranks are shown and the speed label keeps its layout text.
        int speed = getIntent().getIntExtra("speed", 0);
        if (speed != 0) {
            tvAsrSpeed.setText(getResources().getString(R.string.speed) + ":" + speed + " rpm");
            speeds.add(speed);
            // Sorts largest first; for example, stored 900, 700, 500 plus a new 800 gives 900,
            // 800, 700, 500.
            Collections.sort(speeds, new Comparator<Integer>() {
                @Override
                public int compare(Integer lhs, Integer rhs) {
                    return compareDescending(lhs, rhs);
                }

                public int compareDescending(Integer lhs, Integer rhs) {
                    return rhs - lhs;
                }
            });
            // Keeps the top three, so the example becomes 900, 800, 700; copying the subList into
            // a new ArrayList detaches it from the longer list before it is saved.
            if (speeds.size() > 3) {
                speeds = new ArrayList<>(speeds.subList(0, 3));
            }
            ObjectFileStore.saveList(speeds, recordKey);
            // Reset so a later onResume with the same intent does not add the speed again.
            getIntent().putExtra("speed", 0);
        }


        // Each label is set only when its rank exists, so with one stored speed the labels for
        // ranks two and three keep their layout text.
        if (null != speeds && speeds.size() > 0) {
            tvAcrRank1.setText(String.valueOf(speeds.get(0)) + "rpm");
        }
        if (null != speeds && speeds.size() > 1) {
            tvAcrRank2.setText(String.valueOf(speeds.get(1)) + "rpm");
        }
        if (null != speeds && speeds.size() > 2) {
            tvAcrRank3.setText(String.valueOf(speeds.get(2)) + "rpm");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume re-reads the file, so the ranks reflect any save made since the
        // activity was created.
        refreshRanks();
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown before finish, in place of the default back handling.
        InterstitialAds.show("指尖陀螺转速界面", 0);
        finish();
    }
}
