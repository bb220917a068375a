/*
 * Describes the video feed request for the base request class: the path "getVideoFeeds", the base
 * class's query parameters, no post parameters, and a new VideoFeed.Holder passed to the base.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.VideoFeed;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;

import java.util.Map;

public class VideoFeedRequest  extends BaseSafeConsumeContainerRequest<VideoFeed.Holder> {


    public VideoFeedRequest(Context ctx, DrupalClient drupalClient) {
        super(ctx, drupalClient, new VideoFeed.Holder());

    }

    @Override
    protected String getPath() {
        return "getVideoFeeds";
    }

    @Override
    protected Map<String, Object> getItemRequestGetParameters(BaseRequest.RequestMethod method) {
        // Adds nothing to the base class, so the query parameters are exactly those the base class
        // builds.
        return super.getItemRequestGetParameters(method);
    }

    @Override
    protected Map<String, String> getItemRequestPostParameters() {
        // Returning null means this request supplies no post parameters.
        return null;
    }
}
