/*
 * Queries the getsessionrating endpoint, posting the caller's map and reading the reply into a
 * CommonHandler.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class GetUserRatingRequest extends BaseSafeConsumeContainerRequest<CommonHandler> {
    private Map<String, String> params;

    public GetUserRatingRequest(Context context, DrupalClient client, Map<String, String> params) {
        super(context, client, new CommonHandler());
        this.params = params;
    }

    @Override
    protected String getPath() {
        return "getsessionrating";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        // Returns the map passed to the constructor as it is, null included.
        return params;
    }
}
