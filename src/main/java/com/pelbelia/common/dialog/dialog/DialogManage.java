/*
 * Keeps the waiting dialogs in mDialogs, with their priorities at the same index in mPriorities,
 * highest first; mShowing is the dialog on screen.
 */
package com.pelbelia.common.dialog.dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one dialog at a time: a dialog added while another shows waits, higher priority first.
 */
public class DialogManage {

    private static final DialogManage sInstance = new DialogManage();
    private final List<BaseDialog> mDialogs = new ArrayList<>();
    private final List<Integer> mPriorities = new ArrayList<>();
    private BaseDialog mShowing;

    public static DialogManage getInstance() {
        return sInstance;
    }

    public void addDialog(BaseDialog dialog, int priority) {
        int i = 0;
        // Stops at the first lower priority, so equal priorities keep their arrival order: with
        // [5, 3], adding 4 gives [5, 4, 3], and adding another 3 places it after the existing 3.
        while (i < mPriorities.size() && mPriorities.get(i) >= priority) {
            i++;
        }
        mDialogs.add(i, dialog);
        mPriorities.add(i, priority);
        // Dismissing any added dialog clears mShowing and shows the next waiting one, if any.
        dialog.setOnDismissListener(d -> {
            mShowing = null;
            showNext();
        });
        if (mShowing == null || !mShowing.isShowing()) {
            showNext();
        }
    }

    private void showNext() {
        if (mDialogs.isEmpty()) {
            return;
        }
        // Both lists drop their head together, keeping the indexes aligned.
        mPriorities.remove(0);
        mShowing = mDialogs.remove(0);
        mShowing.show();
    }
}
