/*
 * Joins an event through the EventJoin endpoint, posting the caller's map and reading the reply
 * into a JoinEvent object.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.JoinEvent;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class JoinEventRequest extends BaseSafeConsumeContainerRequest<JoinEvent> {

    private Map<String, String> params;

    public JoinEventRequest(Context context, DrupalClient client,Map<String, String> params) {
        super(context, client, new JoinEvent());
        // The map is stored by reference and is neither checked nor copied.
        this.params =params;
    }
    protected String getPath() {
        return "EventJoin";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return params;
    }

}
