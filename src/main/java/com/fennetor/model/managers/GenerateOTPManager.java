/*
 * Asks the server to generate an OTP for the user id set by setParams, which is sent as 0 if
 * setParams was never called. storeResponse keeps each reply for getData and returns its status.
 * Error responses return false and leave the stored reply, null at first, unchanged.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.fennetor.model.requests.GenerateOTPRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

public class GenerateOTPManager extends SynchronousItemManager<CommonHandler, String> {

    private CommonHandler mData = null;
    private int mUserId = 0;

    public GenerateOTPManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
    }

    /**
     * The id is read only when getEntityToFetch builds the request, so it must be set before the
     * fetch starts.
     */
    public GenerateOTPManager setParams(int id) {
        this.mUserId = id;
        return this;
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new GenerateOTPRequest(getContext(), drupalClient, mUserId);
    }

    @Override
    protected boolean storeResponse(CommonHandler requestResponse, String s) {
        this.mData = requestResponse;
        return requestResponse.getStatus();
    }

    public CommonHandler getData() {
        return mData;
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
