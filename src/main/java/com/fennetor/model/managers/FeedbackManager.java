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
 * Sends the feedback params and keeps the response for getCommentData.
 */
public class FeedbackManager extends SynchronousItemManager<CommonHandler, String> {

    private CommonHandler commentData = null;
    private boolean isIncrement;
    /**
     * Empty until setParams replaces it with the caller's own map. That map is not copied, so
     * later changes to it are seen at fetch time.
     */
    private Map<String, String> params = new HashMap<>();

    public FeedbackManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
    }

    public FeedbackManager setParams(Map<String, String> userloginParams) {
        this.params = userloginParams;
        return this;
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new FeedbackRequest(getContext(), drupalClient,params);
    }

    @Override
    protected boolean storeResponse(CommonHandler requestResponse, String s) {
        // Kept whatever the status.
        this.commentData = requestResponse;

        return requestResponse.getStatus();
    }


    public CommonHandler getCommentData() {
        return commentData;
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
