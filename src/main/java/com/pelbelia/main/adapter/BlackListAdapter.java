/*
 * Shows blocked users by nickname, each row with a remove button. Tapping the button only reports
 * the bean through ActionListener. The row goes away when the caller later calls removeItem with
 * that user's id, which finds the first match in mList and animates its removal.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.BlackListBean;

public class BlackListAdapter extends RefreshAdapter<BlackListBean> {

    private ActionListener mActionListener;

    public BlackListAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Linear scan that stops at the first matching id and does nothing when no id matches.
     */
    public void removeItem(String toUid) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equals(toUid)) {
                mList.remove(i);
                // notifyItemRemoved instead of a full refresh, so only this row animates out and
                // the rows after it shift up by one.
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_black_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).mName.setText(mList.get(position).getUserNiceName());
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            // The listener is set once per holder, and the position is looked up at click time
            // because holders are recycled across rows.
            itemView.findViewById(R.id.btn_remove).setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (canClick() && mActionListener != null && position != RecyclerView.NO_POSITION) {
                    mActionListener.onItemRemoved(mList.get(position));
                }
            });
        }
    }

    public interface ActionListener {
        void onItemRemoved(BlackListBean bean);
    }
}
