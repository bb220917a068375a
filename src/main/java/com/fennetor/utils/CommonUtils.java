/*
 * Helpers for screens: input checks for phone numbers, passwords and emails, reading an asset file
 * into a string, showing a blocking loading dialog, and picking a color for a month abbreviation.
 * The two regex helpers recompile their pattern on every call and store it and its matcher in
 * shared static fields, which hold only the last call's objects.
 */
package com.fennetor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.eventraft.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    private static final String NUMBER = "[0-9]{10}";
    private static Pattern sPattern;
    private static Matcher sMatcher;

    /**
     * matches() requires the whole string: 9876543210 passes, while +919876543210 or a 9-digit
     * number fails; a null value throws.
     */
    public static boolean validateNumber(String value) {
        sPattern = Pattern.compile(NUMBER);
        sMatcher = sPattern.matcher(value);
        return sMatcher.matches();
    }

    /**
     * Counts characters after trimming, so "  abcd " has length 4 and fails.
     */
    public static boolean validatePassword(String value) {
        return value.trim().length() >= 5;
    }

    public static boolean isEmailValid(String email) {

        sPattern = Pattern
                .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        sMatcher = sPattern.matcher(email);
        return sMatcher.matches();
    }

    /**
     * Sizes the buffer from available() and fills it with one read(), decoding with the platform
     * default charset; an IOException yields an empty string.
     */
    public static String loadDataFromAsset(Context context, String fileName) {
        String json = "";
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            int size = inputStream.available();
            byte[] inputData = new byte[size];
            inputStream.read(inputData);
            inputStream.close();
            json = new String(inputData);
        } catch (IOException e) {
            return json;
        }
        return json;
    }

    /**
     * show() runs first so the dialog has built its own layout before setContentView swaps in
     * progress_dialog; the caller must dismiss it, since back presses and outside touches cannot.
     */
    public static ProgressDialog showLoadingDialog(Context activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        // A transparent window background leaves only the custom layout visible.
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);


        return progressDialog;
    }

    /**
     * Matching is exact and case-sensitive: APR gives #a5b268, Apr falls to the default #000000,
     * and a null argument throws.
     */
    public static String getEventColor(String eventStartDate) {
        switch (eventStartDate) {
            case "APR":
                return "#a5b268";
            case "DEC":
                return "#f53d6e";
            case "JUN":
                return "#f53d6e";
            case "SEP":
                return "#f53d6e";
            case "NOV":
                return "#f53d6e";
            case "FEB":
                return "#f53d6e";
            case "MAY":
                return "#fdbe54";
            case "JUL":
                return "#fdbe54";
            case "JAN":
                return "#3baaf8";
            case "MAR":
                return "#2badf8";
            case "AUG":
                return "#8b0af6";
            case "OCT":
                return "#d4f3bd";
            default:
                return "#000000";
        }
    }

}
