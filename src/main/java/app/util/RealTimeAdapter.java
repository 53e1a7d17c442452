/*
 * Adapts a list of running-process entries to list rows in one of two layouts chosen by viewMode.
 * Mode 3 uses a compact row and shows at most three rows; any other mode uses a full row with a
 * stop button. Both layouts share one ViewHolder class kept as the view tag, and row 0, when
 * present, shows the default launcher icon with its cpuPercent text alone. In the full layout, the
 * stop button on other rows is enabled only for non-system processes and opens that app's details
 * screen.
 */
package app.util;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.dbattery.R;
import com.tools.dbattery.bean.RealTimeProcessInfo;
import com.tools.dbattery.bean.Utils;
import com.tools.dbattery.common.MainApplication;

import java.util.List;

public class RealTimeAdapter extends BaseAdapter {

    /**
     * These are public fields, so callers can also set them directly and bypass the empty-list
     * check in setProcesses.
     */
    public List<RealTimeProcessInfo> processes;
    public int viewMode;

    @Override
    public Object getItem(int i) {
        return getProcess(i);
    }

    @Override
    public int getCount() {
        // For example, five entries give five rows in other modes and three in mode 3.
        int size = processes == null ? 0 : processes.size();
        // Mode 3 shows at most three rows.
        return viewMode == 3 ? Math.min(3, size) : size;
    }

    public RealTimeProcessInfo getProcess(int i) {
        return processes != null ? processes.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Any mode other than 3 falls back to the full layout.
        return viewMode != 3 ? getDefaultView(i, view) : getSize3View(i, view);
    }

    /**
     * Builds the compact row: it binds the name, usage text and icon but never touches stopButton,
     * which stays null in holders made here.
     */
    private View getSize3View(int i, View view) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(MainApplication.instance, R.layout.item_real_time_size3, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_size3_name);
            viewHolder.cpuMemoryView = (TextView) view.findViewById(R.id.tv_size3_cpu_and_momory);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_size3_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        RealTimeProcessInfo info = getProcess(i);
        if (i == 0) {
            if (info != null) {
                viewHolder.nameView.setText(info.appName);
                viewHolder.cpuMemoryView.setText(info.cpuPercent);
                viewHolder.iconView.setImageDrawable(MainApplication.instance
                        .getResources().getDrawable(R.mipmap.ic_launcher_default));
            }
        } else {
            if (info != null) {
                viewHolder.nameView.setText(info.appName);
                // Joins the CPU text, three spaces, the localized memory label, a colon and
                // memorySize into one line.
                viewHolder.cpuMemoryView.setText("CPU: " + info.cpuPercent+ "   "+
                   MainApplication.instance.getResources().getString(R.string.memory) +
                        ":" + info.memorySize);
                viewHolder.iconView.setImageDrawable(info.icon);
            }
        }

        return view;
    }

    @NonNull
    private View getDefaultView(int i, View view) {
        ViewHolder viewHolder;

        // Declared final so the click listener below can capture this row's entry.
        final RealTimeProcessInfo info;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(MainApplication.instance, R.layout.item_real_time, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_irt_name);
            viewHolder.cpuMemoryView = (TextView) view.findViewById(R.id.tv_irt_cpu_and_memory);
            viewHolder.stopButton = (TextView) view.findViewById(R.id.tv_irt_stop);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_irt_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        info = getProcess(i);
        // Row 0 uses the same plain layout as in mode 3, with the stop button disabled.
        if (i == 0) {
            if (info != null) {
                viewHolder.stopButton.setBackground(MainApplication.instance
                        .getResources().getDrawable(R.drawable.shape_btn_raal_stop));
                viewHolder.stopButton.setEnabled(false);
                viewHolder.nameView.setText(info.appName);
                viewHolder.cpuMemoryView.setText(info.cpuPercent);
                viewHolder.iconView.setImageDrawable(MainApplication.instance
                        .getResources().getDrawable(R.mipmap.ic_launcher_default));
            }
        } else {
            //其他，cpu占有，结束按钮
            if (info != null) {
                viewHolder.nameView.setText(info.appName);
                viewHolder.cpuMemoryView.setText("CPU: " + info.cpuPercent+ "   "
                       + MainApplication.instance.getResources().getString(R.string.memory)
                        + ":" + info.memorySize);

                viewHolder.iconView.setImageDrawable(info.icon);
                // System processes get the inactive style and a disabled button; only the else
                // branch attaches a listener.
                if (info.isSys) {
                    viewHolder.stopButton.setBackground(MainApplication.instance
                            .getResources().getDrawable(R.drawable.shape_btn_raal_stop));
                    viewHolder.stopButton.setEnabled(false);
                } else {
                    viewHolder.stopButton.setEnabled(true);
                    viewHolder.stopButton.setBackground(MainApplication.instance
                            .getResources().getDrawable(R.drawable.main_btn_bg));
                    // A new listener is made on each bind and captures this row's info, so a click
                    // opens details for the package shown in that row.
                    viewHolder.stopButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Logs the click and sets a stop_click flag before opening the system
                            // app details screen for the package.
                            AnalyticsLogger.logEvent2("RealTime_stop", "点击");
                            ConfigPrefs.putBoolean("stop_click", true);
                            Utils.showInstalledAppDetails(MainApplication.instance, info.packageName);
                        }
                    });
                }
            }
        }
        return view;
    }

    public void setProcesses(List<RealTimeProcessInfo> processes) {
        // A null or empty list is ignored, so any previous list keeps being shown.
        if (processes != null && processes.size() > 0) {
            this.processes = processes;
        }
    }

    /**
     * The new mode changes both the layout and the row cap, and takes effect on the next getCount
     * and getView calls.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }



    /**
     * Holds the views found once per inflated row, so recycled rows are bound without further
     * findViewById calls.
     */
    static class ViewHolder {
        TextView nameView;
        TextView cpuMemoryView;
        TextView stopButton;
        ImageView iconView;

        private ViewHolder() {
        }
    }
}
