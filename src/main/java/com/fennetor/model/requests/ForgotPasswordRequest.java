/*
 * Starts password recovery through the ForgotPassword endpoint. It posts the caller's parameters
 * and reads the answer into a ForgotPasswordHolder rather than the shared CommonHandler.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.forgotPassword.ForgotPasswordHolder;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class ForgotPasswordRequest extends BaseSafeConsumeContainerRequest<ForgotPasswordHolder> {
    private Map<String, String> params;

    public ForgotPasswordRequest(Context context, DrupalClient client, Map<String, String> params) {
        super(context, client, new ForgotPasswordHolder());
        this.params = params;
    }

    protected String getPath() {
        return "ForgotPassword";
    }
    protected Map<String, String> getItemRequestPostParameters(){
        // Returns the constructor's map as it stands, including null if the caller passed null.
        return params;
    }
}
