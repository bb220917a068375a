/*
 * Registers a user with caller-supplied parameters and stores the returned user locally.
 * getEntityToFetch wraps the map set by setParams in a SignUpRequest; storeResponse, on a
 * successful reply that carries user data, wipes the user table and saves the new user, then
 * caches the full reply for getData and returns its status. getUser reads the first stored row, or
 * null if the table is empty.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.UserDAO;
import com.fennetor.model.data.signup.SignInAndUp;
import com.fennetor.model.data.signup.SignInAndUpHolder;
import com.fennetor.model.requests.SignUpRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.Map;

public class SignUpManager extends SynchronousItemManager<SignInAndUpHolder, String> {

    private SignInAndUpHolder mData = null;

    private Map<String, String> params;

    private UserDAO userDAO;

    public SignUpManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
        userDAO = new UserDAO(context);
    }

    public SignUpManager setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new SignUpRequest(getContext(), drupalClient, params);
    }

    @Override
    protected boolean onErrorResponse(ResponseData responseData) {
        // Drops the cached reply so getData yields null after an error.
        mData = null;
        return false;
    }

    @Override
    protected boolean storeResponse(SignInAndUpHolder responseData, String endpoint) {
        // Now save the responseData to the database
        if (responseData.getStatus() && responseData.getData() != null) {
            userDAO.deleteAllUser();
            userDAO.saveDataSafe(responseData.getData());
        }
        // Cached even when status is false, so callers can inspect a failed reply through getData.
        mData = responseData;
        return mData.getStatus();
    }

    public SignInAndUp getUser() {
        if (!userDAO.getUser().isEmpty()) {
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
