/*
 * Posts user and device details to the userdetails endpoint and reads the reply into a
 * CommonHandler. Every value is read once, in the constructor. An instance therefore keeps the
 * user and brand IDs that were current when it was created, even if preferences change later.
 */
package com.fennetor.model.requests;

import android.content.Context;
import android.os.Build;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.CommonHandler;
import com.ls.drupal.DrupalClient;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsRequest extends BaseSafeConsumeContainerRequest<CommonHandler> {
    private Map<String, String> params = new HashMap<>();

    public AnalyticsRequest(Context context, DrupalClient client) {
        super(context, client, new CommonHandler());
        PreferencesManager pm = PreferencesManager.create(context);
        // The IDs come back as ints and are turned into strings with String.valueOf; for example,
        // user ID 12 becomes "12".
        params.put("userid", String.valueOf(pm.getUserId()));
        params.put("brandid", String.valueOf(pm.getLoginID()));
        params.put("devicetype", "1");
        params.put("appversion", "1.0.50");
        // The deviceid value is the device model name from Build.MODEL, not an identifier unique
        // to the handset.
        params.put("deviceid", Build.MODEL);
    }

    protected String getPath() {
        return "userdetails";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return params;
    }
}
