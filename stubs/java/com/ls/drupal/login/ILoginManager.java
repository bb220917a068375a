package com.ls.drupal.login;

import com.android.volley.RequestQueue;
import com.ls.http.base.BaseRequest;
import com.ls.http.base.ResponseData;

/**
 * Stand-in for the Drupal SDK's login hook (the SDK is served by no registry): the members the
 * app's LoginManager implements. DrupalClient applies it to every request it sends.
 */
public interface ILoginManager {

    void applyLoginDataToRequest(BaseRequest request);

    boolean canRestoreLogin();

    ResponseData login(String username, String password, RequestQueue queue);

    Object logout(RequestQueue queue);

    void onLoginRestoreFailed();

    boolean restoreLoginData(RequestQueue queue);

    boolean shouldRestoreLogin();
}
