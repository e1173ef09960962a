package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.bean.MobileAreaBean;

public class AreaAdapter extends RefreshAdapter<MobileAreaBean> {

    public AreaAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mName;
        TextView mCode;

        public Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(android.R.id.text1);
            mCode = itemView.findViewById(android.R.id.text2);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (canClick() && mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            });
        }

        void setData(MobileAreaBean bean) {
            mName.setText(bean.getName());
            mCode.setText("+" + bean.getCode());
        }
    }
}
