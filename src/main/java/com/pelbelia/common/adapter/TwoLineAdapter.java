/*
 * Adapter that shows each item as two lines of text, which subclasses derive from the bean.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows of two lines of text.
 */
public abstract class TwoLineAdapter<T> extends RefreshAdapter<T> {

    public TwoLineAdapter(Context context) {
        super(context);
    }

    protected abstract String getLine1(T bean);

    protected abstract String getLine2(T bean);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the framework's two-line list row; the anonymous subclass exists because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(mInflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fills the row's text1 and text2 views from getLine1 and getLine2 for the bean at this
        // position.
        T bean = mList.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(getLine1(bean));
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(getLine2(bean));
    }
}
