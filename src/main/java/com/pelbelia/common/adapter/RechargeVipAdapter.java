/*
 * Shows a list of VIP purchase options in a RecyclerView, one card per VipBean from the inherited
 * list. Each holder is inflated once and wired to one shared click listener. Binding stores the
 * bean as the row's tag, and a click reads that tag back and hands the bean to the item-click
 * listener. All binding goes through the payload overload of onBindViewHolder.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelia.common.R;
import com.pelbelia.common.bean.VipBean;

import java.util.List;

public class RechargeVipAdapter extends RefreshAdapter<VipBean> {

    public RechargeVipAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_recharge_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        // Takes the first payload, or null on a full rebind, and binds the item at this position.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((Vh) vh).setData(mList.get(position), position, payload);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {

    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mImageView;
        TextView mTitle;
        TextView mTip;
        TextView mPay;
        TextView mDelLine;

        public Vh(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.imageview);
            mTitle = itemView.findViewById(R.id.title);
            mTip = itemView.findViewById(R.id.tip);
            mPay = itemView.findViewById(R.id.pay_money);
            mDelLine = itemView.findViewById(R.id.del_pay);
            // Draws a line through the original price shown in this view.
            mDelLine.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // One listener serves every row; it finds which row was clicked through the view's tag
            // set in setData.
            itemView.setOnClickListener(mClickListener);
        }

        void setData(VipBean bean, int position, Object payload) {
            if (bean == null) {
                return;
            }
            // The click listener relies on this tag; a null bean returns before it, leaving any
            // earlier tag in place.
            itemView.setTag(bean);

            // The same drawable shows while the thumbnail loads and when loading fails.
            Glide.with(mContext)
                    .asDrawable()
                    .load(bean.getThumb())
                    .placeholder(R.drawable.vip_30day)
                    .error(R.drawable.vip_30day)
                    .into(mImageView);

            mTitle.setText(bean.getTitle());
            mTip.setText(bean.getTip());
            mPay.setText(bean.getPay()+"");
            // For example, a del pay of 98 shows as 原价：98 with the strike-through applied.
            mDelLine.setText("原价："+bean.getDelPay());
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // canClick comes from the base adapter and can stop the click before any tag is read.
            if (!canClick()) {
                return;
            }
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            if (mOnItemClickListener != null) {
                // The position argument is always 0 here, so listeners must use the bean rather
                // than the index.
                mOnItemClickListener.onItemClick((VipBean) tag, 0);
            }
        }
    };

    public void updateItem(String uid, int action) {
    }
}
