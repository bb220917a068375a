/*
 * Sends a join-event request built from caller-set parameters, keeps the returned JoinEvent and
 * returns its status from storeResponse.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.data.JoinEvent;
import com.fennetor.model.requests.JoinEventRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.HashMap;
import java.util.Map;

public class JoinEventManager extends
		SynchronousItemManager<JoinEvent, String> {

	private JoinEvent joinEvent = null;
	private Map<String, String> params = new HashMap<String, String>();

	public JoinEventManager(Context context, DrupalClient client) {
		super(context, client);
	}

	/**
	 * Replaces the map read by getEntityToFetch; set it before the request is built.
	 */
	public JoinEventManager setParams(Map<String, String> params) {
		this.params = params;

		return this;
	}

	@Override
	protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
		return new JoinEventRequest(getContext(), client, params);
	}

	@Override
	protected boolean storeResponse(JoinEvent response, String tag) {
		// Kept before the status is read so getJoinEvent returns the event even when the join
		// failed.
		this.joinEvent = response;

		return joinEvent.getStatus();
	}

	public JoinEvent getJoinEvent() {
		return this.joinEvent;
	}

	@Override
	protected String getEntityRequestTag() {
		// The request tag for this manager is joinEvent, unlike the data tag several sibling
		// managers use.
		return "joinEvent";
	}

	@Override
	protected boolean onErrorResponse(ResponseData responseData) {
		return false;
	}
}
