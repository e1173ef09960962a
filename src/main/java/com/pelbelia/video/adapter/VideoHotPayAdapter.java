/*
 * Lists the ways to pay with the same row look as VideoHotAdapter. A tap clears every check,
 * checks the tapped row and reports it to the item click listener. The row whose id is "balance"
 * shows its name with the currency symbol and coin count, and updateCoinValue refreshes that
 * figure.
 */
package com.pelbelia.video.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.video.R;
import com.pelbelia.video.bean.VideoHotPayBean;

import java.util.List;

/**
 * The ways to pay, one checked; the "balance" row shows the coin left.
 */
public class VideoHotPayAdapter extends RefreshAdapter<VideoHotPayBean> {

    private final String mMoneySymbol;
    /**
     * Read only when rows are bound, so a new value shows only after the refresh in
     * updateCoinValue.
     */
    private long mCoin;

    public VideoHotPayAdapter(Context context, List<VideoHotPayBean> list, String moneySymbol, long coin) {
        super(context);
        mList = list;
        mMoneySymbol = moneySymbol;
        mCoin = coin;
    }

    public void updateCoinValue(long coin) {
        mCoin = coin;
        // Refreshes the whole list because the balance row's position is not tracked.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = VideoHotAdapter.newHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            for (VideoHotPayBean bean : mList) {
                bean.setChecked(false);
            }
            mList.get(position).setChecked(true);
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoHotPayBean bean = mList.get(position);
        // For example, the symbol "$" and a coin value of 120 give "$120", which is formatted into
        // video_hot_balance together with the name. Rows with other ids show only their name.
        String text = "balance".equals(bean.getId())
                ? mContext.getString(R.string.video_hot_balance, bean.getName(), mMoneySymbol + mCoin) : bean.getName();
        VideoHotAdapter.bind(holder, text, bean.isChecked());
    }
}
