/*
 * Fetches the login record through a LoginRequest built from the manager's context and client. On
 * a reply whose code is HTTP 200 it saves the login's account id through PreferencesManager and
 * returns true. On any other code it shows the reply's description in a short toast on the main
 * thread and returns false. Error responses return false with no other effect.
 */
package com.fennetor.model.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.Login;
import com.fennetor.model.data.LoginHolder;
import com.fennetor.model.requests.LoginRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;
import com.ls.util.L;

import java.net.HttpURLConnection;

/**
 * @see SynchronousItemManager
 */
public class ConferenceLoginManager extends SynchronousItemManager<LoginHolder, String> {
    /**
     * Created once in the constructor from the same context, and storeResponse writes the account
     * id through it.
     */
    private final PreferencesManager preferencesManager;

    public ConferenceLoginManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
        preferencesManager = PreferencesManager.create(context);
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new LoginRequest(getContext(), drupalClient);
    }

    @Override
    protected boolean storeResponse(final LoginHolder requestResponse, String s) {
        if (requestResponse.getCode() != HttpURLConnection.HTTP_OK) {
            // Posting to the main looper means the toast is shown on the UI thread whichever
            // thread calls storeResponse.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), requestResponse.getDescription(), Toast.LENGTH_SHORT).show();
                }
            });
            // A non-200 code, such as 401, returns here, so no account id is saved.
            return false;
        }
        final Login login = requestResponse.getLogin();
        L.e("Login loaded:"+login.getAccountId());
        preferencesManager.saveLoginID(login.getAccountId());
        return true;
    }

    @Override
    protected String getEntityRequestTag() {
        return "login";
    }

    @Override
    protected boolean onErrorResponse(final ResponseData responseData) {
        return false;
    }


}
