/*
 * Shows at most the first five BatterySipper entries of the supplied list. Each row has an icon, a
 * name, a bar set to the whole-number part of the entry's share, and the share with two decimals.
 * Clicks go to an optional listener, together with the row's current adapter position.
 */
package com.tools.dbattery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tools.dbattery.R;
import com.tools.dbattery.bean.BatterySipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Short power rank: the first five apps of the list with icon, name, bar and percent. A tap on a
 * row goes to the item click listener.
 */
public class RankAadapter_size5 extends RecyclerView.Adapter<RankAadapter_size5.RankViewHolder> {

    /**
     * The row cap that getItemCount applies.
     */
    private static final int MAX_ROWS = 5;

    private List<BatterySipper> sippers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setData(List<BatterySipper> list) {
        // Null becomes an empty list. The given list is held, not copied.
        sippers = list == null ? new ArrayList<BatterySipper>() : list;
        notifyDataSetChanged();
    }

    public void setSippers(List<BatterySipper> list) {
        // Another name for setData.
        setData(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_item_size5, parent, false);
        return new RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RankViewHolder holder, int position) {
        BatterySipper sipper = sippers.get(position);
        if (sipper != null) {
            holder.icon.setImageDrawable(sipper.getIcon());
            holder.name.setText(sipper.getName());
            double percentOfTotal = sipper.getPercentOfTotal();
            // The cast truncates, so a share of 12.87 sets the bar to 12.
            holder.progressBar.setProgress((int) percentOfTotal);
            // Two decimals followed by a literal percent sign: 12.87 becomes "12.87%".
            holder.percent.setText(String.format("%1$.2f%%", percentOfTotal));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the row is clicked, so it reflects where the row
                    // is at that moment.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the rows: a list of 12 gives 5, a list of 3 gives 3.
        return Math.min(MAX_ROWS, sippers.size());
    }

    static class RankViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        ProgressBar progressBar;
        TextView percent;

        RankViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_rank_icon);
            name = (TextView) itemView.findViewById(R.id.tv_rank_name);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_rank);
            percent = (TextView) itemView.findViewById(R.id.tv_rank_percent);
        }
    }
}
