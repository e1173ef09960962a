/*
 * Wallet details page for the cash withdrawal records that User.getCashRecord returns, shown
 * through the base class's paged list.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 提现明细
 */
public class CashCashViewHolder extends AbsCashDetailViewHolder {

    public CashCashViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected String getService() {
        return "User.getCashRecord";
    }
}
