/*
 * Marks a session as favourite or not through UpdateFavoriteSession and reads the reply into a
 * LeadCountHolder. Callers create the request and then call setData with the values to post.
 * getItemRequestPostParameters builds the body from the fields that setData filled in.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.LeadCountHolder;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class LeadCountRequest extends BaseSafeConsumeContainerRequest<LeadCountHolder> {

    private PreferencesManager preferencesManager;
    private String userid;
    private String brandid;
    private String sessionid;
    private boolean isFavourite;


    public LeadCountRequest(Context context, DrupalClient client) {
        super(context, client, new LeadCountHolder());
        preferencesManager = PreferencesManager.create(context);
    }

    /**
     * Returns this, so construction and setData can be chained. If setData is not called, the
     * three strings stay null and are put into the map as null values, and isfavorite is "0".
     */
    public LeadCountRequest setData(String userid, String brandid, String sessionid,boolean isFavourite) {
        this.isFavourite = isFavourite;
        this.sessionid = sessionid;
        this.brandid = brandid;
        this.userid = userid;
        return this;
    }
    protected String getPath() {
        return "UpdateFavoriteSession";
    }

    protected Map<String, String> getItemRequestPostParameters() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("brandid", brandid);
        params.put("sessionid", sessionid);
        // The flag is sent as a string: true posts "1" and false posts "0".
        params.put("isfavorite", isFavourite ? "1" : "0");
        return params;
    }

    protected Map<String, Object> getItemRequestGetParameters(BaseRequest.RequestMethod operationType) {
        return null;
    }
}
