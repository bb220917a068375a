/*
 * Sends a post request built from caller-set parameters, keeps the returned handler, and returns
 * its status from storeResponse.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.fennetor.model.requests.PostRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.HashMap;
import java.util.Map;

public class PostManager extends    SynchronousItemManager<CommonHandler, String> {

    private CommonHandler response = null;

    private Map<String, String> params = new HashMap<String, String>();

    public PostManager(Context context, DrupalClient client) {
        super(context, client);
    }

    /**
     * Replaces the whole map rather than merging; getEntityToFetch reads it when the request is
     * built, so call this first.
     */
    public PostManager setParams(Map<String, String> params) {
        this.params = params;

        return this;
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
        return new PostRequest(getContext(), client, params);
    }

    @Override
    protected boolean storeResponse(CommonHandler item, String tag) {
        // Kept before the status is read so getData returns the handler even when the status is
        // false.
        this.response = item;

        return response.getStatus();
    }

    public CommonHandler getData() {
        return this.response;
    }

    @Override
    protected String getEntityRequestTag() {
        return "data";
    }

    @Override
    protected boolean onErrorResponse(ResponseData responseData) {
        return false;
    }
}
