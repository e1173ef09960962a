/*
 * Holds a chained builder for dialogs made from a layout. setContentView inflates the layout and
 * must come before setText, findViewById and setOnClickListener; create makes the BaseDialog once,
 * and show displays it. The type parameter B lets subclass builders return their own type from
 * each setter.
 */
package com.pelbelia.common.dialog.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class BaseDialogFragment {

    /**
     * Builds a BaseDialog around a content layout and shows it.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> {

        private final AppCompatActivity mActivity;
        private View mContentView;
        private BaseDialog mDialog;
        private int mAnimStyle;
        private int mGravity = Gravity.CENTER;
        /**
         * Defaults: centered, cancelable, and no custom animation while mAnimStyle is 0.
         */
        private boolean mCancelable = true;

        public Builder(AppCompatActivity activity) {
            mActivity = activity;
        }

        public B setContentView(int layoutId) {
            // The view is inflated at once, so its child views can be filled and wired before the
            // dialog exists.
            mContentView = LayoutInflater.from(mActivity).inflate(layoutId, null);
            return (B) this;
        }

        public B setAnimStyle(int animStyle) {
            mAnimStyle = animStyle;
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public B setText(int viewId, CharSequence text) {
            ((TextView) findViewById(viewId)).setText(text);
            return (B) this;
        }

        public <V extends View> B setOnClickListener(int viewId, final BaseDialog.OnClickListener<V> listener) {
            // mDialog is read when the click happens, not when the listener is set, so the
            // callback gets the dialog that create made.
            findViewById(viewId).setOnClickListener(v -> listener.onClick(mDialog, (V) v));
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return mContentView.findViewById(id);
        }

        public String getString(int resId) {
            return mActivity.getString(resId);
        }

        public Context getContext() {
            return mActivity;
        }

        public AppCompatActivity getActivity() {
            return mActivity;
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public BaseDialog create() {
            // Built only once: a gravity, animation or cancelable value set after the first create
            // does not reach the dialog.
            if (mDialog == null) {
                mDialog = new BaseDialog(mActivity);
                // The no-title feature is requested before setContentView, the order the window
                // requires.
                mDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                Window window = mDialog.getWindow();
                window.setGravity(mGravity);
                // 0 keeps the window's default animation.
                if (mAnimStyle != 0) {
                    window.setWindowAnimations(mAnimStyle);
                }
            }
            return mDialog;
        }

        public BaseDialog show() {
            // create returns the existing dialog, so calling show again shows the same dialog.
            create().show();
            return mDialog;
        }

        /**
         * Does nothing before the dialog is created.
         */
        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
