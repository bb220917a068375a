/*
 * Sends a rating request built from caller-supplied parameters and keeps the parsed reply. Callers
 * chain setParams before the fetch, getEntityToFetch wraps the map in a RatingRequest, and
 * storeResponse caches the reply for getRatingData and returns its status flag; an error response
 * stores nothing.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.fennetor.model.requests.RatingRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.HashMap;
import java.util.Map;

public class RatingManager extends SynchronousItemManager<CommonHandler, String> {
    private CommonHandler ratingData = null;
    /**
     * Starts as an empty map, so a fetch without setParams still passes a non-null map.
     */
    private Map<String, String> params = new HashMap<String,String>();

    public RatingManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
    }

    public RatingManager setParams(Map<String, String> params) {
        // Keeps the caller's map by reference, so later edits to it reach the next request.
        this.params = params;
        return this;
    }
    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new RatingRequest(getContext(), drupalClient, params);
    }

    @Override
    protected boolean onErrorResponse(ResponseData responseData) {
        return false;
    }

    @Override
    protected boolean storeResponse(CommonHandler responseData, String endpoint) {
        ratingData = responseData;
        return responseData.getStatus();

    }
    public CommonHandler getRatingData(){
        return ratingData;
    }

    @Override
    protected String getEntityRequestTag() {
        return "data";
    }
}
