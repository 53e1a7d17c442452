/*
 * Adapts a list of charge records to rows of an Android list view. setRecords swaps in the list by
 * reference, and getCount and getRecord treat a null list as empty. getView inflates each row once
 * and caches its text views in a ViewHolder stored as the view tag, so recycled rows skip the
 * lookups.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tools.dbattery.R;
import com.tools.dbattery.bean.ChargeRecordsInfo;
import com.tools.dbattery.common.MainApplication;

import java.util.List;

public class ChargeRecordAdapter extends BaseAdapter {
    private List<ChargeRecordsInfo> records;

    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, matching getRecord's null return for the same case.
        return records == null ? 0 : records.size();
    }

    public ChargeRecordsInfo getRecord(int i) {
        return records != null ? records.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // A null view means there is no row to recycle; otherwise the tag set below already holds
        // that row's holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(MainApplication.instance, R.layout.item_charge_record_layout, null);
            viewHolder.beginTimeText = (TextView) view.findViewById(R.id.tv_icrl_begintime);
            viewHolder.batteryLevelText = (TextView) view.findViewById(R.id.tv_icrl_batterylevel);
            viewHolder.boostTimeText = (TextView) view.findViewById(R.id.tv_icrl_boost_time);
            viewHolder.coolTimeText = (TextView) view.findViewById(R.id.tv_icrl_cool);
            viewHolder.durationText = (TextView) view.findViewById(R.id.tv_icrl_duration);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ChargeRecordsInfo record = getRecord(i);
        // With no record the row keeps whatever text it last showed.
        if (record != null) {
            viewHolder.beginTimeText.setText(record.beaginTime);
            // For levels 20 and 80 this reads "From 20 To 80"; the duration gets an "m" suffix,
            // and the boost and cooler counts are each followed by a space and the localized time
            // string.
            viewHolder.batteryLevelText.setText("From " + record.beaginLevel + " To " + record.endLevel);
            viewHolder.durationText.setText(record.charegTime + "m");
            viewHolder.boostTimeText.setText(record.boostTime + " " +
                    MainApplication.instance.getResources().getString(R.string.time));
            viewHolder.coolTimeText.setText(record.coolerTime + " " +
                    MainApplication.instance.getResources().getString(R.string.time));
        }


        return view;
    }

    public void setRecords(List<ChargeRecordsInfo> records) {
        this.records = records;
    }

    static class ViewHolder {
        TextView beginTimeText;
        TextView durationText;
        TextView batteryLevelText;
        TextView boostTimeText;
        TextView coolTimeText;

        private ViewHolder() {
        }
    }
}
