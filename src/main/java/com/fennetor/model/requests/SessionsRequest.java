package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.Event;
import com.ls.drupal.DrupalClient;

import java.util.Map;

/**
 * Fetches the event's sessions, program and social, from "getSessions" into an Event.Holder.
 */
public class SessionsRequest extends BaseSafeConsumeContainerRequest<Event.Holder> {

    public SessionsRequest(Context ctx, DrupalClient drupalClient) {
        super(ctx, drupalClient, new Event.Holder());
    }

    @Override
    protected String getPath() {
        return "getSessions";
    }

    @Override
    protected Map<String, String> getItemRequestPostParameters() {
        return null;
    }
}
