/*
 * Looks up a conference by the stored login PIN through getConferenceName and reads the result
 * into a LoginHolder. The PIN is sent as a GET parameter, not in the path or the POST body.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.LoginHolder;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseSafeConsumeContainerRequest<LoginHolder> {

    private PreferencesManager preferencesManager;


    public LoginRequest(Context context, DrupalClient client) {
        super(context, client, new LoginHolder());
        preferencesManager = PreferencesManager.create(context);
     }
    protected String getPath() {
        return "getConferenceName";
    }
    protected Map<String, String> getItemRequestPostParameters() {
        return null;
    }


    /**
     * Builds a new map on each call, so the PIN read from preferences is the one current at send
     * time; it is sent under the key cname.
     */
    protected Map<String, Object> getItemRequestGetParameters(BaseRequest.RequestMethod operationType) {
        Map<String, Object> params = new HashMap<>();
        params.put("cname", preferencesManager.getLoginPIN());
        return params;
    }
}
