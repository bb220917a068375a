/*
 * Describes the tags request for the base request class: the path "getTags", the base class's own
 * query parameters, no post parameters, and a new Tag.Holder passed to the base.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.Tag;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;

import java.util.Map;

public class TagsRequest extends BaseSafeConsumeContainerRequest<Tag.Holder> {

    public TagsRequest(Context ctx, DrupalClient drupalClient) {
        super(ctx, drupalClient, new Tag.Holder());
    }

    @Override
    protected String getPath() {
        return "getTags";
    }

    @Override
    protected Map<String, Object> getItemRequestGetParameters(BaseRequest.RequestMethod method) {
        // Pure pass-through, so for every method the query parameters are whatever the base class
        // builds.
        return super.getItemRequestGetParameters(method);
    }

    @Override
    protected Map<String, String> getItemRequestPostParameters() {
        // No post parameters are supplied for this request.
        return null;
    }
}
