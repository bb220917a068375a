/*
 * Publishes a user post through the UserPost endpoint. The caller builds the whole POST body, and
 * the reply is read into a CommonHandler.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class PostRequest extends BaseSafeConsumeContainerRequest<CommonHandler> {
    private Map<String, String> params;

    public PostRequest(Context context, DrupalClient client, Map<String, String> params) {
        super(context, client, new CommonHandler());
        // Unlike GetPostRequest, this adds no user or brand IDs, so only what the caller put in
        // the map is sent.
        this.params = params;
    }

    protected String getPath() {
        return "UserPost";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return params;
    }
}
