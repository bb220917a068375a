/*
 * Sends a like through the PostLike endpoint, using the caller's map as the POST parameters and
 * reading the reply into a CommonHandler.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class PostLikeRequest extends BaseSafeConsumeContainerRequest<CommonHandler> {
    private Map<String, String> params;

    public PostLikeRequest(Context context, DrupalClient client, Map<String, String> params) {
        super(context, client, new CommonHandler());
        // The map is kept by reference and not checked, so a null map is returned as null.
        this.params = params;
    }

    protected String getPath() {
        return "PostLike";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return params;
    }
}
