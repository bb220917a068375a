/*
 * Presenter contract for checking a recovery username and requesting a code.
 */
package com.fennetor.ui.mvp;

public interface UserVerificationPresenterImpl extends BasePresenterImpl {

    void validateFields(String userName, boolean isPhoneNumber);
}
