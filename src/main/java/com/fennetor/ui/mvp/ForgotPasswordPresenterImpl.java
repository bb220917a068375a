package com.fennetor.ui.mvp;

/**
 * Interface for forgot password presenter
 */
public interface ForgotPasswordPresenterImpl extends BasePresenterImpl {

    /**
     * Validation for password field
     */
    void validateFields(String newPassword, String confirmPassword, int userId);
}
