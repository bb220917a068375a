/*
 * Requests getLocations into a Location.Holder, with no POST parameters and the base class's GET
 * parameters.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.Location;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;

import java.util.Map;

public class LocationRequest extends BaseSafeConsumeContainerRequest<Location.Holder> {

    public LocationRequest(Context context, DrupalClient client) {
        super(context, client, new Location.Holder());
    }

    protected String getPath() {
        return "getLocations";
    }

    protected Map<String, String> getItemRequestPostParameters(){
        return null;
    }


    /**
     * Gives the same result as the base method; the override adds nothing to it.
     */
    protected Map<String, Object> getItemRequestGetParameters(BaseRequest.RequestMethod operationType) {
        return super.getItemRequestGetParameters(operationType);
    }
}
