/*
 * Lists dialing areas as two text lines, the name above the code with a "+" in front. A tapped row
 * is reported to the adapter's item click listener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.TwoLineAdapter;
import com.pelbelia.main.bean.MobileAreaBean;

public class AreaAdapter extends TwoLineAdapter<MobileAreaBean> {

    public AreaAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getLine1(MobileAreaBean bean) {
        return bean.getName();
    }

    @Override
    protected String getLine2(MobileAreaBean bean) {
        // A code of "86" shows as "+86".
        return "+" + bean.getCode();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not bind time, so a row that has moved still
            // reports its current bean. NO_POSITION, seen while a change is pending, is ignored.
            int position = holder.getAdapterPosition();
            if (canClick() && mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        });
        return holder;
    }
}
