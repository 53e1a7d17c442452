/*
 * Alert screen offering a clean action or dismissal. After binding, onCreate wires two listeners:
 * the clean button opens OptimizieCommonActivity, logs an analytics event and finishes, while the
 * close icon only logs and finishes. As a Dismissible it reports false from isDismissible.
 */
package com.tools.dbattery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tools.dbattery.R;
import com.tools.dbattery.activity.optimize.OptimizieCommonActivity;
import com.tools.dbattery.common.BaseActivity;

import app.util.AnalyticsLogger;
import app.util.Dismissible;

public class MemoryAlertActivity extends BaseActivity implements Dismissible{

    @Bind(R.id.bt_clean)
    Button mBtClean;
    @Bind(R.id.ll_alert_content)
    LinearLayout llAlertContent;
    @Bind(R.id.iv_alert_close_quick_panel)
    ImageView ivAlertClose;
    @Bind(R.id.activity_delete_app)
    LinearLayout activityDeleteApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_memory);
        // Binding must come before the listeners are set, since mBtClean and ivAlertClose are null
        // until then.
        ButterKnife.bind(this);
        mBtClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MemoryAlertActivity.this,OptimizieCommonActivity.class);
                startActivity(intent);
                AnalyticsLogger.getInstance(MemoryAlertActivity.this).logEvent("内存不足弹窗确定" , "点击进去优化");
                // Finishing right after startActivity drops the alert from the back stack, so back
                // from the optimizer does not return here.
                finish();
            }
        });

        ivAlertClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.getInstance(MemoryAlertActivity.this).logEvent("内存不足弹窗关闭" , "点击关闭弹窗");
                finish();
            }
        });
    }

    @Override
    public boolean isDismissible() {
        return false;
    }
}
