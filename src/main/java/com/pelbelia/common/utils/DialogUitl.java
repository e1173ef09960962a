/*
 * Builds a small loading dialog in code: a spinner and a text side by side in a horizontal
 * LinearLayout with 16dp padding; the caller shows and dismisses it.
 */
package com.pelbelia.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUitl {

    /**
     * A dialog with a spinner and the text; not shown yet.
     */
    public static Dialog loadingDialog(Context context, String text) {
        LinearLayout layout = new LinearLayout(context);
        int padding = DpUtil.dp2px(16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        // Not cancelable, so the back key and outside touches leave it open until the caller
        // dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }
}
