/*
 * Submits user feedback to the userfeedback endpoint, posting the caller's map unchanged and
 * reading the reply into a CommonHandler.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class FeedbackRequest extends BaseSafeConsumeContainerRequest<CommonHandler> {
    private Map<String, String> params;

    public FeedbackRequest(Context context, DrupalClient client, Map<String, String> params) {
        super(context, client, new CommonHandler());
        // No copy is made; the same map object is returned as the POST parameters.
        this.params = params;
    }

    protected String getPath() {
        return "userfeedback";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return params;
    }
}
