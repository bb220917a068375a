/*
 * Presenter contract for the profile edit screen, on top of BasePresenterImpl. One call sends
 * every profile field for a user id, one uploads the picture found at a local path, and one stores
 * a picture address for the user.
 */
package com.fennetor.ui.mvp;

import android.content.Context;

/**
 * Presenter of the profile edit screen: saves the profile fields, uploads a new picture and saves
 * its key.
 */
public interface UpdateProfilePresenterImpl extends BasePresenterImpl {

    void updateProfile(int userId, String name, String professionalTitle, String email, String company,
                       String mobileNumber, String location, String website, String bio,
                       String fbLink, String twitterLink, String linkedInLink);

    void updateProfilePicture(int userId, String profilePicUrl);

    void uploadProfilePicture(Context context, int userId, String picPath);
}
