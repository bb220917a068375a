package com.fennetor.ui.mvp;

/**
 * Interface for view related to forgot password.
 */
public interface ForgotPasswordView extends BaseView {

    /**
     * Password has been changed
     */
    void onPasswordChanged();
}
