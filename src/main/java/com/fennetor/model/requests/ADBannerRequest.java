/*
 * Builds the request for the getAdBanners endpoint and fills an ADBanner.Holder that is handed to
 * the base request class. It sends no POST parameters and leaves the GET parameters to the base
 * class.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.ADBanner;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;

import java.util.Map;

public class ADBannerRequest extends BaseSafeConsumeContainerRequest<ADBanner.Holder> {

    public ADBannerRequest(Context context, DrupalClient client) {
        super(context, client, new ADBanner.Holder());
    }

    protected String getPath() {
        return "getAdBanners";
    }

    /**
     * Returns null, so this request supplies no POST parameter map of its own.
     */
    protected Map<String, String> getItemRequestPostParameters(){
        return null;
    }

    /**
     * Passes the call straight to the base implementation, so the GET parameters are whatever the
     * base class builds.
     */
    protected Map<String, Object> getItemRequestGetParameters(BaseRequest.RequestMethod operationType) {
        return super.getItemRequestGetParameters(operationType);
    }

}
