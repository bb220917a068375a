/*
 * Describes the request for the events a user has joined: the user id goes into the path, no post
 * parameters are supplied, and a new JoinedEventsHolder is passed to the base class.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.joinedEvents.JoinedEventsHolder;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class UserEventsListRequest extends BaseSafeConsumeContainerRequest<JoinedEventsHolder> {

    private int mUserId = 0;

    public UserEventsListRequest(Context ctx, DrupalClient drupalClient, int userId) {
        super(ctx, drupalClient, new JoinedEventsHolder());
        this.mUserId = userId;
    }

    @Override
    protected String getPath() {
        // The id is appended to the path rather than sent as a parameter; with userId 7 the path
        // is "UserJoinEventList/7".
        return "UserJoinEventList/"+mUserId;
    }

    @Override
    protected Map<String, String> getItemRequestPostParameters() {
        // Null post parameters, because the user is identified by the path alone.
        return null;
    }

}
