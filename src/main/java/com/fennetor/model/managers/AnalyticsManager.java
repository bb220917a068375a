/*
 * Sends an analytics request and keeps nothing locally; the result of storeResponse depends only
 * on the status flag of the returned CommonHandler.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.fennetor.model.requests.AnalyticsRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

public class AnalyticsManager extends SynchronousItemManager<CommonHandler, String> {


    public AnalyticsManager(Context context, DrupalClient client) {
        super(context, client);
    }


    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
        return new AnalyticsRequest(getContext(), client);
    }

    /**
     * Nothing from the response body is read or stored, so a false status is the only way this
     * manager reports failure.
     */
    @Override
    protected boolean storeResponse(CommonHandler data, String requestCode) {
        return data.getStatus();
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
