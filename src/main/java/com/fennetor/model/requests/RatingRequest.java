/*
 * Submits a session rating to the sessionrating endpoint, posting the caller's map and reading the
 * reply into a CommonHandler.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class RatingRequest extends BaseSafeConsumeContainerRequest<CommonHandler> {
    private Map<String, String> params;

    public RatingRequest(Context context, DrupalClient client, Map<String, String> params) {
        super(context, client, new CommonHandler());
        // Works the same way as GetUserRatingRequest: the map passed in is stored and returned
        // unchanged as the POST parameters.
        this.params = params;
    }

    protected String getPath() {
        return "sessionrating";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return params;
    }
}
