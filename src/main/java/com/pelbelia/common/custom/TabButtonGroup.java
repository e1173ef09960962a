/*
 * Tab row built from its inflated children; every child must be a TextView, because setCheck casts
 * it to one.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelbelia.common.R;

/**
 * A row of tabs: each child is a tab; a tap tells the ActionListener its position.
 */
public class TabButtonGroup extends LinearLayout {

    private ActionListener mActionListener;

    public TabButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After inflation each child gets a click handler that knows its index, and only the first
        // child starts checked.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            // A tap only reports the position; the checked state changes only when the listener
            // calls setCheck.
            getChildAt(i).setOnClickListener(v -> {
                if (mActionListener != null) {
                    mActionListener.onItemClick(position);
                }
            });
            setCheck(i, i == 0);
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setCheck(int position, boolean checked) {
        TextView tab = (TextView) getChildAt(position);
        tab.setSelected(checked);
        // Checked tabs use colorAccent and the others use textColor, alongside the selected state.
        tab.setTextColor(ContextCompat.getColor(getContext(), checked ? R.color.colorAccent : R.color.textColor));
    }

    public interface ActionListener {
        void onItemClick(int position);
    }
}
