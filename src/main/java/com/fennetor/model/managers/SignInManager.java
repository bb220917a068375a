/*
 * Signs a user in with caller-supplied parameters and mirrors the returned user into the local
 * user table. getEntityToFetch wraps the map set by setParams in a SignInRequest, and
 * storeResponse replaces the stored user on success while caching the whole reply for getData.
 * getUser reads the first stored row, or null when none, and also writes its name into
 * preferences.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.dao.UserDAO;
import com.fennetor.model.data.signup.SignInAndUp;
import com.fennetor.model.data.signup.SignInAndUpHolder;
import com.fennetor.model.requests.SignInRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.Map;

public class SignInManager extends SynchronousItemManager<SignInAndUpHolder, String> {

    private SignInAndUpHolder mData = null;
    private final PreferencesManager preferencesManager;

    /**
     * Has no default, so the request receives null unless setParams runs first.
     */
    private Map<String, String> params;

    private UserDAO userDAO;

    public SignInManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
        preferencesManager = PreferencesManager.create(context);
        userDAO = new UserDAO(context);
    }

    public SignInManager setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new SignInRequest(getContext(), drupalClient, params);
    }

    @Override
    protected boolean onErrorResponse(ResponseData responseData) {
        // Clears the cached reply so getData returns null after a failed request instead of an
        // older result.
        mData = null;
        return false;
    }

    @Override
    protected boolean storeResponse(SignInAndUpHolder responseData, String endpoint) {
        // Now save the responseData to the database
        if (responseData.getStatus() && responseData.getData() != null) {
            // Deletes every stored user before saving, so the table holds only the newly signed-in
            // user and getUser's index 0 is that user.
            userDAO.deleteAllUser();
            userDAO.saveDataSafe(responseData.getData());
            }
        mData = responseData;
        return mData.getStatus();
    }

    public SignInAndUp getUser() {
        if (!userDAO.getUser().isEmpty()) {
            preferencesManager.saveUserName(userDAO.getUser().get(0).getName());
            return userDAO.getUser().get(0);
        } else {
            return null;
        }
    }

    public SignInAndUpHolder getData() {
        return mData;
    }

    @Override
    protected String getEntityRequestTag() {
        return "data";
    }
}
