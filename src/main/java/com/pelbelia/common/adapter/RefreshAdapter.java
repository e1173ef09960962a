/*
 * Base list adapter that owns the item list, the inflater and an item click listener. It also
 * offers a click throttle that subclasses call from their own click handlers.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a CommonRefreshView: the first page replaces the list, later pages are appended.
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final long CLICK_INTERVAL = 500;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList = new ArrayList<>();
    protected OnItemClickListener<T> mOnItemClickListener;
    private long mLastClickTime;

    public RefreshAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * False for a click that follows the last one too closely.
     */
    protected boolean canClick() {
        // Example: a click at 1000 ms passes; one at 1300 ms (300 < 500) is rejected and leaves
        // the stamp at 1000, so a click at 1600 ms passes.
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < CLICK_INTERVAL) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it bypass the notify
     * calls.
     */
    public List<T> getList() {
        return mList;
    }

    public void refreshData(List<T> list) {
        // The same list object is cleared and refilled, so references from getList stay valid.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void insertList(List<T> list) {
        // start is the old size: 10 items plus 5 new ones notify the range (10, 5).
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
