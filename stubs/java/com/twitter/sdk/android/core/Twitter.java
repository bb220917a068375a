/*
 * Stand-in for the Twitter Kit core (com.twitter.sdk.android.core), which no registry serves. It
 * keeps the configuration the app starts it with; it talks to no service.
 */
package com.twitter.sdk.android.core;

public class Twitter {

    private static TwitterConfig config;

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
