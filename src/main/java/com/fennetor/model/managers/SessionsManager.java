package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.EventDao;
import com.fennetor.model.data.Event;
import com.fennetor.model.requests.SessionsRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.List;

/**
 * Fetches the event's sessions and stores them in table_event in place of the rows stored before.
 */
public class SessionsManager extends SynchronousItemManager<Event.Holder, String> {

    private EventDao mEventDao;

    public SessionsManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
        mEventDao = new EventDao(context);
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
        return new SessionsRequest(getContext(), client);
    }

    @Override
    protected boolean storeResponse(Event.Holder response, String path) {
        List<Event> sessions = response.getSessions();
        // A response without a session list counts as failure, and the stored sessions stay.
        if (sessions == null) {
            return false;
        }
        mEventDao.deleteAll();
        mEventDao.saveOrUpdateDataSafe(sessions);
        return true;
    }

    @Override
    protected String getEntityRequestTag() {
        return "sessions";
    }

    @Override
    protected boolean onErrorResponse(ResponseData response) {
        return false;
    }
}
