/*
 * Requests the getAWSKeys endpoint into a new AWSKeysHolder and supplies no parameters of its own.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.awskey.AWSKeysHolder;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;

import java.util.Map;

public class AWSKeysRequest extends BaseSafeConsumeContainerRequest<AWSKeysHolder> {

    public AWSKeysRequest(Context context, DrupalClient client) {
        super(context, client, new AWSKeysHolder());
    }

    protected String getPath() {
        return "getAWSKeys";
    }

    protected Map<String, String> getItemRequestPostParameters() {
        return null;
    }

    /**
     * Unlike the banner and asset requests, this returns null rather than the base class's map.
     */
    protected Map<String, Object> getItemRequestGetParameters(BaseRequest.RequestMethod operationType) {
        return null;
    }
}
