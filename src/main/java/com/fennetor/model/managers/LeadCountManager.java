/*
 * Sends a favourite-session update built from four caller-set values and treats a response code of
 * 200 as success, logging the returned user count; nothing from the response is kept.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.data.LeadCountHolder;
import com.fennetor.model.requests.LeadCountRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;
import com.ls.util.L;

import java.net.HttpURLConnection;

public class LeadCountManager extends SynchronousItemManager<LeadCountHolder, String> {

    private String userid;
    private String brandid;
    private String sessionid;
    private boolean isFavourite;

    public LeadCountManager(Context context,
                            DrupalClient client) {
        super(context, client);
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
        // The fields are read here, so setData must be called before the request is built; unset
        // strings are passed as null and isFavourite as false.
        return new LeadCountRequest(getContext(), client).setData(userid, brandid, sessionid, isFavourite);
    }

    public LeadCountManager setData(String userid, String brandid, String sessionid, boolean isFavourite) {
        this.userid = userid;
        this.brandid = brandid;
        this.sessionid = sessionid;
        this.isFavourite = isFavourite;
        return this;
    }

    @Override
    protected boolean storeResponse(LeadCountHolder item, String tag) {
        // HTTP_OK is 200; any other code, such as 404, returns false.
        if (item.getCode() == HttpURLConnection.HTTP_OK) {
            L.e("User Count: " + item.getUserCount());
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected String getEntityRequestTag() {
        return "UpdateFavoriteSession";
    }

    @Override
    protected boolean onErrorResponse(ResponseData responseData) {
        return false;
    }
}
