/*
 * Holds app-wide constants: notification channel texts, sign-up and event-join type codes, chat
 * message types, S3 key prefixes and the cache folder name used by the upload and download
 * helpers, image base URLs, and intent extra keys.
 */
package com.fennetor.utils;

/**
 * Class containing common constants to used through out the app
 */

public class FennetorAppConstant {

    public static final String CHANNEL_DESCRIPTION = "Display notifications regarding eventUpdates";
    public static final CharSequence CHANNEL_NAME = "App Notifications";
    public static final int MASTER_OTP_CODE = 0;

    public static final int[] CUSTOM_EVENTS = {2104};

    public static final String LOCAL_CHANNEL_ID = "er_notification_id";

    /**
     * interface to handle the signup type
     */
    public interface SIGN_UP_TYPE {
        /**
         * Codes 1 and 2 tell the two sign-up paths apart.
         */
        int EMAIL = 1;
        int MOBILE = 2;
    }

    public interface EVENT_JOIN_TYPE {
        int SIGN_IN_WITHOUT_CODE = 1;
        int SIGN_IN_WITH_CODE = 2;
    }

    public enum ChatType {
        TYPE_TEXT,
        TYPE_IMAGE,
        TYPE_LOCATION
    }

    /*Profile pic related constants*/
    public static final String AWS_S3_PROFILE_PIC_DIR_NAME = "profilepic";
    /**
     * Key prefixes end with a slash so AWSUploadUtil can concatenate them directly, e.g.
     * profile_pic/42_.jpg.
     */
    public static final String PROFILE_PIC = "profile_pic/";
    public static final String POSTS = "posts/";
    /**
     * The trailing space lets a version string be appended directly, e.g. Version 2.1.
     */
    public static final String VERSION = "Version ";

    public static final String IMAGE_BASE_URL = "http://images.example/";
    public static final String IMAGE_BASE_URL_DEV = "http://images-dev.example/";

    /*Used to pass value via intent*/
    public static final String EVENT_ID = "eventId";
    /**
     * Intent extra names; the sending and receiving screens must use the same constant.
     */
    public static final String EVENT_NAME = "eventName";
    public static final String EVENT_PLACE = "eventPlace";
    public static final String SIGN_IN_USER_ID = "signInUserId";
    public static final String SIGN_IN_USER_NAME = "signInUserName";
    public static final String SIGN_IN_USER_PHONE = "signInUserPhone";
}
