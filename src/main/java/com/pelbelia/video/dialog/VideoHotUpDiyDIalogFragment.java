/*
 * A dialog fragment with one number-only text field. Tapping confirm with a non-empty value parses
 * the text as a long and passes it to the ActionListener. Empty input, or no listener, just closes
 * the dialog without a call. Cancel only closes it.
 */
package com.pelbelia.video.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelbelia.video.R;

/**
 * Asks for an amount of one's own.
 */
public class VideoHotUpDiyDIalogFragment extends DialogFragment {

    /**
     * Not saved with the fragment, so it is null when the system recreates the dialog, and confirm
     * then calls nothing.
     */
    private ActionListener mActionListener;

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(requireContext());
        // Makes the keyboard offer digits for the typed value.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Giving the view an id lets Android save and restore its typed text when the dialog is
        // recreated.
        input.setId(R.id.input);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.video_hot_diy_title)
                .setView(input)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    String value = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(value) && mActionListener != null) {
                        mActionListener.onConfirmClick(Long.parseLong(value));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public interface ActionListener {
        void onConfirmClick(long value);
    }
}
