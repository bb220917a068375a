/*
 * Searches events through the SearchEvent endpoint, posting criteria supplied by the caller and
 * reading the results into a ConferenceHolder.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.conferences.ConferenceHolder;
import com.ls.drupal.DrupalClient;

import java.util.HashMap;
import java.util.Map;

public class ConferencesRequest extends BaseSafeConsumeContainerRequest<ConferenceHolder> {

    private Map<String, String> params = new HashMap<>();

    public ConferencesRequest(Context context, DrupalClient client,Map<String, String> params) {
        super(context, client, new ConferenceHolder());
        // Replaces the field's initial empty map with the caller's map, so exactly that map, held
        // by reference, is what gets posted.
        this.params = params;
    }

    protected String getPath() {
        return "SearchEvent";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return params;
    }
}
