/*
 * Binds each Advance_Mode_data to an item_mode row and keeps BatteryPrefs in step with taps. The
 * row whose id equals the stored mode id shows the mark. Tapping any row applies that mode through
 * PowerModeApplier, stores its id and the mode flag, and rebinds all rows so the mark moves. Rows
 * with an id above zero get a delete button that removes the mode from ModeDatabase and, if that
 * succeeds, from the list.
 */
package com.tools.dbattery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.dbattery.R;
import com.tools.dbattery.bean.Advance_Mode_data;

import app.util.BatteryPrefs;
import app.util.ModeDatabase;
import app.util.PowerModeApplier;

import java.util.ArrayList;

/**
 * Power modes: name, a summary of the settings and a mark on the mode in use. A tap applies the
 * mode; saved custom modes (id > 0) can also be deleted.
 */
public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ModeViewHolder> {

    private Context context;
    /**
     * The list passed in is kept by reference, not copied, so a delete also removes the entry from
     * the caller's list.
     */
    private ArrayList<Advance_Mode_data> modes;

    public ModeAdapter(Context context, ArrayList<Advance_Mode_data> modes) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and binding need no null checks.
        this.modes = modes == null ? new ArrayList<Advance_Mode_data>() : modes;
    }

    public void updateModes(ArrayList<Advance_Mode_data> modes) {
        this.modes = modes == null ? new ArrayList<Advance_Mode_data>() : modes;
        notifyDataSetChanged();
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode, parent, false);
        return new ModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ModeViewHolder holder, int position) {
        final Advance_Mode_data mode = modes.get(position);
        holder.name.setText(mode.getName());
        holder.summary.setText(summaryOf(mode));
        // INVISIBLE rather than GONE, so the row's layout stays the same whether or not it is
        // marked.
        holder.selected.setVisibility(mode.getId() == BatteryPrefs.getMode(context) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PowerModeApplier.applyMode(context, mode, true, true);
                BatteryPrefs.setMode(context, mode.getId());
                BatteryPrefs.setModeFlag(context, true);
                Toast.makeText(context, mode.getName(), Toast.LENGTH_SHORT).show();
                // A full rebind is needed because the row that was marked before must lose its
                // mark, not just the tapped row.
                notifyDataSetChanged();
            }
        });
        // Only saved custom modes, those with an id above zero, can be deleted; other rows hide
        // the button.
        if (mode.getId() > 0) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because earlier removals shift rows after
                    // binding. NO_POSITION means the row is no longer bound in place.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION && ModeDatabase.getInstance(context).deleteMode(mode)) {
                        // The row leaves the list only if the database reports that the delete
                        // succeeded.
                        modes.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            });
        } else {
            holder.delete.setVisibility(View.GONE);
            // Holders are recycled, so a listener left over from a custom row must be removed
            // here.
            holder.delete.setOnClickListener(null);
        }
    }

    /**
     * e.g. "Brightness 50% · Timeout 15 sec · Wi-Fi ON · Bluetooth OFF · Sync OFF · Vibrate OFF".
     */
    private String summaryOf(Advance_Mode_data mode) {
        // standbytime is used as an index into timeoutLabels, so it must be a valid position in
        // that array.
        return context.getString(R.string.mode_summary, mode.getBrightness() + "%",
                PowerModeApplier.timeoutLabels[mode.getStandbytime()],
                onOff(mode.isWifi()), onOff(mode.isBluetooth()), onOff(mode.isSynch()), onOff(mode.isVibrate()));
    }

    private String onOff(boolean on) {
        return context.getString(on ? R.string.ON : R.string.OFF);
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    static class ModeViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView summary;
        ImageView selected;
        ImageView delete;

        ModeViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_mode_name);
            summary = (TextView) itemView.findViewById(R.id.tv_mode_summary);
            selected = (ImageView) itemView.findViewById(R.id.iv_mode_selected);
            delete = (ImageView) itemView.findViewById(R.id.iv_mode_delete);
        }
    }
}
