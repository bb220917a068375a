/*
 * Requests the getActivityFeeds endpoint into a Feed.Holder. It supplies no POST parameters, and
 * its GET parameters come unchanged from the base request class.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.Feed;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;

import java.util.Map;

public class FeedRequest extends BaseSafeConsumeContainerRequest<Feed.Holder> {

    public FeedRequest(Context context, DrupalClient client) {
        super(context, client, new Feed.Holder());
    }

    protected String getPath() {
        return "getActivityFeeds";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return null;
    }

    /**
     * This is the same pass-through to the superclass as in the banner, asset and location
     * requests.
     */
    protected Map<String, Object> getItemRequestGetParameters(BaseRequest.RequestMethod operationType) {
        return super.getItemRequestGetParameters(operationType);
    }
}
