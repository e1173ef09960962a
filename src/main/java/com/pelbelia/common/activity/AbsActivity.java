/*
 * Base activity: subclasses supply a layout id and put their setup in one of the main methods.
 */
package com.pelbelia.common.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen: sets the layout of getLayoutId(), then runs main().
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout is set before main runs, so views can be looked up there.
        setContentView(getLayoutId());
        main(savedInstanceState);
    }

    protected abstract int getLayoutId();

    /**
     * Subclasses that need the saved state override this method; the others override main(), which
     * this method calls.
     */
    protected void main(Bundle savedInstanceState) {
        main();
    }

    protected void main() {
    }
}
