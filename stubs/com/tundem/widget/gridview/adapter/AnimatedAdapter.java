package com.tundem.widget.gridview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AnimatedGridView library's adapter base: keeps a list of items that
 * AnimatedGridView adds to and removes from. Subclasses may keep their own list instead and
 * override the item methods.
 */
public abstract class AnimatedAdapter extends BaseAdapter {

    protected final List<Object> items = new ArrayList<>();

    public void addItem(Object item, boolean isAnimationDisabled) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The item view is the subclass's; the base hands back the view it is given.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
