/*
 * View callbacks for code issue and successful verification of a user.
 */
package com.fennetor.ui.mvp;

public interface VerificationView extends BaseView {

    public void onOTPSent(int otp);
    public void onUserVerified(String message);

}
