/*
 * Presenter contract for issuing and checking one-time codes by user id.
 */
package com.fennetor.ui.mvp;

public interface VerificationPresenterImpl extends BasePresenterImpl {

    void generateOTP(int userId);

    void verifyOTP(int userId, String otp);
}
