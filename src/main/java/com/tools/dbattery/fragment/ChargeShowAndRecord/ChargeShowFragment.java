/*
 * Shows a grid of charge-show styles with an ad above it. onCreateView inflates and binds the
 * layout. onViewCreated then records page 0 as the current page, loads a native ad into the frame
 * and builds the grid. setupGrid pairs each thumbnail with the label at the same index and passes
 * the saved selection index to the adapter.
 */
package com.tools.dbattery.fragment.ChargeShowAndRecord;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tools.dbattery.R;
import com.tools.dbattery.adapter.ChargeShowAdapter;
import com.tools.dbattery.common.BaseFragment;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.view.cleanview.MyGridVIew;

import app.util.AppPrefs;
import app.util.ConfigPrefs;
import app.util.InterstitialAds;

/**
 * Super Charge Show
 */

public class ChargeShowFragment extends BaseFragment {

    @Bind(R.id.gv_charge_show)
    MyGridVIew gvChargeShow;
    @Bind(R.id.fl_adView5)
    FrameLayout flAdView5;
    /**
     * The four thumbnails are matched by position with the four labels built in setupGrid. Adding
     * a tile means extending both arrays.
     */
    private int[] thumbnailIds = {
            R.mipmap.cshow_default,
            R.mipmap.cshow_fid1,
            R.mipmap.cshow_fid2,
            R.mipmap.cshow_more,
    };

    private String[] labels = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_charge_show, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppPrefs.getInstance(MainApplication.instance).setCurrentPage(0);
        InterstitialAds.showAd(flAdView5, "充电秀natvie", 0);
        setupGrid();
    }

    private void setupGrid() {
        // The labels are the default string, then the fidget-spinner string with 1 and with 2
        // appended (string plus int, giving the text followed by "1" and by "2"), and an empty
        // label for the last "more" tile.
        labels = new String[]{MainApplication.instance.getResources().getString(R.string.default_),
                MainApplication.instance.getResources().getString(R.string.fidget_spinner) + 1,
                MainApplication.instance.getResources().getString(R.string.fidget_spinner) + 2,
                "",
        };
        // Reads the saved selected tile from "Charge_show_Index". It falls back to 0, the default
        // tile, when nothing is saved.
        int curPreviewIndex = ConfigPrefs.getInt("Charge_show_Index", 0);
        ChargeShowAdapter adapter = new ChargeShowAdapter(thumbnailIds, labels, curPreviewIndex);
        // The grid field is null only if binding did not set it. In that case the adapter is built
        // but not attached.
        if (gvChargeShow != null) {
            gvChargeShow.setAdapter(adapter);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
