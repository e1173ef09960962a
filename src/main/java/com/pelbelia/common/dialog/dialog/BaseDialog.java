/*
 * Plain AppCompatDialog plus two nested types: animation style ids, and a click callback that
 * receives the dialog and the clicked view.
 */
package com.pelbelia.common.dialog.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The dialog that BaseDialogFragment.Builder builds.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * Window animations of the framework.
     */
    public interface AnimStyle {
        /**
         * BOTTOM uses the framework's input method window animation; SCALE uses the standard
         * dialog animation.
         */
        int BOTTOM = android.R.style.Animation_InputMethod;
        int SCALE = android.R.style.Animation_Dialog;
    }

    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }
}
