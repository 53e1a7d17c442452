/*
 * Shows the stored charge records in a list, or a placeholder when there are none, and reloads
 * them every five seconds while the fragment is resumed. onCreateView inflates and binds the
 * views, and onViewCreated does the first load. onResume queues message 1009 with no delay, and
 * the handler answers it by calling refreshRecords and posting the same message again after 5000
 * ms. onPause removes every pending message, which ends that loop until the next resume.
 */
package com.tools.dbattery.fragment.ChargeShowAndRecord;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tools.dbattery.R;
import com.tools.dbattery.bean.ChargeRecordsInfo;
import com.tools.dbattery.common.BaseFragment;

import app.util.ChargeRecordAdapter;
import app.util.ObjectFileStore;

import java.util.ArrayList;

/**
 * Super Charge Record
 */
public class CharegeRecordFragment extends BaseFragment {

    /**
     * Holds the most recently loaded records. It is replaced on each refresh and is never null
     * once refreshRecords has run.
     */
    private ArrayList<ChargeRecordsInfo> records;

    @Bind(R.id.lv_acr)
    ListView lvAcr;
    @Bind(R.id.rl_acr_empty)
    RelativeLayout rlAcrEmpty;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshRecords();
    }

    private void refreshRecords() {
        // Reads the list stored under the fixed key "chargeRecords". A null result, such as when
        // nothing has been stored, is turned into an empty list below.
        records = ObjectFileStore.loadChargeRecords("chargeRecords");
        if (records == null) {
            records = new ArrayList<ChargeRecordsInfo>();
        }

        // An empty list shows the placeholder and hides the ListView. Otherwise the reverse
        // happens; the list's adapter is made once and given the reloaded records on each
        // refresh, so the list keeps its scroll position.
        if (records == null || records.size() == 0) {
            rlAcrEmpty.setVisibility(View.VISIBLE);
            lvAcr.setVisibility(View.GONE);
        } else if (records.size() > 0) {
            rlAcrEmpty.setVisibility(View.GONE);
            lvAcr.setVisibility(View.VISIBLE);
            ChargeRecordAdapter adapter = lvAcr.getAdapter() instanceof ChargeRecordAdapter
                    ? (ChargeRecordAdapter) lvAcr.getAdapter() : new ChargeRecordAdapter();
            if (records != null && records.size() > 0) {
                adapter.setRecords(records);
            }
            if (lvAcr.getAdapter() == adapter) {
                adapter.notifyDataSetChanged();
            } else {
                lvAcr.setAdapter(adapter);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_charge_records, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;

    }


    @Override
    public void onResume() {
        super.onResume();
        // A delay of 0 queues the first refresh to run on the handler's thread just after onResume
        // returns. The handler then keeps rescheduling itself.
        refreshHandler.sendEmptyMessageDelayed(1009, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every pending message and callback of this handler. Without this
        // the five-second reload would go on while the fragment is paused.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment. That is why
     * refreshRecords, which changes view visibility, runs on that thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1009:
                    refreshRecords();
                    //5s后再次更新
                    refreshHandler.sendEmptyMessageDelayed(1009, 5000);
                    break;
            }
        }
    };

}
