/*
 * Calls the OtpGenerate endpoint for the user ID given to the constructor, which is carried in the
 * path, and reads the reply into a CommonHandler.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class GenerateOTPRequest extends BaseSafeConsumeContainerRequest<CommonHandler> {

    private int mUserId = 0;

    public GenerateOTPRequest(Context context, DrupalClient client, int userId) {
        super(context, client, new CommonHandler());
        this.mUserId = userId;
    }

    protected String getPath() {
        // For example, user ID 7 gives the path "OtpGenerate/7".
        return "OtpGenerate/" + mUserId;
    }
    protected Map<String, String> getItemRequestPostParameters() {
        return null;
    }
}
