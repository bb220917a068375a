/*
 * Requests getVersions into a GetVersions.Holder, supplying a fixed GET parameter instead of the
 * base class's parameters.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.GetVersions;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class GetVersionsRequest extends BaseSafeConsumeContainerRequest<GetVersions.Holder> {

    public GetVersionsRequest(Context context, DrupalClient client) {
        super(context, client, new GetVersions.Holder());
    }

    protected String getPath() {
        return "getVersions";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return null;
    }

    protected Map<String, Object> getItemRequestGetParameters(BaseRequest.RequestMethod operationType) {
        // Builds a new map on each call that holds only accountId, with the Integer value 0;
        // nothing from preferences or from the base class is included.
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", 0);
        return params;
    }
}
