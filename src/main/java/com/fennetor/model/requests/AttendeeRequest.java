/*
 * Fetches the attendee list for the current brand into an AttendeeHolder. The brand is the stored
 * login ID, and it goes into the path rather than into the parameters.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.attendee.AttendeeHolder;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class AttendeeRequest extends BaseSafeConsumeContainerRequest<AttendeeHolder> {

    private final PreferencesManager preferencesManager;

    public AttendeeRequest(Context context, DrupalClient client) {
        super(context, client, new AttendeeHolder());
        preferencesManager = PreferencesManager.create(context);
    }

    protected String getPath() {
        // The login ID is read each time the path is built, not at construction; a login ID of 15
        // gives "AttendeeList/15".
        return "AttendeeList/" +preferencesManager.getLoginID();
    }
    protected Map<String, String> getItemRequestPostParameters() {
        return null;
    }


}
