/*
 * Fetches the attendee list, saves it through AttendeeDao and removes attendees flagged deleted;
 * getAttendees and getAttendeeById read the stored rows back.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.AttendeeDao;
import com.fennetor.model.data.attendee.Attendee;
import com.fennetor.model.data.attendee.AttendeeHolder;
import com.fennetor.model.requests.AttendeeRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;
import com.ls.util.L;

import java.util.List;

public class AttendeeManager extends SynchronousItemManager<AttendeeHolder, String> {


    public AttendeeManager(Context context, DrupalClient client) {
        super(context, client);
        mAttendeeDao = new AttendeeDao(context);
    }

    /**
     * Assigned in the constructor, so it is set before any other method here can use it.
     */
    private AttendeeDao mAttendeeDao;

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
        return new AttendeeRequest(getContext(), client);
    }

    /**
     * A null or empty list returns false whatever the status. Otherwise every attendee is saved
     * before flagged ones are deleted. Any exception in the deletion loop ends that loop without
     * changing the returned status.
     */
    @Override
    protected boolean storeResponse(AttendeeHolder data, String requestCode) {
        List<Attendee> attendees = data.getData();
        if (attendees != null && !attendees.isEmpty()) {
            L.e("Attendee loaded:" + attendees);
            mAttendeeDao.saveOrUpdateDataSafe(attendees);
            try {
                for (Attendee attendee : attendees) {
                    if (attendee != null && attendee.isDeleted()) {
                        mAttendeeDao.deleteDataSafe(attendee.getId());
                    }
                }
            } catch (Exception ex) {
               
            }
            return data.getStatus();
        }

        return false;
    }

    /**
     * The ordering by name comes from the DAO query, not from this method.
     */
    public List<Attendee> getAttendees() {
        return mAttendeeDao.selectAttendeeOrderedByName();
    }

    /**
     * Returns the first row the DAO finds for the id, or null when there is none.
     */
    public Attendee getAttendeeById(int id) {
        List<Attendee> attendees = mAttendeeDao.getAttendeeById(id);
        if (!attendees.isEmpty()) {
            return attendees.get(0);
        } else {
            return null;
        }
    }

    public void clear() {
        mAttendeeDao.deleteAll();
    }

    @Override
    protected String getEntityRequestTag() {
        return "data";
    }

    @Override
    protected boolean onErrorResponse(ResponseData responseData) {
        return false;
    }


    private int brandId = 0;
}
