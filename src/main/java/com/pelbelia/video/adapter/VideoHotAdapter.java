/*
 * Shows VideoHotBean choices as plain centred TextViews. Tapping an ordinary item goes through
 * setChecked, which leaves exactly that item checked and reports it through onItemClick. Tapping
 * the DIY item only reports onDiyClick and changes no checks, so the caller can ask for a value.
 * newHolder and bind are shared with VideoHotPayAdapter, so both lists look alike.
 */
package com.pelbelia.video.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.video.bean.VideoHotBean;

import java.util.List;

/**
 * Amounts or durations, one checked; the DIY item asks for its amount instead.
 */
public class VideoHotAdapter extends RefreshAdapter<VideoHotBean> {

    private ActionListener mActionListener;

    /**
     * The caller's list is used as it is, and check changes are written into its beans.
     */
    public VideoHotAdapter(Context context, List<VideoHotBean> list) {
        super(context);
        mList = list;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Checks the item and tells the listener, as a tap does.
     */
    public void setChecked(int position) {
        // Clears every bean first so exactly one ends up checked. For example, with items 0 and 2
        // checked, setChecked(1) leaves only item 1 checked.
        for (VideoHotBean bean : mList) {
            bean.setChecked(false);
        }
        mList.get(position).setChecked(true);
        // Refreshes the whole list because the previously checked row's position is not tracked.
        notifyDataSetChanged();
        // Also fires for checks made in code, so the listener cannot tell a tap from a direct
        // setChecked call.
        if (mActionListener != null) {
            mActionListener.onItemClick(mList.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = newHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The DIY item is not checked here. The listener receives it and can call setChecked
            // once a value is known.
            if (mList.get(position).isDiy()) {
                if (mActionListener != null) {
                    mActionListener.onDiyClick(mList.get(position), position);
                }
            } else {
                setChecked(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bind(holder, mList.get(position).getText(), mList.get(position).isChecked());
    }

    /**
     * Builds each row in code: a full-width TextView with 10dp of top and bottom padding and no
     * layout file.
     */
    static RecyclerView.ViewHolder newHolder(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, DpUtil.dp2px(10), 0, DpUtil.dp2px(10));
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    /**
     * A checked item is orange on light orange, the others dark grey on light grey.
     */
    static void bind(RecyclerView.ViewHolder holder, String text, boolean checked) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(text);
        // Colours are ARGB ints with full alpha.
        textView.setTextColor(checked ? 0xFFE65100 : 0xFF333333);
        textView.setBackgroundColor(checked ? 0xFFFFE0B2 : 0xFFF0F0F0);
    }

    public interface ActionListener {
        void onItemClick(VideoHotBean bean, int position);

        void onDiyClick(VideoHotBean bean, int position);
    }
}
