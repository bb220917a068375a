/*
 * Stand-in for the country code picker view of com.hbb20:ccp, whose served versions need androidx,
 * which this app's support library 28 can't sit beside. Only the members the app calls: it shows
 * the selected calling code, and a tap opens a list of countries to choose from.
 */
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CountryCodePicker extends TextView implements View.OnClickListener {

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    /**
     * Only these seven countries can be picked, with no search, while the library's dialog lists
     * every country and can be searched.
     */
    private static final String[] NAMES = {"India", "United States", "United Kingdom", "Germany",
            "United Arab Emirates", "Singapore", "Australia"};
    private static final String[] CODES = {"91", "1", "44", "49", "971", "65", "61"};

    private int selected = 0;
    private Integer dialogBackgroundColor;
    private OnCountryChangeListener listener;

    /**
     * The library's own layout attributes, such as a default country, are not read, so the picker
     * always starts on +91.
     */
    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        show();
    }

    public void setDialogBackgroundColor(int color) {
        dialogBackgroundColor = color;
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    public String getSelectedCountryCode() {
        return CODES[selected];
    }

    @Override
    public void onClick(View v) {
        String[] items = new String[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            items[i] = NAMES[i] + " (+" + CODES[i] + ")";
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                        show();
                        if (listener != null) {
                            listener.onCountrySelected();
                        }
                    }
                }).create();
        if (dialogBackgroundColor != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(dialogBackgroundColor));
        }
        dialog.show();
    }

    private void show() {
        setText("+" + CODES[selected]);
    }
}
