/*
 * Fetches comments through the getComment endpoint into a CommentsHolder. The selection criteria
 * come entirely from the caller's map, which is sent as POST parameters.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.CommentsHolder;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class GetCommentRequest extends BaseSafeConsumeContainerRequest<CommentsHolder> {
    private Map<String, String> params;

    public GetCommentRequest(Context context, DrupalClient client, Map<String, String> params) {
        super(context, client, new CommentsHolder());
        this.params = params;
    }

    @Override
    protected Map<String, String> getItemRequestPostParameters() {
        // Because the map is stored by reference, whatever it holds when this is called is what
        // gets posted.
        return params;
    }

    @Override
    protected String getPath() {
        return "getComment";
    }
}
