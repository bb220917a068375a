/*
 * Posts a comment to the PostComment endpoint and reads the reply into a CommonHandler. The
 * caller's parameter map is sent as the POST body.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class CommentRequest extends BaseSafeConsumeContainerRequest<CommonHandler> {
    private Map<String, String> params;

    public CommentRequest(Context context, DrupalClient client, Map<String, String> params) {
        super(context, client, new CommonHandler());
        // The map is kept by reference, not copied, so changes the caller makes before sending are
        // included.
        this.params = params;
    }

    protected String getPath() {
        return "PostComment";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return params;
    }
}
