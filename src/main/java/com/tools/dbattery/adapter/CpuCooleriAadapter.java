/*
 * Feeds a RecyclerView with a ranked list of battery users, each row showing an app's icon, name,
 * share bar and percentage, with a single ad row spliced in at adapter position 3 once there are
 * at least four entries. setData swaps the list and refreshes. getItemCount, getItemViewType and
 * bindViewHolder must agree on that offset, since rows after the ad read the list one index lower.
 * The context captured while creating holders is what a row's button later uses to open the app's
 * system details screen.
 */
package com.tools.dbattery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tools.dbattery.R;
import com.tools.dbattery.bean.BatterySipper;
import com.tools.dbattery.bean.Utils;

import app.util.InterstitialAds;

import java.util.ArrayList;
import java.util.List;

/**
 * rank list
 */

public class CpuCooleriAadapter extends RecyclerView.Adapter {


    /**
     * Set from the parent each time a holder is created, so it is only non-null after the first
     * onCreateViewHolder call.
     */
    private Context context;

    private int currentPosition;

    public void setCurrentPosition(int currentPosition) {

        this.currentPosition = currentPosition;
    }

    private List<BatterySipper> sippers = new ArrayList<>();

    public void setData(List<BatterySipper> list) {
        // A null list becomes an empty one, so getItemCount never dereferences null.
        sippers = list == null ? new ArrayList<BatterySipper>() : list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RankViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RankViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RankViewHolder rankViewHolder = null;
        // Type 1 gets the ad layout; AdViewHolder extends RankViewHolder only so both fit the same
        // return type, and binding never reads its row views.
        if (viewType == 0) {
            context = parent.getContext();
            View inflate = LayoutInflater.from(context).inflate(R.layout.rank_item_layout_white2, parent, false);
            rankViewHolder = new RankViewHolder(inflate);
        } else {
            context = parent.getContext();
            View inflate = LayoutInflater.from(context).inflate(R.layout.google_ad, parent, false);
            rankViewHolder = new AdViewHolder(inflate);
        }
        return rankViewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        return position == 3 ? 1 : 0;
    }


    public void loadAdView(RankViewHolder holder) {
        try {
            FrameLayout adLayout = (FrameLayout) holder.itemView.findViewById(R.id.fl_adView5);
            if (adLayout != null) {
                InterstitialAds.showAd(adLayout, "cpuPowerUsage下面条目", 0);
            }

        } catch (Exception e) {

        }
    }

    public void bindViewHolder(RankViewHolder holder, int position) {
        if (position == 3) {
            loadAdView(holder);
        } else {
            // Rows after the ad shift back by one: with five sippers there are six rows, and
            // position 4 shows sippers.get(3) while position 5 shows sippers.get(4).
            if (position > 3) {
                position = position - 1;
            }
            final BatterySipper sipper = sippers.get(position);
            setCurrentPosition(position);
            if (sipper != null) {
                holder.icon.setBackgroundDrawable(sipper.getIcon());
                holder.name.setText(sipper.getName());
                double percentOfTotal = sipper.getPercentOfTotal();
                // The bar takes the percentage truncated toward zero, so 42.9 becomes 42, while
                // the text keeps two decimals.
                holder.progressBar.setProgress((int) percentOfTotal);
                holder.batteryValue.setText(formatPercent(percentOfTotal));
                holder.stopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.showInstalledAppDetails(context, sipper.getPackageName());
                    }
                });
            }

        }


    }

    private String formatPercent(double value) {
        // Two decimals and a literal percent sign, so 7.5 prints as 7.50%.
        return String.format("%1$.2f%%", value);
    }

    @Override
    public int getItemCount() {
        // From four sippers on, the ad row at position 3 is one more row.
        return sippers.size() > 3 ? sippers.size() + 1 : sippers.size();
    }

    class RankViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        ProgressBar progressBar;
        TextView batteryValue;
        TextView stopButton;

        public RankViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            name = (TextView) itemView.findViewById(R.id.app_name);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            batteryValue = (TextView) itemView.findViewById(R.id.battery_value);
            stopButton = (TextView) itemView.findViewById(R.id.stop_btn);

        }
    }

    class AdViewHolder extends RankViewHolder {


        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
