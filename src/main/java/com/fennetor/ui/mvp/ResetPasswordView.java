/*
 * View contract that adds a callback for a successful password change.
 */
package com.fennetor.ui.mvp;

public interface ResetPasswordView extends BaseView {

    void onPasswordChanged();

}
