/*
 * Loads conferences through a ConferencesRequest built with the params set by setParams, and holds
 * the latest fetched list in memory. storeResponse replaces that in-memory list with the reply's
 * data, while getConferences and filterList read from ConferencesDao instead. A reply with a null
 * or empty list, or an error response, leaves the in-memory list empty and returns false.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.ConferencesDao;
import com.fennetor.model.data.conferences.ConferenceHolder;
import com.fennetor.model.data.conferences.Conferences;
import com.fennetor.model.requests.ConferencesRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @see SynchronousItemManager
 */
public class ConferencesManager extends SynchronousItemManager<ConferenceHolder, String> {

    /**
     * Passed as given to each new ConferencesRequest, and null until setParams is called.
     */
    private Map<String, String> params;
    private List<Conferences> conferencesList;
    private ConferencesDao mConferenceDao;

    public ConferencesManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
        mConferenceDao = new ConferencesDao(context);
        conferencesList = new ArrayList<>();
    }

    /**
     * Returns this so the call can be chained before a fetch; the map is stored by reference, not
     * copied here.
     */
    public ConferencesManager setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new ConferencesRequest(getContext(), drupalClient,params);
    }

    @Override
    protected boolean storeResponse(ConferenceHolder requestResponse, String s) {
        List<Conferences> conferences =requestResponse.getData();
        // Cleared first, so a reply without data leaves no entries from an earlier fetch.
        conferencesList.clear();
        if(conferences!=null && !conferences.isEmpty()){
            conferencesList.addAll(conferences);
            return true;

        }
        // Null and empty lists both end here, returning false with the list already empty.
        return false;
    }

    public List<Conferences> getConferences() {
        // Reads every stored conference from the database rather than the list filled by
        // storeResponse, then sorts it by the natural order of Conferences.
        List<Conferences> conferencesList = mConferenceDao.getAllSafe();
        Collections.sort(conferencesList);
        return conferencesList;
    }

    /**
     * Replaces the list by reference, so a later storeResponse or error response clears and
     * refills the caller's own list object.
     */
    public void setConferenceList(List<Conferences> conferencesList) {
        this.conferencesList = conferencesList;
    }

    public List<Conferences> getConferencesList(){
        return conferencesList;
    }

    public List<Conferences> filterList(String searchText) {
        return mConferenceDao.getConferenceFromName(searchText);
    }

    @Override
    protected String getEntityRequestTag() {
        return "data";
    }

    @Override
    protected boolean onErrorResponse(final ResponseData responseData) {
        // A failed search holds no results, as an empty reply does.
        conferencesList.clear();
        return false;
    }

}
