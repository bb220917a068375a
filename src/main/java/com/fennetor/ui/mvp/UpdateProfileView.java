/*
 * View contract for profile editing, with its own picture progress indicator and update callbacks.
 */
package com.fennetor.ui.mvp;

public interface UpdateProfileView extends BaseView {

    void showProfilePicProgress();

    void hideProfilePicProgress();

    void onProfilePicUploaded(String url);


    void onDataUpdated();
}
