/*
 * Describes the sponsors request for the base request class: the path "getSponsors", the query
 * parameters the base class builds, no post parameters, and a new Sponsors.Holder passed to the
 * base.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.Sponsors;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;

import java.util.Map;

public class SponsorsRequest extends BaseSafeConsumeContainerRequest<Sponsors.Holder> {


    public SponsorsRequest(Context ctx, DrupalClient drupalClient) {
        super(ctx, drupalClient, new Sponsors.Holder());

    }

    @Override
    protected String getPath() {
        return "getSponsors";
    }

    @Override
    protected Map<String, Object> getItemRequestGetParameters(BaseRequest.RequestMethod method) {
        // Hands the call straight to the base class, so the query parameters match what it builds
        // for any request.
        return super.getItemRequestGetParameters(method);
    }

    @Override
    protected Map<String, String> getItemRequestPostParameters() {
        // Null means this request supplies no post parameters.
        return null;
    }
}
