/*
 * Sends feedback through a FeedbackRequest built from the params map set by setParams, which is an
 * empty map by default. Each reply is kept for getFeedbackData regardless of status, and
 * storeResponse returns the reply's status. Error responses return false and leave the last stored
 * reply in place, which is null until a reply arrives.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.fennetor.model.requests.FeedbackRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the feedback params and keeps the response for getFeedbackData.
 */
public class FeedbackManager extends SynchronousItemManager<CommonHandler, String> {

    private CommonHandler feedbackData = null;
    private boolean isIncrement;
    private Map<String, String> params = new HashMap<>();

    public FeedbackManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
    }

    /**
     * Returns this for chaining; the caller's map replaces the default and is stored by reference,
     * not copied here.
     */
    public FeedbackManager setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new FeedbackRequest(getContext(), drupalClient,params);
    }

    @Override
    protected boolean storeResponse(CommonHandler requestResponse, String s) {
        // Stored before the status is read, so getFeedbackData also returns replies whose status
        // is false.
        this.feedbackData = requestResponse;

        return requestResponse.getStatus();
    }


    public CommonHandler getFeedbackData() {
        return feedbackData;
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
