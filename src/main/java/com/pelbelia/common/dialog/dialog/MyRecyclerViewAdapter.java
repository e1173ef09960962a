/*
 * Adapts a list of items of type T to BaseRecyclerViewAdapter: setData swaps in the list and
 * refreshes the view, while getItem and getItemCount read that same list, so subclasses bind each
 * row from getItem(position).
 */
package com.pelbelia.common.dialog.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseRecyclerViewAdapter over a list of items.
 */
public abstract class MyRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter {

    private List<T> mData = new ArrayList<>();

    public MyRecyclerViewAdapter(Context context) {
        super(context);
    }

    public void setData(List<T> data) {
        // Keeps the caller's list itself, not a copy, so later edits to it show only after another
        // notify.
        mData = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public abstract class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {

        public ViewHolder(int layoutId) {
            super(layoutId);
        }
    }
}
