/*
 * Sets a new password through the NewPassword endpoint, posting the caller's parameters and
 * reading the reply into a CommonHandler.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class NewPasswordRequest extends BaseSafeConsumeContainerRequest<CommonHandler> {
    private Map<String, String> params;

    public NewPasswordRequest(Context context, DrupalClient client, Map<String, String> params) {
        super(context, client, new CommonHandler());
        this.params = params;
    }

    protected String getPath() {
        return "NewPassword";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        // Returns the constructor's map itself, so edits the caller makes later are seen here.
        return params;
    }
}
