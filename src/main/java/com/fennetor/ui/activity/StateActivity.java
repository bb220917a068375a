/*
 * Adds two things to BaseActivity: a network check and a call that starts the update manager's
 * loading with this activity as its UpdateCallback. Both outcomes of that download are only logged
 * through Timber, so a subclass must override them to react.
 */
package com.fennetor.ui.activity;

import com.fennetor.model.Model;
import com.fennetor.model.UpdateCallback;

import timber.log.Timber;

/**
 * A BaseActivity that runs the event's full download and is told how it ended.
 */
public class StateActivity extends BaseActivity implements UpdateCallback {

    protected boolean checkInternet() {
        return isNetworkAvailable();
    }

    protected void checkForUpdates() {
        Model.getInstance().getUpdatesManager().startLoading(this);
    }

    @Override
    public void onDownloadSuccess() {
        Timber.d("Update downloaded");
    }

    @Override
    public void onDownloadError() {
        Timber.d("Unable to download data update");
    }
}
