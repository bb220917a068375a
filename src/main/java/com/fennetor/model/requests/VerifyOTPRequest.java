package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class VerifyOTPRequest extends BaseSafeConsumeContainerRequest<CommonHandler> {

    private int mUserId = 0;

    public VerifyOTPRequest(Context ctx, DrupalClient drupalClient, int userId) {
        super(ctx, drupalClient, new CommonHandler());
        this.mUserId = userId;

    }

    @Override
    protected String getPath() {
        // The user id is appended as a path segment, e.g. 7 gives "OtpVerify/7".
        return "OtpVerify/"+mUserId;
    }

    @Override
    protected Map<String, String> getItemRequestPostParameters()
    {
        // Supplies no POST parameters.
        return null;
    }
}
