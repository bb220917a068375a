/*
 * Static helpers that show or hide the soft keyboard through the system InputMethodManager. The
 * dialog variant works through the dialog window's soft-input mode instead of the manager. No
 * state is kept between calls.
 */
package com.fennetor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Force to show keyboard.
     *
     * @param view View for that keyboard will appear.
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the request is skipped instead of failing.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Force to hide keyboard.
     *
     * @param view View whose window the keyboard is hidden from.
     */
    public static void hideKeyboard(View view) {
        Object service = view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        try {
            InputMethodManager imm = (InputMethodManager) service;
            if (imm != null) {
                // Passing no flags hides the keyboard even when it was opened with SHOW_FORCED.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SoftInputMode for dialog.
     * Requests focus for the target view and makes the keyboard visible in the dialog's window.
     *
     * @param view   View for that keyboard and focus will appear.
     * @param dialog Dialog from which keyboard will call.
     */
    public static void showKeyboardFromDialog(View view, Dialog dialog) {
        // Focus is requested first so that the visible soft-input state applies to this view.
        view.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
