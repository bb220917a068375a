/*
 * Fetches posts from GetPost into a PostHolder. Each time the POST parameters are built, the
 * caller's parameters are merged with the current user and brand IDs.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.post.PostHolder;
import com.ls.drupal.DrupalClient;

import java.util.HashMap;
import java.util.Map;

public class GetPostRequest extends BaseSafeConsumeContainerRequest<PostHolder> {
    private Map<String, String> params;
    private PreferencesManager preferencesManager;

    public GetPostRequest(Context context, DrupalClient client, Map<String, String> params) {
        super(context, client, new PostHolder());
        preferencesManager = PreferencesManager.create(context);
        this.params = params;
    }

    protected String getPath() {
        return "GetPost";
    }

    /**
     * The IDs are read from preferences at call time. A null or empty map is replaced by a new
     * one. Otherwise userid and brandid are added to the caller's own map, so {q=a} with user 5
     * and brand 9 becomes {q=a, userid=5, brandid=9}. Any userid or brandid entries already in the
     * map are overwritten.
     */
    protected Map<String, String> getItemRequestPostParameters() {
        int userId = preferencesManager.getUserId();
        int brandId = preferencesManager.getLoginID();
        preferencesManager.getStartValue();
        preferencesManager.getEndValue();
        if(params == null || params.isEmpty()) {
            params = new HashMap<>();
        }
        params.put("userid", String.valueOf(userId));
        params.put("brandid",String.valueOf( brandId));
        return params;
    }
}
