/*
 * Wraps the default SharedPreferences with a typed getter and setter for each key, each key being
 * a fixed string constant. Every setter makes its own edit and calls apply(), so later reads in
 * this process see the value at once while the disk write happens in the background. Two setters
 * mean two separate commits. Getters return a default when a key is absent, and for several keys
 * that default carries meaning: 0 for ids, null for strings, true for the fresh-login and
 * notification flags.
 */
package com.fennetor.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings and session values, kept in the default SharedPreferences.
 */
public class PreferencesManager {

    private static final String KEY_LOGIN_ID = "login_id";
    private static final String KEY_LOGIN_PIN = "login_pin";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_X_API_KEY = "x_api_key";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_NEW_NOTIFICATION = "new_notification_available";
    private static final String KEY_NOTIFICATION_ON = "notification_on";
    private static final String KEY_NOTIFICATION_SEEN_TIME = "last_notification_seen_time";
    private static final String KEY_NOTIFICATION_UPDATED_TIME = "last_notification_updated_time";
    private static final String KEY_START_VALUE = "start_value";
    private static final String KEY_END_VALUE = "end_value";
    private static final String KEY_LAST_UPDATE_DATE = "last_update_date";
    private static final String KEY_EVENT_UPDATED = "event_updated";
    private static final String KEY_FRESH_LOGIN = "fresh_login";
    private static final String KEY_EVENT_SWITCHED = "event_switched";
    private static final String KEY_USER_VERIFIED = "user_verified";
    private static final String KEY_TEMP_OTP = "temp_otp";
    private static final String KEY_TEMP_USER_ID = "temp_user_id";
    private static final String KEY_TEMP_USERNAME = "temp_username";
    private static final String KEY_TIMER = "timer";
    private static final String KEY_REMAINING_TIME = "remaining_time";
    private static final String KEY_CURR_PRIMARY_COLOR = "curr_primary_color";

    /**
     * getDefaultSharedPreferences returns one shared object per process, so a value written
     * through one instance is seen by any other.
     */
    private final SharedPreferences prefs;

    private PreferencesManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Builds a new wrapper on each call; the preferences object behind it is shared.
     */
    public static PreferencesManager create(Context context) {
        return new PreferencesManager(context);
    }

    /**
     * The event the app is logged into; 0 before any event login.
     */
    public Integer getLoginID() {
        // Returned boxed but never null.
        return prefs.getInt(KEY_LOGIN_ID, 0);
    }

    public void saveLoginID(Integer loginId) {
        // Unboxes loginId, so passing null throws NullPointerException here.
        prefs.edit().putInt(KEY_LOGIN_ID, loginId).apply();
    }

    public String getLoginPIN() {
        return prefs.getString(KEY_LOGIN_PIN, null);
    }

    public void saveLoginPIN(String pin) {
        prefs.edit().putString(KEY_LOGIN_PIN, pin).apply();
    }

    /**
     * The signed-in user; 0 when nobody is signed in.
     */
    public int getUserId() {
        return prefs.getInt(KEY_USER_ID, 0);
    }

    /**
     * Unboxes like saveLoginID, so a null userId throws; store 0 to match the getter's "nobody
     * signed in" value.
     */
    public void setUserId(Integer userId) {
        prefs.edit().putInt(KEY_USER_ID, userId).apply();
    }

    /**
     * No getter in this class reads user_name back; x_api_key, fcm_token, event_switched and
     * user_verified are likewise only written here.
     */
    public void saveUserName(String name) {
        prefs.edit().putString(KEY_USER_NAME, name).apply();
    }

    public String getAppName() {
        return prefs.getString(KEY_APP_NAME, null);
    }

    public void saveAppName(String appName) {
        prefs.edit().putString(KEY_APP_NAME, appName).apply();
    }

    public void setXApiKey(String apiKey) {
        prefs.edit().putString(KEY_X_API_KEY, apiKey).apply();
    }

    public void setFCMToken(String token) {
        prefs.edit().putString(KEY_FCM_TOKEN, token).apply();
    }

    public boolean getIsNewNotificationAvailable() {
        return prefs.getBoolean(KEY_NEW_NOTIFICATION, false);
    }

    public void setIsNewNotificationAvailable(boolean available) {
        prefs.edit().putBoolean(KEY_NEW_NOTIFICATION, available).apply();
    }

    /**
     * Notifications show unless turned off; nothing in the app turns them off yet.
     */
    public boolean getIsNotificaionOn() {
        return prefs.getBoolean(KEY_NOTIFICATION_ON, true);
    }

    /**
     * Epoch seconds; 0 before the notifications screen was first seen.
     */
    public Long getLastNotificationSeenTime() {
        return prefs.getLong(KEY_NOTIFICATION_SEEN_TIME, 0L);
    }

    /**
     * Takes seconds to match the getter's unit; a millisecond value would read back 1000 times too
     * large.
     */
    public void saveLastNotificationSeenTime(long seconds) {
        prefs.edit().putLong(KEY_NOTIFICATION_SEEN_TIME, seconds).apply();
    }

    public String getLastNotificationUpdatedTime() {
        // Kept as a string, unlike the seen time, so the two are not stored in comparable form.
        return prefs.getString(KEY_NOTIFICATION_UPDATED_TIME, null);
    }

    public void saveLastNotificationUpdatedTime(String time) {
        // Passing null removes the key, as with every string setter here, and the getter then
        // returns null again.
        prefs.edit().putString(KEY_NOTIFICATION_UPDATED_TIME, time).apply();
    }

    public String getStartValue() {
        return prefs.getString(KEY_START_VALUE, null);
    }

    public void setStartValue(String start) {
        prefs.edit().putString(KEY_START_VALUE, start).apply();
    }

    public String getEndValue() {
        return prefs.getString(KEY_END_VALUE, null);
    }

    public void setEndValue(String end) {
        prefs.edit().putString(KEY_END_VALUE, end).apply();
    }

    /**
     * This class has no setter for this key; the getter returns null until the key is written
     * elsewhere.
     */
    public String getLastUpdateDate() {
        return prefs.getString(KEY_LAST_UPDATE_DATE, null);
    }

    public boolean isEventUpdated() {
        return prefs.getBoolean(KEY_EVENT_UPDATED, false);
    }

    public void setIsEventUpdated(boolean updated) {
        prefs.edit().putBoolean(KEY_EVENT_UPDATED, updated).apply();
    }

    /**
     * True until the first launch into an event has been logged.
     */
    public boolean isFreshLogin() {
        return prefs.getBoolean(KEY_FRESH_LOGIN, true);
    }

    public void setFreshLogin(boolean freshLogin) {
        prefs.edit().putBoolean(KEY_FRESH_LOGIN, freshLogin).apply();
    }

    public void setIsEventSwitched(boolean switched) {
        prefs.edit().putBoolean(KEY_EVENT_SWITCHED, switched).apply();
    }

    public void setIsUserVerified(boolean verified) {
        prefs.edit().putBoolean(KEY_USER_VERIFIED, verified).apply();
    }

    /**
     * The code last sent to the user; 0 when none is pending.
     */
    public int getTempOTP() {
        return prefs.getInt(KEY_TEMP_OTP, 0);
    }

    public void setTempOTP(int otp) {
        prefs.edit().putInt(KEY_TEMP_OTP, otp).apply();
    }

    /**
     * Unboxes userId, so null throws; getTempUserId reads 0 when the key is absent.
     */
    public void setTempUserId(Integer userId) {
        prefs.edit().putInt(KEY_TEMP_USER_ID, userId).apply();
    }

    public int getTempUserId() {
        return prefs.getInt(KEY_TEMP_USER_ID, 0);
    }

    public String getTempUsername() {
        return prefs.getString(KEY_TEMP_USERNAME, null);
    }

    public void setTempUsername(String username) {
        prefs.edit().putString(KEY_TEMP_USERNAME, username).apply();
    }

    /**
     * Both timer values read 0 when never set.
     */
    public long getTimer() {
        return prefs.getLong(KEY_TIMER, 0L);
    }

    public void setTimer(long time) {
        prefs.edit().putLong(KEY_TIMER, time).apply();
    }

    public long getRemainingTime() {
        return prefs.getLong(KEY_REMAINING_TIME, 0L);
    }

    public void setRemainingTime(long time) {
        prefs.edit().putLong(KEY_REMAINING_TIME, time).apply();
    }

    /**
     * The event's theme colour, or null when none is set.
     */
    public String getCurrPrimaryColor() {
        return prefs.getString(KEY_CURR_PRIMARY_COLOR, null);
    }

    /**
     * Storing null removes the key, so getCurrPrimaryColor then returns null, the "no colour set"
     * case.
     */
    public void saveCurrPrimaryColor(String color) {
        prefs.edit().putString(KEY_CURR_PRIMARY_COLOR, color).apply();
    }
}
