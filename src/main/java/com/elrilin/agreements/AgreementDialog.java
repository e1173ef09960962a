/*
 * Builds a bottom-sliding, non-cancelable consent dialog whose body text holds two tappable
 * phrases, each opening a web page in WebViewActivity with the phrase as its title. The
 * constructor inflates the layout, builds the spannable text and wires both buttons to the builder
 * itself. onClick tells the buttons apart by identity. Agreeing stores a true "agree" flag in the
 * "agreement" shared preferences before the optional caller listener runs; declining stores
 * nothing.
 */
package com.elrilin.agreements;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbelia.common.dialog.dialog.BaseDialog;
import com.pelbelia.common.dialog.dialog.MyDialogFragment;

public final class AgreementDialog {


    public static final class Builder
            extends MyDialogFragment.Builder<Builder>
            implements View.OnClickListener {

        private View mAgreeView;
        private View mNoAgreeView;

        private TextView mContentView;
        private View.OnClickListener agreeClick;
        private View.OnClickListener noAgreeClick;

        public Builder(AppCompatActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_agreement);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            // With this set, the back key and outside taps cannot close the dialog, so the user
            // must pick one of the two buttons.
            setCancelable(false);
            mContentView = findViewById(R.id.tv_content);
            final String linkWord1 = getString(R.string.agreement_agreement);
            String linkWord2 = getString(R.string.agreement_privacy);
            String contentStr = getString(R.string.agreement_content);
            SpannableStringBuilder span = new SpannableStringBuilder(contentStr);
            // The span range starts at the first occurrence of the phrase in the content string,
            // and setSpan needs a range inside the text, so the content string must contain each
            // phrase.
            int index = contentStr.indexOf(linkWord1);
            ClickableSpan cs = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    WebViewActivity.forward(getContext(), linkWord1, "http://backend.example/public/user.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Drawing the phrase in blue with an underline makes it read as a link.
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }
            };
            span.setSpan(cs, index, index + linkWord1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            index = contentStr.indexOf(linkWord2);
            cs = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    WebViewActivity.forward(getContext(), linkWord2, "http://backend.example/public/privary.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }
            };
            span.setSpan(cs, index, index + linkWord2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContentView.setTextSize(14);
            mContentView.setText(span);
            // LinkMovementMethod routes taps on the text to ClickableSpan.onClick; without it the
            // spans are drawn but never react.
            mContentView.setMovementMethod(LinkMovementMethod.getInstance());

            mAgreeView = findViewById(R.id.btn_agree);
            mNoAgreeView = findViewById(R.id.btn_noagree);
            mAgreeView.setOnClickListener(this);
            mNoAgreeView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == mAgreeView) {
                getActivity().getSharedPreferences("agreement", Context.MODE_PRIVATE).edit().putBoolean("agree", true).apply();
                if (agreeClick != null) agreeClick.onClick(v);
                dismiss();
            } else if (v == mNoAgreeView) {
                // Declining dismisses before running the listener, the reverse of the agree path,
                // where the listener runs while the dialog is still showing.
                dismiss();
                if (noAgreeClick != null) noAgreeClick.onClick(v);
            }
        }


        /**
         * Returns the builder for chaining; leaving a listener null means the button only closes
         * the dialog.
         */
        public Builder setAgreeClick(View.OnClickListener agreeClick) {
            this.agreeClick = agreeClick;
            return this;
        }

        public Builder setNoAgreeClick(View.OnClickListener noAgreeClick) {
            this.noAgreeClick = noAgreeClick;
            return this;
        }
    }
}
