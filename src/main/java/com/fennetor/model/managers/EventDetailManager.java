/*
 * Fetches one event's detail through an EventDetailRequest for the brand id given to setParams, or
 * 0 when setParams was not called. Each reply is kept whatever its status, and storeResponse
 * returns that status. getEventDetail hands back the last reply, or null before any has arrived.
 * Error responses return false without touching the stored reply.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.data.eventDetail.EventDetailHolder;
import com.fennetor.model.requests.EventDetailRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

/**
 * @see SynchronousItemManager
 */
public class EventDetailManager extends SynchronousItemManager<EventDetailHolder, String> {

    private EventDetailHolder eventDetail = null;
    private int brandId=0;

    public EventDetailManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
    }

    /**
     * Returns this for chaining; the id is read when getEntityToFetch builds the request, so it
     * must be set before the fetch starts.
     */
    public EventDetailManager setParams(int brandId) {
        this.brandId = brandId;
        return this;
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new EventDetailRequest(getContext(), drupalClient,brandId);
    }

    @Override
    protected boolean storeResponse(EventDetailHolder requestResponse, String s) {
        // Stored before the status is read, so a reply with false status still replaces the
        // previous one.
        this.eventDetail=requestResponse;
        return requestResponse.getStatus();
    }

    public EventDetailHolder getEventDetail(){
        return eventDetail;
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
