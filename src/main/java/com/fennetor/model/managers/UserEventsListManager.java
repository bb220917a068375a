/*
 * Fetches the events joined by one user id via UserEventsListRequest and saves them through
 * JoinedEventsDao. setParams sets the id that is read when the request is built; mUserId stays 0
 * if it is never called. storeResponse keeps the latest holder for getData whether or not it had
 * events. getEventCodeById maps an event id to its stored code.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.JoinedEventsDao;
import com.fennetor.model.data.joinedEvents.JoinedEvents;
import com.fennetor.model.data.joinedEvents.JoinedEventsHolder;
import com.fennetor.model.requests.UserEventsListRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.List;

public class UserEventsListManager extends SynchronousItemManager<JoinedEventsHolder, String> {

	private int mUserId;
	private JoinedEventsHolder joinedEventsHolder;
	private JoinedEventsDao joinedEventsDao;
	
	public UserEventsListManager(Context context, DrupalClient drupalClient) {
		super(context, drupalClient);
		joinedEventsDao = new JoinedEventsDao(context);
		// Lets getData return a non-null holder before any response has arrived.
		joinedEventsHolder = new JoinedEventsHolder();
	}
	
	public UserEventsListManager setParams(int id){
		mUserId = id;
	
		return this;
	}

	@Override
	protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
		return new UserEventsListRequest(getContext(), client, mUserId);
	}

	@Override
	protected boolean storeResponse(JoinedEventsHolder response, String path) {
		joinedEventsHolder = response;
		// A null or empty event list stores nothing and reports false, so an empty list is handled
		// like a failure. The holder was already replaced above in both cases.
		if (response.getData() != null && !response.getData().isEmpty()) {
			List<JoinedEvents> events = response.getData();
			joinedEventsDao.saveOrUpdateDataSafe(events);
			return true;
		} else {
			return false;
		}
	}

	public List<JoinedEvents> getEvents() {
		return joinedEventsDao.getAllSafe();
	}

	public JoinedEventsHolder getData() {
		return joinedEventsHolder;
	}
	
	/**
	 * Returns "" when no row matches or the stored code is empty, so callers should check isEmpty
	 * rather than null.
	 */
	public String getEventCodeById(long id)
	{
		List<JoinedEvents> listJoinedEvents = joinedEventsDao.getEventCodeById(id);
		if (!listJoinedEvents.isEmpty()) {
			String code = listJoinedEvents.get(0).getCode();
			if (!code.isEmpty()) return code;
		}
		return "";
	}

	@Override
	protected String getEntityRequestTag() {
		return "data";
	}

	@Override
	protected boolean onErrorResponse(ResponseData response) {
		return false;
	}
}
