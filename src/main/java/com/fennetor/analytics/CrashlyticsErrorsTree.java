/*
 * A Timber tree that accepts every priority and tag, forwards only the attached throwable to
 * Crashlytics, and drops messages that carry no throwable.
 */
package com.fennetor.analytics;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Reports throwables logged through Timber to Crashlytics.
 */
public class CrashlyticsErrorsTree extends Timber.Tree {

    @Override protected void log(int priority, String tag, String message, Throwable t) {
        if (t != null) {
            Crashlytics.logException(t);
        }
    }

    @Override protected boolean isLoggable(String tag, int priority) {
        return true;
    }
}
