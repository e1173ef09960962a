/*
 * Builder that keeps the base builder's behavior unchanged and only passes the activity through.
 */
package com.pelbelia.common.dialog.dialog;

import androidx.appcompat.app.AppCompatActivity;

public class MyDialogFragment {

    public static class Builder<B extends Builder> extends BaseDialogFragment.Builder<B> {

        public Builder(AppCompatActivity activity) {
            super(activity);
        }
    }
}
