package com.fennetor.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import com.fennetor.model.PreferencesManager;

/**
 * Base of the event's screens: the services of WithoutAestheticBaseActivity, and the event's
 * primary colour on the toolbar unless the screen is opened without theme.
 */
public class BaseActivity extends WithoutAestheticBaseActivity {

    private boolean isWithTheme = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        onCreate(savedInstanceState, true);
    }

    protected void onCreate(@Nullable Bundle savedInstanceState, boolean isWithTheme) {
        this.isWithTheme = isWithTheme;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        String color = getPreferenceManager().getCurrPrimaryColor();
        if (isWithTheme && toolbar != null && color != null && !color.isEmpty()) {
            toolbar.setBackgroundColor(Color.parseColor(color));
        }
    }

    public PreferencesManager getPreferenceManager() {
        return getPrefrenceManager();
    }
}
