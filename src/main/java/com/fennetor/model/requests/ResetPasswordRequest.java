/*
 * Resets a password through the ResetPassword endpoint, posting parameters built by the caller and
 * reading the reply into a CommonHandler.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class ResetPasswordRequest extends BaseSafeConsumeContainerRequest<CommonHandler> {
    private Map<String, String> params;

    public ResetPasswordRequest(Context context, DrupalClient client, Map<String, String> params) {
        super(context, client, new CommonHandler());
        // Differs from NewPasswordRequest only in its path; the map is stored by reference and
        // returned unchanged.
        this.params = params;
    }

    protected String getPath() {
        return "ResetPassword";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return params;
    }
}
