/*
 * Fetches the details of one brand's event into an EventDetailHolder; the event is identified only
 * by the brand ID in the path.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.data.eventDetail.EventDetailHolder;
import com.ls.drupal.DrupalClient;

import java.util.Map;

public class EventDetailRequest extends BaseSafeConsumeContainerRequest<EventDetailHolder> {

    private int brandId=0;

    public EventDetailRequest(Context context, DrupalClient client,int brandId) {
        super(context, client, new EventDetailHolder());
        this.brandId=brandId;
    }
    protected String getPath() {
        // The brand ID is an int joined to the text, so 42 gives "EventDetails/42"; the
        // constructor always replaces the default of 0.
        return "EventDetails/"+brandId;
    }
    protected Map<String, String> getItemRequestPostParameters(){
        return null;
    }

}
