package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.PreferencesManager;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the requests: the reply is parsed into the holder given here (a reply with no body
 * leaves it as it was), and the query names the current event.
 *
 * @param <T> the reply holder
 */
public abstract class BaseSafeConsumeContainerRequest<T> extends AbstractBaseDrupalEntity {

    private final Context context;

    public BaseSafeConsumeContainerRequest(Context context, DrupalClient client, T data) {
        super(client, data);
        this.context = context;
    }

    /**
     * The event the app is logged into, as accountId.
     */
    protected Map<String, Object> getItemRequestGetParameters(BaseRequest.RequestMethod method) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", PreferencesManager.create(context).getLoginID());
        return params;
    }
}
