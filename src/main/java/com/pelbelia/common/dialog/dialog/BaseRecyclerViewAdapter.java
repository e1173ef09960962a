/*
 * Subclasses supply ViewHolder subclasses that inflate a layout, bind themselves by position and
 * report clicks. The adapter only delegates binding and keeps the attached RecyclerView, which it
 * uses for inflating and for the click callback.
 */
package com.pelbelia.common.dialog.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter whose holders inflate their own layout and bind themselves; item clicks go to the
 * OnItemClickListener.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewAdapter.ViewHolder> {

    private final Context mContext;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept for the holders, which inflate against it and pass it to the listener; holders are
        // created after attachment, so it is set by then.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBindView(position);
    }

    /**
     * Inner rather than static, so each holder can reach the adapter's context, RecyclerView and
     * listener.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(int layoutId) {
            // Passing the RecyclerView as parent with attach set to false gives the row proper
            // layout params without adding it to the list.
            super(LayoutInflater.from(mContext).inflate(layoutId, mRecyclerView, false));
            itemView.setOnClickListener(this);
        }

        public abstract void onBindView(int position);

        public <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getLayoutPosition is the position as currently laid out, which can differ from
                // the adapter position while updates are pending.
                mOnItemClickListener.onItemClick(mRecyclerView, itemView, getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }
}
