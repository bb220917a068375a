package com.fennetor.ui.mvp;

import com.fennetor.model.data.GetVersions;

/**
 * View for the conference parent screen. onUserEventsFetched is called after every fetch attempt,
 * whether or not it succeeded.
 */
public interface ConferenceParentView extends BaseView {

    /**
     * Login has been successful.
     */
    void onLoggedInIntoEvent();

    /**
     * Asset data has been fetched successfully
     */
    void onAssetFetched();

    /**
     * User events have been fetched successfully.
     */
    void onUserEventsFetched();

    /**
     * To display dialog for force update the app
     */
    void displayForceUpdateDialog(GetVersions version);

    /**
     * To display no internet dialog
     */
    void displayNoInternetDialog();
}
