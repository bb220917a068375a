/*
 * Keeps one SharedPreferences instance in a static field for the whole process. The Builder
 * gathers a context plus either the default-preferences flag or a file name and mode. build()
 * stores the chosen instance, and getString reads from whichever instance was stored last.
 */
package com.fennetor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the SharedPreferences chosen once by the Builder at app start.
 */
public class PrefUtil {

    /**
     * Null until build() has run, so getString must not be called before the Builder finishes.
     */
    private static SharedPreferences prefs;

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static class Builder {

        private Context context;
        private int mode;
        private String prefsName;
        private boolean useDefaultSharedPreference;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        public Builder setUseDefaultSharedPreference(boolean useDefaultSharedPreference) {
            this.useDefaultSharedPreference = useDefaultSharedPreference;
            return this;
        }

        public void build() {
            // With the flag set, the name and mode are ignored; otherwise a mode that was never
            // set stays 0.
            prefs = useDefaultSharedPreference
                    ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences(prefsName, mode);
        }
    }
}
