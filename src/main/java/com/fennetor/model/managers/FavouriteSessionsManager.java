/*
 * Fetches the user's favourite sessions through a FavouriteSessionsRequest and marks each returned
 * session id as favourite in EventDao. The whole reply is kept for getData, and storeResponse
 * returns the reply's status. Only a reply with true status touches the database; error responses
 * return false and change nothing.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.EventDao;
import com.fennetor.model.data.CommonHandler;
import com.fennetor.model.requests.FavouriteSessionsRequest;
import com.google.gson.JsonArray;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

/**
 * @see SynchronousItemManager
 */
public class FavouriteSessionsManager extends SynchronousItemManager<CommonHandler, String> {

    private CommonHandler response = null;
    private EventDao eventDao;

    public FavouriteSessionsManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
        eventDao = new EventDao(context);
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new FavouriteSessionsRequest(getContext(), drupalClient);
    }

    @Override
    protected boolean storeResponse(CommonHandler requestResponse, String s) {
        this.response = requestResponse;
        if (requestResponse.getStatus()){
            // Expects the reply data to hold a JSON array under "sessionid", and each element is
            // read as an int session id.
            JsonArray jsonArray = response.getData().getAsJsonArray("sessionid");
            if (jsonArray.size()>0){
                for(int i=0;i<jsonArray.size();i++){
                    // Each id is set to false and then to true, so it ends marked as favourite;
                    // for ids [5, 9], sessions 5 and 9 both end true.
                    eventDao.setFavoriteSafe(jsonArray.get(i).getAsInt(),false);
                    eventDao.setFavoriteSafe(jsonArray.get(i).getAsInt(),true);
                }
            }
        }
        return requestResponse.getStatus();
    }

    public CommonHandler getData(){
        return response;
    }

    @Override
    protected String getEntityRequestTag() {
        return "data";
    }

    @Override
    protected boolean onErrorResponse(final ResponseData responseData) {
        return false;
    }

}
