/*
 * View callbacks for the recovery screen, adding delivery of sent-code data.
 */
package com.fennetor.ui.mvp;

import com.fennetor.model.data.forgotPassword.ForgotPasswordData;

public interface UserVerificationView extends BaseView {
    void onOTPSent(ForgotPasswordData data);
}
