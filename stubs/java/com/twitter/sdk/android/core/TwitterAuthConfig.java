/*
 * Stand-in for the Twitter Kit consumer key and secret pair, which no registry serves. Nothing
 * reads them here.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
