/*
 * Sends screen and detail events to Flurry through one shared instance. Each track method reads
 * the login ID and app name from PreferencesManager. It builds a string map with the given label
 * under name and the current time in milliseconds under timestamp, then logs the map under the
 * action string. The detail variants add an id and name under keys for events, speakers or about
 * entries, while trackEvent instead starts a timed event that endEvent later closes.
 */
package com.fennetor.flurryAnalytics;

import android.content.Context;

import com.fennetor.model.PreferencesManager;
import com.flurry.android.FlurryAgent;
import com.ls.util.L;

import java.util.HashMap;
import java.util.Map;

public class FlurryAnalyticsManager {

    /**
     * Parameter keys sent to Flurry; changing them changes the attribute names that reach the
     * reports.
     */
    private final static String APP_ID = "app_id";
    private final static String NAME = "name";
    private final static String TIMESTAMP = "timestamp";
    private final static String EVENT_ID = "event_id";
    private final static String EVENT_NAME = "event_name";
    private final static String APP_NAME = "app_name";
    private final static String SPEAKER_ID = "speaker_id";
    private final static String SPEAKER_NAME = "speaker_name";
    private final static String ABOUT_ID = "about_id";
    private final static String ABOUT_NAME = "about_name";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private final static FlurryAnalyticsManager ourInstance = new FlurryAnalyticsManager();

    public static FlurryAnalyticsManager getInstance() {
        return ourInstance;
    }

    private FlurryAnalyticsManager() {
    }

    public void trackEventDetail(Context context, String event, String actionOpen, String id, String name) {
        L.e("id: " + id + " name: " + name + " action: " + actionOpen + " event: " + event);

        // A null login ID becomes the string "null" through String.valueOf(Object), so the app_id
        // entry is still present.
        Integer loginID = PreferencesManager.create(context).getLoginID();
        String appName = PreferencesManager.create(context).getAppName();

        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, String.valueOf(loginID));
        map.put(APP_NAME, appName);
        map.put(EVENT_ID, id);
        map.put(EVENT_NAME, name);
        map.put(NAME, event);
        // Client clock in epoch milliseconds, written as a decimal string.
        map.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));

        // The action string is the Flurry event name, so the same action with different event
        // labels groups under one event.
        FlurryAgent.logEvent(actionOpen, map);
    }

    public void trackSpeakerDetail(Context context, String event, String actionOpen, String id, String name) {
        L.e("id: " + id + " name: " + name + " action: " + actionOpen + " event: " + event);

        Integer loginID = PreferencesManager.create(context).getLoginID();
        String appName = PreferencesManager.create(context).getAppName();

        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, String.valueOf(loginID));
        map.put(APP_NAME, appName);
        map.put(SPEAKER_ID, id);
        map.put(SPEAKER_NAME, name);
        map.put(NAME, event);
        map.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));

        FlurryAgent.logEvent(actionOpen, map);
    }

    public void trackAboutDetail(Context context, String event, String actionOpen, String id, String name) {
        L.e("id: " + id + " name: " + name + " action: " + actionOpen + " event: " + event);

        Integer loginID = PreferencesManager.create(context).getLoginID();
        String appName = PreferencesManager.create(context).getAppName();

        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, String.valueOf(loginID));
        map.put(APP_NAME, appName);
        map.put(ABOUT_ID, id);
        map.put(ABOUT_NAME, name);
        map.put(NAME, event);
        map.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));

        FlurryAgent.logEvent(actionOpen, map);
    }

    public void trackEvent(Context context, String event, String actionOpen) {
        L.e(" action: " + actionOpen + " event: " + event);

        Integer loginID = PreferencesManager.create(context).getLoginID();
        String appName = PreferencesManager.create(context).getAppName();

        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, String.valueOf(loginID));
        map.put(APP_NAME, appName);
        map.put(NAME, event);
        map.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));

        // The third argument marks the event as timed; its duration runs until endTimedEvent is
        // called with the same action name.
        FlurryAgent.logEvent(actionOpen, map, true);
    }

    public void endEvent() {
        // Ends only a timed event named screen_open, so it matches trackEvent calls made with
        // ACTION_OPEN.
        FlurryAgent.endTimedEvent(ACTIONS.ACTION_OPEN);
    }

    /**
     * Action strings used as Flurry event names.
     */
    public interface ACTIONS {
        String ACTION_OPEN = "screen_open";
        String ACTION_CLOSE = "screen_close";
        String RE_LAUNCH = "re_launch";
        String LOGIN = "login";
    }
}
