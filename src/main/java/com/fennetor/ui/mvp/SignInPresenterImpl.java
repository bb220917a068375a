/*
 * Presenter contract that validates sign-in input and then signs in.
 */
package com.fennetor.ui.mvp;

public interface SignInPresenterImpl extends BasePresenterImpl {

    void validateFields(String emailAddress, String password, boolean signInByNumber);

}
