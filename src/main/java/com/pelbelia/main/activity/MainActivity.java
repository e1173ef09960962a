/*
 * Launch screen: main adds the drift bottle view and loads it, shows the agreement dialog until
 * the "agree" flag is set, and starts and binds VerifyConnectionService so this activity hears the
 * line check through its ICallback methods; onDestroy undoes the binding.
 */
package com.pelbelia.main.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elrilin.agreements.AgreementDialog;
import com.mirerio.videos.services.VerifyConnectionService;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.views.DriftBottleViewHolder;

/**
 * The launcher: the drift bottle page; asks for the agreement on first launch and checks the
 * server line.
 */
public class MainActivity extends AbsActivity implements VerifyConnectionService.ICallback {

    /**
     * Set in onServiceConnected and cleared on disconnect, so it stays null until the service
     * connects.
     */
    private VerifyConnectionService.VerifyBinder mBinder;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (VerifyConnectionService.VerifyBinder) service;
            mBinder.addCallback(MainActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBinder = null;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        DriftBottleViewHolder driftBottle = new DriftBottleViewHolder(this, findViewById(R.id.container));
        driftBottle.addToParent();
        driftBottle.subscribeActivityLifeCycle();
        driftBottle.loadData();
        if (!getSharedPreferences("agreement", Context.MODE_PRIVATE).getBoolean("agree", false)) {
            // Declining the agreement closes this activity.
            new AgreementDialog.Builder(this).setNoAgreeClick(v -> finish()).show();
        }
        VerifyConnectionService.start(this);
        Intent intent = new Intent(this, VerifyConnectionService.class);
        // The service is started as well as bound, so it keeps running after onDestroy unbinds.
        startService(intent);
        bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void success(String url) {
    }

    @Override
    public void fail() {
        ToastUtil.show(R.string.line_check_fail);
    }

    @Override
    protected void onDestroy() {
        // The callback is removed only while a binder is held; unbindService still runs, pairing
        // with the bindService in main.
        if (mBinder != null) {
            mBinder.removeCallback(this);
        }
        unbindService(mConnection);
        super.onDestroy();
    }
}
