/*
 * Shows installed apps as a grid of icon-and-name cells in a RecyclerView. It inflates with the
 * context given to the constructor and reads from the supplied list at bind time.
 */
package com.tools.dbattery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.dbattery.R;
import com.tools.dbattery.bean.AppBean;

import java.util.List;

public class GameGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public List<AppBean> appList;

    /**
     * Leaves context and appList null; the public fields must be set before the adapter is
     * attached, because creating views and counting items read them.
     */
    public GameGridAdapter() {
    }

    public GameGridAdapter(Context context, List<AppBean> applicationList) {
        this.context = context;
        appList = applicationList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_game_gird_layout, parent, false);
        return new AppViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppViewHolder) {
            // Apps without an icon fall back to the default launcher drawable.
            if (appList.get(position).icLauncher == null) {
                ((AppViewHolder) holder).icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher_default));
            }else {
                ((AppViewHolder) holder).icon.setImageDrawable(appList.get(position).icLauncher);
            }
            ((AppViewHolder) holder).name.setText(appList.get(position).appName);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so a change to the shared list shows only after the caller
        // notifies the adapter.
        return appList.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        TextView name,size;


        public AppViewHolder(View itemView) {
            super(itemView);
            icon= (ImageView) itemView.findViewById(R.id.iv_grid_icon);
            name= (TextView) itemView.findViewById(R.id.tv_grid_name);
            size= (TextView) itemView.findViewById(R.id.tv_grid_size);

        }
    }
}
