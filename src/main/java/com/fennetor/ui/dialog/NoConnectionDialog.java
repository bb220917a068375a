package com.fennetor.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.eventraft.R;

/**
 * Tells that there is no connection; its button closes the screen.
 */
public class NoConnectionDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Attention)
                .setMessage(R.string.NoConnectionMessage)
                .setPositiveButton("Ok", (dialog, which) -> getActivity().finish())
                .create();
    }
}
