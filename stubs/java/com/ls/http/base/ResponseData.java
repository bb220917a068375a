package com.ls.http.base;

/**
 * Stand-in for the Drupal SDK's response holder (the SDK is served by no registry): the parsed
 * reply of one request, or the error that ended it.
 */
public class ResponseData {

    private final Object data;
    private final Throwable error;

    public ResponseData(Object data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    /**
     * The entity's parsed holder, or the raw bytes for a byte entity; null after an error.
     */
    public Object getData() {
        return data;
    }

    /**
     * Null when the request succeeded.
     */
    public Throwable getError() {
        return error;
    }
}
