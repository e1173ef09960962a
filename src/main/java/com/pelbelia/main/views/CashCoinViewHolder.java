/*
 * Wallet details page for the coin records that User.getCoinRecord returns, shown through the base
 * class's paged list.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 钻石明细
 */
public class CashCoinViewHolder extends AbsCashDetailViewHolder {

    public CashCoinViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected String getService() {
        return "User.getCoinRecord";
    }
}
