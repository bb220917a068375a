/*
 * Stand-in for the Twitter Kit logger, which no registry serves: the log level it was given.
 */
package com.twitter.sdk.android.core;

public class DefaultLogger {

    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
