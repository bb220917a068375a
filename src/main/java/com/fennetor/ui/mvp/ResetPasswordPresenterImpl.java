/*
 * Presenter contract for changing a user's password from old, new and confirmation values.
 */
package com.fennetor.ui.mvp;

public interface ResetPasswordPresenterImpl extends BasePresenterImpl {

    void resetPassword(int userId, String oldPassword, String newPassword, String confirmPassword);
}
