/*
 * Describes the profile update call for the base request class: the path "UpdatedUserProfile", the
 * caller's map sent as post parameters, and a new SignInAndUpHolder passed to the base.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.signup.SignInAndUpHolder;
import com.ls.drupal.DrupalClient;

import java.util.HashMap;
import java.util.Map;

public class UpdateProfileRequest extends BaseSafeConsumeContainerRequest<SignInAndUpHolder> {
    private Map<String, String> params = new HashMap<>();

    public UpdateProfileRequest(Context ctx, DrupalClient drupalClient, Map<String, String> params) {
        super(ctx, drupalClient, new SignInAndUpHolder());
        // The caller's map replaces the empty default as the same object, so later changes to it
        // still affect what is posted.
        this.params = params;
    }

    @Override
    protected String getPath() {

        return "UpdatedUserProfile";
    }

    @Override
    protected Map<String, String> getItemRequestPostParameters() {
        return params;
    }
}
