/*
 * Lists the saved battery power modes from ModeDatabase in a vertical list and lets the user add a
 * custom mode through a floating button. onCreateView inflates the layout, logs a page-open event,
 * loads all modes into a ModeAdapter and counts online openings in
 * PowerModeApplier.onlineOpenCount. The button starts BT_Advance_Customized_Mode for a result, and
 * onActivityResult reloads the modes into the same adapter when that screen reports a change.
 */
package com.tools.dbattery.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tools.dbattery.R;
import com.tools.dbattery.activity.csr.BT_Advance_Customized_Mode;
import com.tools.dbattery.adapter.ModeAdapter;
import com.tools.dbattery.bean.Advance_Mode_data;
import com.tools.dbattery.common.BaseFragment;
import com.tools.dbattery.common.MainApplication;

import app.util.AnalyticsLogger;
import app.util.ModeDatabase;
import app.util.PowerModeApplier;

import java.util.ArrayList;

public class SaverModeFragment extends BaseFragment {
    /**
     * These four fields are set by SaverModeFragment$$ViewBinder.bind and nulled by its unbind,
     * which onDestroyView triggers.
     */
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.ll_bat_mode_list)
    RelativeLayout llBatModeList;
    @Bind(R.id.fl_adView_nomal_10)
    FrameLayout flAdViewNomal10;
    private ConnectivityManager connectivityManager;
    private View rootView = null;
    /**
     * Separate from the bound recyclerview field; this one is found directly in onCreateView and
     * holds the adapter.
     */
    private RecyclerView recyclerView = null;
    /**
     * Rows last read from the database, replaced as a whole on each reload.
     */
    private ArrayList<Advance_Mode_data> modeList = null;
    private ModeAdapter modeAdapter = null;

    /**
     * Returns a fragment with no arguments; nothing in this class reads any.
     */
    public static SaverModeFragment newInstance() {
        return new SaverModeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AnalyticsLogger.getInstance(MainApplication.instance).logEvent("Fragment_\u667a\u80fd\u6a21\u5f0f", "\u9875\u9762\u5f00\u542f");
        rootView = inflater.inflate(R.layout.btry_mode_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // setHasFixedSize tells the list that changes in adapter content do not change the size of
        // the list view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        //receive data from db and create list to show data
        modeList = ModeDatabase.getInstance(getActivity()).getAllModes();
        modeAdapter = new ModeAdapter(getActivity(), modeList);
        recyclerView.setAdapter(modeAdapter);

        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // onlineOpenCount goes up by one each time this view is created while a network is available and
        // connected.
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            if (PowerModeApplier.onlineOpenCount == 0) {
                PowerModeApplier.onlineOpenCount = PowerModeApplier.onlineOpenCount + 1;
            } else {
                PowerModeApplier.onlineOpenCount = PowerModeApplier.onlineOpenCount + 1;
            }
        }


        // This local button is looked up in rootView and shadows the bound fab field.
        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fea700")));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsLogger.logSuperBatteryEvent("mode页面点击添加自定义按钮");
                Intent intent = new Intent(getActivity(), BT_Advance_Customized_Mode.class);
                intent.putExtra("Mode", "Advance_Customized_Mode");
                // Request code 0 is not checked on return, so any OK result reaches the handling
                // in onActivityResult.
                startActivityForResult(intent, 0);
            }
        });


        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result must carry an intent with a "Mode" extra, or the calls below fail.
        if (resultCode == Activity.RESULT_OK) {
            String modeType = data.getStringExtra("Mode");
            // The other screen signals a change through the intent flags; only a value of exactly
            // 1 triggers the reload.
            int resultStatus = data.getFlags();
            if (modeType.equalsIgnoreCase("Advance_Customized_Mode")) {
                if (resultStatus == 1) {
                    modeList = ModeDatabase.getInstance(getActivity()).getAllModes();
                    // The existing adapter receives the new list rather than being replaced, so
                    // the list view keeps the same adapter.
                    modeAdapter.updateModes(modeList);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the four @Bind fields through the binder's unbind.
        ButterKnife.unbind(this);
    }

}
