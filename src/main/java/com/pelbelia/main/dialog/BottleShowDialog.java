/*
 * Builds a centred, scale-animated dialog that shows one PostBean's text and author name. Each of
 * the two buttons first dismisses the dialog and then, if a listener is set, calls onCancel or
 * onSubmit with it. setPost and setListener return the builder, so calls chain before the dialog
 * is shown.
 */
package com.pelbelia.main.dialog;

import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.dialog.dialog.BaseDialog;
import com.pelbelia.common.dialog.dialog.MyDialogFragment;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.PostBean;

/**
 * A fished bottle: its content and author, thrown back (cancel) or answered (reply).
 */
public final class BottleShowDialog {

    public interface OnListener {
        void onCancel(BaseDialog dialog);

        void onSubmit(BaseDialog dialog);
    }

    public static final class Builder extends MyDialogFragment.Builder<Builder> {

        private OnListener mListener;

        public Builder(AppCompatActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_bottle_show);
            setAnimStyle(BaseDialog.AnimStyle.SCALE);
            setGravity(Gravity.CENTER);
            // Dismissal comes before the callback, so the listener receives a dialog that is
            // already closing.
            setOnClickListener(R.id.btn_cancel, (dialog, view) -> {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(dialog);
                }
            });
            setOnClickListener(R.id.btn_reply, (dialog, view) -> {
                dismiss();
                if (mListener != null) {
                    mListener.onSubmit(dialog);
                }
            });
        }

        public Builder setPost(PostBean post) {
            setText(R.id.content, post.getContent());
            // userinfo is parsed again on each call, and only its "user_nicename" value is shown.
            setText(R.id.name, JSON.parseObject(post.getUserinfo()).getString("user_nicename"));
            return this;
        }

        /**
         * May be set after the constructor, because the click lambdas read mListener only when a
         * button is tapped.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }
}
