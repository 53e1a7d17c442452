package com.tools.dbattery.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tools.dbattery.R;
import com.tools.dbattery.activity.ScreenChargPreviewActivity;
import com.tools.dbattery.common.MainApplication;

import app.util.ConfigPrefs;
import app.util.DensityUtil;
import app.util.AnalyticsLogger;
import com.squareup.picasso.Picasso;

/**
 * One row per charge-show style. iconIds and labels are parallel arrays, so labels must be at
 * least as long as iconIds because getCount uses iconIds.length.
 */
public class ChargeShowAdapter extends BaseAdapter {
    private int[] iconIds;
    private String[] labels;
    /**
     * Position whose checkbox is drawn checked. There is no range check, so a value outside
     * 0..count-1 leaves every row unchecked.
     */
    private int selectedIndex;

    public ChargeShowAdapter(int[] iconIds, String[] labels, int selectedIndex) {
        this.iconIds = iconIds;
        this.labels = labels;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_charge_show_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The last entry is drawn differently. Its checkbox is hidden but INVISIBLE keeps its
        // space, its image is set directly at wrap_content with a 160dp minimum height, and a
        // reused row's listeners are removed.
        if (position == iconIds.length - 1) {
            viewHolder.cbIcsl.setOnCheckedChangeListener(null);
            viewHolder.ivIcsl.setOnClickListener(null);
            viewHolder.cbIcsl.setVisibility(View.INVISIBLE);
            viewHolder.ivIcsl.setLayoutParams(new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            viewHolder.ivIcsl.setMinimumHeight(DensityUtil.dp(160.0F));
            viewHolder.ivIcsl.setImageResource(iconIds[position]);
        } else {
            // A row reused from the last entry gets the regular checkbox and image size back.
            viewHolder.cbIcsl.setVisibility(View.VISIBLE);
            viewHolder.ivIcsl.setLayoutParams(new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(160.0F)));
            Picasso.with(MainApplication.instance).load(iconIds[position]).into(viewHolder.ivIcsl);
            viewHolder.cbIcsl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking the row that is already selected, as binding does, changes nothing.
                    if (isChecked && selectedIndex != position) {
                        // The saved index is zero-based while the event label is one-based. For
                        // example, position 0 is logged as "1".
                        ConfigPrefs.putInt("Charge_show_Index", position);
                        AnalyticsLogger.logSuperBatteryEvent("充电秀选择了" + (position + 1));
                        selectedIndex = position;
                        // Only one row stays checked because this redraw unchecks the previously
                        // selected row.
                        notifyDataSetChanged();
                    }
                }
            });
            viewHolder.ivIcsl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainApplication.instance, ScreenChargPreviewActivity.class);
                    intent.putExtra("preview_position", position);
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainApplication.instance.startActivity(intent);
                }
            });

        }
        viewHolder.tvIcsl.setText(labels[position]);
        // This runs after the listener is attached, so when a reused row flips to checked here,
        // the listener also fires for this position and finds it already selected.
        if (selectedIndex == position) {
            viewHolder.cbIcsl.setChecked(true);
        } else {
            viewHolder.cbIcsl.setChecked(false);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.cb_icsl)
        CheckBox cbIcsl;
        @Bind(R.id.iv_icsl)
        ImageView ivIcsl;
        @Bind(R.id.tv_icsl)
        TextView tvIcsl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
