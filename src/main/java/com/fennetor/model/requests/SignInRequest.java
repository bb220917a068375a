/*
 * Signs a user in through the Signin endpoint, posting parameters supplied by the caller and
 * reading the reply into a SignInAndUpHolder.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.signup.SignInAndUpHolder;
import com.ls.drupal.DrupalClient;

import java.util.HashMap;
import java.util.Map;

public class SignInRequest extends BaseSafeConsumeContainerRequest<SignInAndUpHolder> {

    private Map<String, String> params = new HashMap<>();

    public SignInRequest(Context context, DrupalClient client , Map<String, String> params ) {
        super(context, client, new SignInAndUpHolder());
        // Overwrites the field's initial empty map, so the caller's map, or null, is what gets
        // posted.
        this.params = params;
    }

    @Override
    protected String getPath() {
        return "Signin";
    }
    protected Map<String, String> getItemRequestPostParameters(){
        return params;
    }
}
