/*
 * Supplies process icons to a grid through the AnimatedAdapter base class. The process list is set
 * by reference through setProcesses and changed by addItem and removeItem. getView renders each
 * icon itself and then passes the call on to the superclass.
 */
package app.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tools.dbattery.R;
import com.tools.dbattery.bean.ProcessInfo;
import com.tundem.widget.gridview.adapter.AnimatedAdapter;

import java.util.List;

public class ProcessIconAdapter extends AnimatedAdapter {
    List<ProcessInfo> processes;

    int columnCount = 6;

    private OnLastItemAnimationEndListener lastItemAnimationEndListener;
    private Context context;


    @Override
    public void removeItem(int position) {
        // Any exception from the removal, such as an out-of-range position or an unset list, is
        // printed and ignored, leaving the list as it was.
        try {
            processes.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItem(Object item, boolean isAnimationDisabled) {
        // The superclass runs before the cast, so an item that is not a ProcessInfo fails only
        // after the base class has handled it.
        super.addItem(item, isAnimationDisabled);
        processes.add((ProcessInfo) item);
    }

    @Override
    public int getCount() {
        return processes == null ? 0 : processes.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no guard for a null list.
        return processes.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setProcesses(List<ProcessInfo> processes) {
        this.processes = processes;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        context = parent.getContext();

        View itemView = convertView;
        if (itemView == null) {
            itemView = View.inflate(context, R.layout.simple_iamgeview,
                    null);
        }
        ImageView iconImage = (ImageView) itemView.findViewById(R.id.simple_iv);
        iconImage.setImageDrawable(processes.get(position).getAppIcon());

        ViewGroup.LayoutParams layoutParams = iconImage.getLayoutParams();

        if (layoutParams != null) {
            Log.d("imageView", layoutParams.width + " " + layoutParams.height);
        } else {
            Log.d("imageView", "null");
        }

        // the superclass gets the original convertView, which may be null
        super.getView(position, convertView, parent);

        // The view returned by the superclass is discarded; this adapter's own inflated view is
        // what the grid shows.
        return itemView;
    }

    /**
     * Sets the OnLastItemAnimationEndListener listener.
     *
     * @param listener - the OnLastItemAnimationEndListener listener.
     */
    public void setOnLastItemAnimationEndListener(OnLastItemAnimationEndListener listener) {
        this.lastItemAnimationEndListener = listener;
    }


    public interface OnLastItemAnimationEndListener {
    }
}
