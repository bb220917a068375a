/*
 * Holds the app's event details, branding images with their MD5 values, and menu labels, which
 * Gson receives as JSON inside Holder and which are kept in the database as a single row. getId
 * always returns "1" and getContentValues always writes id 1, so every instance uses the same key,
 * and initialize reads the row back through the same column constants. Most getters turn null into
 * an empty string, so callers get text even when a key was missing from the JSON. The static
 * image-name helpers build names from the stored login ID.
 */
package com.fennetor.model.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.fennetor.EventRaftApplication;
import com.fennetor.model.PreferencesManager;
import com.fennetor.model.database.AbstractEntity;
import com.fennetor.utils.CursorStringParser;
import com.google.gson.annotations.SerializedName;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class AppAssets implements AbstractEntity<String>, Comparable<AppAssets> {

    /**
     * Column names shared by getContentValues and initialize; each pair must stay in step, or a
     * value is written to one column and read from another.
     */
    private final static String COLUMN_EVENT_TITLE = "event_title";
    private final static String COLUMN_EVENT_START_DATE = "event_start_date";
    private final static String COLUMN_EVENT_END_DATE = "event_end_date";
    private final static String COLUMN_EVENT_LOCATION = "event_location";
    private final static String COLUMN_APP_NAME = "_app_name";
    private final static String COLUMN_APP_THEME = "_app_theme";
    private final static String COLUMN_APP_ICON = "_app_icon";
    private final static String COLUMN_HEADERS = "_app_header";
    private final static String COLUMN_HEADERS_MD5 = "_app_header_md5";
    private final static String COLUMN_SPLASH_MD5 = "_app_splash_md5";
    private final static String COLUMN_ICON_MD5 = "_app_icon_md5";
    private final static String COLUMN_NAVIGATION_MD5 = "_app_navigation_md5";
    private final static String COLUMN_SPLASH = "_app_splash";
    private final static String COLUMN_NAVIGATION = "_app_navigation";
    private final static String COLUMN_CUSTOM_SPLASH = "_is_custom_splash";
    private final static String COLUMN_THEME_PRIMARY = "_app_theme_primary";
    private final static String COLUMN_MENU_ACTIVITY = "_menu_activity";
    private final static String COLUMN_MENU_PROGRAM = "_menu_program";
    private final static String COLUMN_MENU_VIDEO = "_menu_video";
    private final static String COLUMN_MENU_SPEAKERS = "_menu_speakers";
    private final static String COLUMN_MENU_SOCIAL = "_menu_social";
    private final static String COLUMN_MENU_FLOOR_PLAN = "_menu_floor_plan";
    private final static String COLUMN_MENU_FAVORITES = "_menu_favorites";
    private final static String COLUMN_MENU_SOCIAL_MEDIA = "_menu_social_media";
    private final static String COLUMN_MENU_LOCATION = "_menu_location";
    private final static String COLUMN_MENU_SHARE = "_menu_share";
    private final static String COLUMN_MENU_SPONSORS = "_menu_sponsors";
    private final static String COLUMN_MENU_SCANNER = "_menu_scanner";
    private final static String COLUMN_MENU_ABOUT = "_menu_about";
    private final static String COLUMN_MENU_CHAT = "_menu_chat";
    private final static String COLUMN_MENU_ATTENDEE = "_menu_attendee";
    /**
     * The only public column name, so code outside this class can address the fixed id column.
     */
    public final static String COLUMN_ID = "_id";

    /**
     * Gson fills each field from the JSON key in its annotation; a key absent from the JSON leaves
     * its field null.
     */
    @SerializedName("appName")
    private String mAppName;
    @SerializedName("appTheme")
    private String mAppTheme;
    @SerializedName("appIcon")
    private String mAppIcon;
    @SerializedName("appIconMD5")
    private String mAppIconMD5;

    @SerializedName("appHeaderMD5")
    private String mAppHeaderMD5;
    @SerializedName("appSplashMD5")
    private String mAppSplashMD5;
    @SerializedName("appNavigationMD5")
    private String mAppNavigationMD5;

    @SerializedName("appSplash")
    private String mAppSplash;
    @SerializedName("appNavigation")
    private String mAppNavigation;
    @SerializedName("appHeader")
    private String mAppHeader;
    /**
     * A boxed Boolean, so it stays null when the JSON omits it, and getCustomSplash passes that
     * null on unchanged.
     */
    @SerializedName("isCustomSplash")
    private Boolean isCustomSplash;

    @SerializedName("appThemePrimary")
    private String mAppPrimaryColor;

    @SerializedName("menuActivity")
    private String mMenuActivity;
    @SerializedName("menuProgram")
    private String mMenuProgram;
    @SerializedName("menuVideo")
    private String mMenuVideoFeed;
    @SerializedName("menuSpeakers")
    private String mMenuSpeakers;
    @SerializedName("menuSocial")
    private String mMenuSocial;
    @SerializedName("menuFloorPlan")
    private String mMenuFloorPplan;
    @SerializedName("menuFavorites")
    private String mMenuFavorites;
    @SerializedName("menuSocialMedia")
    private String mMenuSocialMedia;
    @SerializedName("menuLocation")
    private String mMenuLocation;
    @SerializedName("menuShare")
    private String mMenuShare;
    @SerializedName("menuSponsors")
    private String mMenuSponsors;
    @SerializedName("menuScanner")
    private String mMenuScanner;
    @SerializedName("menuAbout")
    private String mMenuAbout;
    @SerializedName("menuChat")
    private String mMenuChat;
    @SerializedName("menuAttendee")
    private String mMenuAttendee;
    /**
     * Set only by Gson and by getMenuFeedback; neither getContentValues nor initialize touches it,
     * so it is not kept in the database row.
     */
    @SerializedName("menuFeedback")
    private String mMenuFeedback;

    @SerializedName("eventTitle")
    private String mEventTitle;
    @SerializedName("eventStartDate")
    private String mEventStartDate;
    @SerializedName("eventEndDate")
    private String mEventEndDate;
    @SerializedName("eventLocation")
    private String mEventLocation;

    /**
     * Appends the login ID from a PreferencesManager created on the application context, so names
     * differ by stored login: with login ID 12 this gives AppHeader12. The next three helpers
     * follow the same pattern with their own prefixes.
     */
    public static String getAppHeaderImageName() {
        return "AppHeader" + PreferencesManager.create(EventRaftApplication.getContext()).getLoginID();
    }

    public static String getAppSplashImageName() {
        return "AppSplash" + PreferencesManager.create(EventRaftApplication.getContext()).getLoginID();
    }

    /**
     * The prefix here is AppImage, not AppIcon, so this name differs from the path getAppIconImage
     * builds.
     */
    public static String getAppIconImageName() {
        return "AppImage" + PreferencesManager.create(EventRaftApplication.getContext()).getLoginID();
    }

    public static String getAppNavigationImageName() {
        return "AppNavigation" + PreferencesManager.create(EventRaftApplication.getContext()).getLoginID();
    }


    /**
     * The MD5 values and the custom-splash flag are the only fields with setters; a changed value
     * reaches the database only through a later getContentValues.
     */
    public String getAppHeaderMD5() {
        return mAppHeaderMD5;
    }

    public void setAppHeaderMD5(String appHeaderMD5) {
        mAppHeaderMD5 = appHeaderMD5;
    }

    public String getAppSplashMD5() {
        return mAppSplashMD5;
    }

    public void setAppSplashMD5(String appSplashMD5) {
        mAppSplashMD5 = appSplashMD5;
    }

    public String getAppIconMD5() {
        return mAppIconMD5;
    }

    public void setAppIconMD5(String appIconMD5) {
        mAppIconMD5 = appIconMD5;
    }

    public String getAppNavigationMD5() {
        return mAppNavigationMD5;
    }

    public void setAppNavigationMD5(String appNavigationMD5) {
        mAppNavigationMD5 = appNavigationMD5;
    }

    /**
     * Returns the boxed value as stored, so callers must handle null as well as true and false.
     */
    public Boolean getCustomSplash() {
        return isCustomSplash;
    }

    public void setCustomSplash(Boolean customSplash) {
        isCustomSplash = customSplash;
    }

    /**
     * Like most getters here, it maps a null field to an empty string, so a missing eventTitle key
     * yields "" rather than null.
     */
    public String getEventTitle() {
        return mEventTitle == null ? "" : mEventTitle;
    }

    public String getEventStartDate() {
        return mEventStartDate == null ? "" : mEventStartDate;
    }

    public String getEventEndDate() {
        return mEventEndDate == null ? "" : mEventEndDate;
    }

    public String getEventLocation() {
        return mEventLocation == null ? "" : mEventLocation;
    }

    public String getAppPrimaryColor() {
        return mAppPrimaryColor == null ? "" : mAppPrimaryColor;
    }

    public String getMenuActivity() {
        return mMenuActivity == null ? "" : mMenuActivity;
    }

    public String getMenuProgram() {
        return mMenuProgram == null ? "" : mMenuProgram;
    }

    public String getMenuSpeakers() {
        return mMenuSpeakers == null ? "" : mMenuSpeakers;
    }

    public String getMenuSocial() {
        return mMenuSocial == null ? "" : mMenuSocial;
    }

    public String getMenuFloorPlan() {
        return mMenuFloorPplan == null ? "" : mMenuFloorPplan;
    }

    public String getMenuFavorites() {
        return mMenuFavorites == null ? "" : mMenuFavorites;
    }

    public String getMenuSocialMedia() {
        return mMenuSocialMedia == null ? "" : mMenuSocialMedia;
    }

    public String getMenuLocation() {
        return mMenuLocation == null ? "" : mMenuLocation;
    }

    public String getMenuSponsors() {
        return mMenuSponsors == null ? "" : mMenuSponsors;
    }

    public String getMenuScanner() {
        return mMenuScanner == null ? "" : mMenuScanner;
    }

    public String getMenuAbout() {
        return mMenuAbout == null ? "" : mMenuAbout;
    }

    public String getMenuChat() {
        return mMenuChat == null ? "" : mMenuChat;
    }

    public String getMenuAttendee() {
        return mMenuAttendee == null ? "" : mMenuAttendee;
    }

    public String getMenuFeedback() {
        // Assigns the literal Feedback to the field and returns it, so every call gives Feedback
        // and overwrites any value Gson read for menuFeedback.
        return mMenuFeedback = "Feedback";
    }

    public String getAppName() {
        return mAppName == null ? "" : mAppName;
    }

    public String getAppTheme() {
        return mAppTheme == null ? "" : mAppTheme;
    }

    public String getAppIcon() {
        return mAppIcon == null ? "" : mAppIcon;
    }

    public String getAppHeader() {
        return mAppHeader == null ? "" : mAppHeader;
    }

    public String getAppSplash() {
        return mAppSplash == null ? "" : mAppSplash;
    }

    public String getAppNavigation() {
        return mAppNavigation == null ? "" : mAppNavigation;
    }

    @Override
    public String getId() {
        // A constant id: every instance reports the same key, matching the 1 that getContentValues
        // writes to COLUMN_ID.
        return "1";
    }

    @Override
    public ContentValues getContentValues() {
        // Builds the full row: event details, app name and theme, the four image values with their
        // MD5 values, the custom-splash flag, the primary color, and every menu label except
        // feedback.
        ContentValues cv = new ContentValues();
        // The id is stored as the integer 1, while getId returns the string form.
        cv.put(COLUMN_ID, 1);
        cv.put(COLUMN_EVENT_TITLE, mEventTitle);
        cv.put(COLUMN_EVENT_START_DATE, mEventStartDate);
        cv.put(COLUMN_EVENT_END_DATE, mEventEndDate);
        cv.put(COLUMN_EVENT_LOCATION, mEventLocation);
        cv.put(COLUMN_APP_NAME, mAppName);
        cv.put(COLUMN_APP_THEME, mAppTheme);
        cv.put(COLUMN_APP_ICON, mAppIcon);
        cv.put(COLUMN_HEADERS, mAppHeader);
        cv.put(COLUMN_HEADERS_MD5, mAppHeaderMD5);
        cv.put(COLUMN_SPLASH_MD5, mAppSplashMD5);
        cv.put(COLUMN_ICON_MD5, mAppIconMD5);
        cv.put(COLUMN_NAVIGATION_MD5, mAppNavigationMD5);
        cv.put(COLUMN_SPLASH, mAppSplash);
        cv.put(COLUMN_NAVIGATION, mAppNavigation);
        // A null isCustomSplash is stored as a null column value, because ContentValues accepts a
        // null Boolean.
        cv.put(COLUMN_CUSTOM_SPLASH, isCustomSplash);
        cv.put(COLUMN_THEME_PRIMARY, mAppPrimaryColor);
        cv.put(COLUMN_MENU_ACTIVITY, mMenuActivity);
        cv.put(COLUMN_MENU_PROGRAM, mMenuProgram);
        cv.put(COLUMN_MENU_SPEAKERS, mMenuSpeakers);
        cv.put(COLUMN_MENU_VIDEO, mMenuVideoFeed);
        cv.put(COLUMN_MENU_SOCIAL, mMenuSocial);
        cv.put(COLUMN_MENU_FLOOR_PLAN, mMenuFloorPplan);
        cv.put(COLUMN_MENU_FAVORITES, mMenuFavorites);
        cv.put(COLUMN_MENU_SOCIAL_MEDIA, mMenuSocialMedia);
        cv.put(COLUMN_MENU_LOCATION, mMenuLocation);
        cv.put(COLUMN_MENU_SHARE, mMenuShare);
        cv.put(COLUMN_MENU_SPONSORS, mMenuSponsors);
        cv.put(COLUMN_MENU_SCANNER, mMenuScanner);
        cv.put(COLUMN_MENU_ABOUT, mMenuAbout);
        cv.put(COLUMN_MENU_CHAT, mMenuChat);
        cv.put(COLUMN_MENU_ATTENDEE, mMenuAttendee);
        return cv;
    }

    @Override
    public void initialize(Cursor cursor) {
        // Reads back every column that getContentValues writes except the id, which getId supplies
        // as a constant; each read names its own column, so the order of the reads does not
        // matter.
        CursorStringParser parser = new CursorStringParser(cursor);

        mEventTitle = parser.readString(COLUMN_EVENT_TITLE);
        mEventStartDate = parser.readString(COLUMN_EVENT_START_DATE);
        mEventEndDate = parser.readString(COLUMN_EVENT_END_DATE);
        mEventLocation = parser.readString(COLUMN_EVENT_LOCATION);
        mAppName = parser.readString(COLUMN_APP_NAME);
        mAppTheme = parser.readString(COLUMN_APP_THEME);
        mAppIcon = parser.readString(COLUMN_APP_ICON);
        mAppHeader = parser.readString(COLUMN_HEADERS);
        mAppHeaderMD5 = parser.readString(COLUMN_HEADERS_MD5);
        mAppSplashMD5 = parser.readString(COLUMN_SPLASH_MD5);
        mAppIconMD5 = parser.readString(COLUMN_ICON_MD5);
        mAppNavigationMD5 = parser.readString(COLUMN_NAVIGATION_MD5);
        mAppSplash = parser.readString(COLUMN_SPLASH);
        mAppNavigation = parser.readString(COLUMN_NAVIGATION);
        isCustomSplash = parser.readBoolean(COLUMN_CUSTOM_SPLASH);
        mAppPrimaryColor = parser.readString(COLUMN_THEME_PRIMARY);
        mMenuActivity = parser.readString(COLUMN_MENU_ACTIVITY);
        mMenuProgram = parser.readString(COLUMN_MENU_PROGRAM);
        mMenuSpeakers = parser.readString(COLUMN_MENU_SPEAKERS);
        mMenuVideoFeed = parser.readString(COLUMN_MENU_VIDEO);
        mMenuSocial = parser.readString(COLUMN_MENU_SOCIAL);
        mMenuFloorPplan = parser.readString(COLUMN_MENU_FLOOR_PLAN);
        mMenuFavorites = parser.readString(COLUMN_MENU_FAVORITES);
        mMenuSocialMedia = parser.readString(COLUMN_MENU_SOCIAL_MEDIA);
        mMenuLocation = parser.readString(COLUMN_MENU_LOCATION);
        mMenuShare = parser.readString(COLUMN_MENU_SHARE);
        mMenuSponsors = parser.readString(COLUMN_MENU_SPONSORS);
        mMenuScanner = parser.readString(COLUMN_MENU_SCANNER);
        mMenuAbout = parser.readString(COLUMN_MENU_ABOUT);
        mMenuChat = parser.readString(COLUMN_MENU_CHAT);
        mMenuAttendee = parser.readString(COLUMN_MENU_ATTENDEE);
    }

    /**
     * Gson target for a response that carries the assets object under appAssets; getAppAssets
     * returns null if that key is absent.
     */
    public static class Holder {

        @SerializedName("appAssets")
        private AppAssets appAssets;

        public AppAssets getAppAssets() {
            return appAssets;
        }
    }

    @Override
    public int compareTo(@NotNull AppAssets o) {
        // Every instance compares equal to every other, so a stable sort such as Collections.sort
        // leaves a list of these in its existing order.
        return 0;
    }

    public String getAppIconImage() {
        // Uses the null-safe getAppIcon and the constant id: an icon value of logo gives
        // AppIcon/logo-1 with a slash separator, and a missing icon gives AppIcon/-1.
        return "AppIcon" + File.separator + getAppIcon() + "-" + getId();
    }


    @Override
    public String toString() {
        // A fixed label that lists no field values, unlike the field-by-field output of ADBanner.
        return "AppAssets";
    }

    /**
     * Unlike most getters, this one and getMenuShare return the field unchanged, so they return
     * null when the key was missing.
     */
    public String getMenuVideoFeed() {
        return mMenuVideoFeed;
    }

    public String getMenuShare() {
        return mMenuShare;
    }
}
