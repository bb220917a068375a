/*
 * View contract that receives the signed-up account data after a successful registration.
 */
package com.fennetor.ui.mvp;

import com.fennetor.model.data.signup.SignInAndUp;

public interface SignUpView extends BaseView {

    void onSignUpSuccess(SignInAndUp data);

}
