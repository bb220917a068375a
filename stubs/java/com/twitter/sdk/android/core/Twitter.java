/*
 * Stand-in for the Twitter Kit core (com.twitter.sdk.android.core), which no registry serves. The
 * app starts it with a configuration; it talks to no service.
 */
package com.twitter.sdk.android.core;

public class Twitter {

    public static void initialize(TwitterConfig twitterConfig) {
    }
}
