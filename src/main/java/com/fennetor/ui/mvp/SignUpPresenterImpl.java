/*
 * Presenter contract that validates sign-up input, by email or mobile number, and then registers
 * the user.
 */
package com.fennetor.ui.mvp;

public interface SignUpPresenterImpl extends BasePresenterImpl {

    void validateFields(String name, String email, String mobileNumber, String password, String confirmPassword,
                        boolean showTerms, boolean signUpByEmail);
}
