/*
 * Describes the sign-up call for the base request class: it names the server path "Signup",
 * supplies the caller's map as the post parameters, and gives the base a new SignInAndUpHolder.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.signup.SignInAndUpHolder;
import com.ls.drupal.DrupalClient;

import java.util.HashMap;
import java.util.Map;

public class SignUpRequest extends BaseSafeConsumeContainerRequest<SignInAndUpHolder> {
    private Map<String, String> params = new HashMap<>();

    public SignUpRequest(Context ctx, DrupalClient drupalClient, Map<String, String> params) {
        super(ctx, drupalClient, new SignInAndUpHolder());
        // The field's empty starting map is replaced by the caller's own map object, not a copy,
        // so later changes to that map, or a null, reach getItemRequestPostParameters unchanged.
        this.params = params;
    }

    @Override
    protected String getPath() {
        return "Signup";
    }

    @Override
    protected Map<String, String> getItemRequestPostParameters() {
        return params;
    }
}
