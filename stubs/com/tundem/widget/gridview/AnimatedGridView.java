package com.tundem.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.tundem.widget.gridview.adapter.AnimatedAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the AnimatedGridView library: a GridView over an AnimatedAdapter that can fade
 * whole rows out and then remove their items from the adapter.
 */
public class AnimatedGridView extends GridView {

    public AnimatedGridView(Context context) {
        super(context);
    }

    public AnimatedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnimatedAdapter getAnimatedAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof AnimatedAdapter ? (AnimatedAdapter) adapter : null;
    }

    /**
     * Fades and shrinks the visible cells of the given rows over durationMs, then removes their
     * items from the adapter, last position first. Without laid-out cells the items go at once.
     */
    public void animateDeleteRow(Set<Integer> rows, final int durationMs) {
        final AnimatedAdapter adapter = getAnimatedAdapter();
        if (adapter == null || rows == null || rows.isEmpty() || adapter.getCount() == 0) {
            return;
        }
        int columns = getNumColumns() > 0 ? getNumColumns() : 1;
        final List<Integer> positions = new ArrayList<>();
        for (int row : rows) {
            for (int p = row * columns; p < row * columns + columns && p < adapter.getCount(); p++) {
                positions.add(p);
            }
        }
        if (positions.isEmpty()) {
            return;
        }
        final List<View> fading = new ArrayList<>();
        for (int position : positions) {
            View child = getChildAt(position - getFirstVisiblePosition());
            if (child != null) {
                fading.add(child);
                child.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(durationMs);
            }
        }
        if (fading.isEmpty()) {
            removePositions(adapter, positions);
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                for (View child : fading) {
                    // The cells are recycled for the items that move up.
                    child.animate().cancel();
                    child.setAlpha(1f);
                    child.setScaleX(1f);
                    child.setScaleY(1f);
                }
                removePositions(adapter, positions);
            }
        }, durationMs);
    }

    private void removePositions(AnimatedAdapter adapter, List<Integer> positions) {
        for (int i = positions.size() - 1; i >= 0; i--) {
            int position = positions.get(i);
            if (position < adapter.getCount()) {
                adapter.removeItem(position);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
