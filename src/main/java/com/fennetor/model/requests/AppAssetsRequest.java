/*
 * Requests the getAppAssets endpoint into an AppAssets.Holder. It posts nothing and takes its GET
 * parameters from the base request class.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.AppAssets;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;

import java.util.Map;

public class AppAssetsRequest extends BaseSafeConsumeContainerRequest<AppAssets.Holder> {

    public AppAssetsRequest(Context context, DrupalClient client) {
        super(context, client, new AppAssets.Holder());
    }

    protected String getPath() {
        return "getAppAssets";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return null;
    }
    /**
     * Delegates to the base class without change, so this override gives the same GET parameters
     * as the base method.
     */
    protected Map<String, Object> getItemRequestGetParameters(BaseRequest.RequestMethod operationType) {
        return super.getItemRequestGetParameters(operationType);
    }
}
