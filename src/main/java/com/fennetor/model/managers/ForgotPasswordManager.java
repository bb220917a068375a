/*
 * Sends a forgot-password request built from the params map given to setParams, which starts as an
 * empty map. storeResponse keeps every reply for getForgotPasswordData and returns the reply's own
 * status as the result. An error response returns false and keeps whatever reply was stored
 * before, or null if none was.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.data.forgotPassword.ForgotPasswordHolder;
import com.fennetor.model.requests.ForgotPasswordRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.HashMap;
import java.util.Map;

/**
 * @see SynchronousItemManager
 */
public class ForgotPasswordManager extends SynchronousItemManager<ForgotPasswordHolder, String> {

    private ForgotPasswordHolder forgotPasswordData = null;
    private Map<String, String> params = new HashMap<>();

    public ForgotPasswordManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
    }

    /**
     * Replaces the default empty map with the caller's map by reference and returns this, so it
     * can be chained before a fetch.
     */
    public ForgotPasswordManager setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new ForgotPasswordRequest(getContext(), drupalClient,params);
    }

    @Override
    protected boolean storeResponse(ForgotPasswordHolder requestResponse, String s) {
        // Kept before its status is read, so a reply whose status is false still replaces the
        // stored one.
        this.forgotPasswordData = requestResponse;

        return requestResponse.getStatus();
    }


    public ForgotPasswordHolder getForgotPasswordData() {
        return forgotPasswordData;
    }



    @Override
    protected String getEntityRequestTag() {
        return "data";
    }

    @Override
    protected boolean onErrorResponse(final ResponseData responseData) {
        return false;
    }

}
