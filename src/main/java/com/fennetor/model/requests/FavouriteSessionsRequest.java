/*
 * Posts the current user and brand IDs to FavoriteSessionsList and reads the reply into a
 * CommonHandler. Both IDs are read from preferences once, in the constructor. A new instance is
 * therefore needed after either ID changes.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.CommonHandler;
import com.ls.drupal.DrupalClient;

import java.util.HashMap;
import java.util.Map;

public class FavouriteSessionsRequest extends BaseSafeConsumeContainerRequest<CommonHandler> {
    private Map<String, String> params = new HashMap<>();

    public FavouriteSessionsRequest(Context context, DrupalClient client) {
        super(context, client, new CommonHandler());
        PreferencesManager preferencesManager = PreferencesManager.create(context);
        params.put("userid", String.valueOf(preferencesManager.getUserId()));
        // The keys are the lower-case userid and brandid; for example, user 5 and brand 9 post
        // userid=5 and brandid=9.
        params.put("brandid", String.valueOf(preferencesManager.getLoginID()));
    }

    protected String getPath() {
        return "FavoriteSessionsList";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return params;
    }
}
