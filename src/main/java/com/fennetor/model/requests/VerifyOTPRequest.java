/*
 * Describes the one-time-code check: the user id goes into the path, the code is posted under the
 * key "otp", and a new CommonHandler is passed to the base class.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.ls.drupal.DrupalClient;

import java.util.Collections;
import java.util.Map;

public class VerifyOTPRequest extends BaseSafeConsumeContainerRequest<CommonHandler> {

    private int mUserId = 0;
    private String mOtp;

    public VerifyOTPRequest(Context ctx, DrupalClient drupalClient, int userId, String otp) {
        super(ctx, drupalClient, new CommonHandler());
        this.mUserId = userId;
        this.mOtp = otp;

    }

    @Override
    protected String getPath() {
        // The constructor always replaces the default 0, so with userId 42 the path becomes
        // "OtpVerify/42".
        return "OtpVerify/"+mUserId;
    }

    /**
     * singletonMap gives a one-entry map that cannot be changed afterwards, and a null code is
     * still sent as the value for "otp".
     */
    @Override
    protected Map<String, String> getItemRequestPostParameters()
    {
        // The code the user typed, for the server to check.
        return Collections.singletonMap("otp", mOtp);
    }
}
