/*
 * Issues a password-reset request from caller-supplied parameters and keeps the reply. setParams
 * is chained before the fetch, getEntityToFetch passes the map to a ResetPasswordRequest, and
 * storeResponse caches the reply for getData and returns its status flag, so a reply whose status
 * is false counts as unsuccessful even though it is kept.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.fennetor.model.requests.ResetPasswordRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordManager extends SynchronousItemManager<CommonHandler, String> {
    private CommonHandler response = null;
    private Map<String, String> params = new HashMap<String,String>();

    public ResetPasswordManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
    }

    public ResetPasswordManager setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }
    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new ResetPasswordRequest(getContext(), drupalClient, params);
    }

    @Override
    protected boolean onErrorResponse(ResponseData responseData) {
        // Leaves any reply from an earlier call in place; only storeResponse overwrites it.
        return false;
    }

    @Override
    protected boolean storeResponse(CommonHandler responseData, String endpoint) {
        this.response = responseData;
        return this.response.getStatus();

    }
    public CommonHandler getData(){
        return response;
    }

    @Override
    protected String getEntityRequestTag() {
        return "data";
    }
}
