/*
 * View contract that adds a callback fired after a successful sign-in.
 */
package com.fennetor.ui.mvp;

public interface SignInView extends BaseView {

    void onLoggedIn();

}
