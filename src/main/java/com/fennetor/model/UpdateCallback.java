/*
 * One of the two methods is called once per load, with no details.
 */
package com.fennetor.model;

/**
 * Told on the main thread how an UpdatesManager load ended.
 */
public interface UpdateCallback {

    void onDownloadSuccess();

    void onDownloadError();
}
