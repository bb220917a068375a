/*
 * Sends three kinds of diagnostics through the application object. Lifecycle callbacks write a
 * Timber debug line when an activity is created, resumed, paused or destroyed.
 * enableExceptionLogging plants a Timber tree. trackEvent forwards a category and a one-entry
 * parameter map to Flurry. Each enable method adds a new callback or tree on every call, so
 * calling one twice makes every line come out twice.
 */
package com.fennetor.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import java.util.Collections;

import timber.log.Timber;

/**
 * The app's analytics entry point: screen lifecycle logging, throwables logged through Timber sent
 * to crash logging, and category/action events sent to Flurry.
 */
public class Analytics {

    /**
     * The only state kept; every method goes through it or through static library calls.
     */
    private final Application application;

    private Analytics(Application application) {
        this.application = application;
    }

    /**
     * Stores the application context rather than the given one, so an Activity passed in is not
     * held by the instance. The cast relies on getApplicationContext returning the Application.
     */
    public static Analytics from(Context context) {
        return new Analytics((Application) context.getApplicationContext());
    }

    /**
     * Logs each activity as it is created, resumed, paused and destroyed.
     */
    public void enableActivityLifecycleLogging() {
        // Registered on the Application, so it fires for every activity in the process until the
        // process ends; nothing here unregisters it.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Timber.d("%s created", activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Timber.d("%s resumed", activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Timber.d("%s paused", activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Timber.d("%s destroyed", activity.getClass().getSimpleName());
            }
        });
    }

    /**
     * Plants the tree that sends every throwable logged through Timber to crash logging.
     */
    public void enableExceptionLogging() {
        Timber.plant(new CrashlyticsErrorsTree());
    }

    public void trackEvent(String category, String action) {
        // The action travels as the single parameter named "action"; for example
        // trackEvent("Menu", "Share") logs event "Menu" with {action=Share}.
        FlurryAgent.logEvent(category, Collections.singletonMap("action", action));
    }
}
