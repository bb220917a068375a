/*
 * Stand-in for the Twitter Kit logger, which no registry serves. Nothing logs through it here.
 */
package com.twitter.sdk.android.core;

public class DefaultLogger {

    public DefaultLogger(int logLevel) {
    }
}
