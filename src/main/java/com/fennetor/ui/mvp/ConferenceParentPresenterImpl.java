package com.fennetor.ui.mvp;

/**
 * Interface for conference parent presenter
 */
public interface ConferenceParentPresenterImpl extends BasePresenterImpl {

    /**
     * For logged in into event
     */
    void doLogin();

    /**
     * Fetch assets data
     */
    void fetchAssetData();

    /**
     * Fetch user events related to particular user.
     */
    void fetchUserEvents(Integer userId);

    /**
     * Check for force update in app
     */
    void checkForAppUpdate();
}
