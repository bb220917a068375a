/*
 * Builds and shows an AlertDialog that cannot be cancelled, from strings the caller passes in, and
 * sends button taps to a DialogListener. The class is a stateless singleton reached through
 * getInstance, so callers share one instance but no data passes between calls. Each button's click
 * handler calls the listener first and then dismisses the dialog.
 */
package com.fennetor.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * This util can create dialog.
 */
public class DialogUtils {

    /**
     * Callbacks for the two buttons; only the callback whose button was actually added can ever
     * fire.
     */
    public interface DialogListener {

        void onPositive();

        void onNegative();
    }

    //        Make DialogUtils Singleton.
    private static final DialogUtils ourInstance = new DialogUtils();

    public static DialogUtils getInstance() {
        return ourInstance;
    }

    private DialogUtils() {
    }

    /**
     * Create and show dialog with that parameters.
     *
     * @param context      Application context.
     * @param title        Dialog's title.
     * @param message      Dialog's message.
     * @param positiveText Positive button's text.
     * @param negativeText Negative button's text.
     * @param listener     Listener for catching and handing events from dialog.
     */
    public void showDialog(Context context, String title, String message, String positiveText,
                           String negativeText, final DialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // With cancel disabled, the back key and touches outside do not close the dialog, so only
        // a button closes it; if both button texts are null or empty, no button is added.
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(message);
        if (positiveText != null && !positiveText.isEmpty()) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    listener.onPositive();
                    dialog.dismiss();
                }
            });
        }
        if (negativeText != null && !negativeText.isEmpty()) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    listener.onNegative();
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }
}
