/*
 * Sends a rating request built from caller-set parameters and keeps the returned handler, whose
 * status becomes the result of storeResponse.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.fennetor.model.requests.GetUserRatingRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.HashMap;
import java.util.Map;

public class GetUserRatingManager extends
		SynchronousItemManager<CommonHandler, String> {

	private CommonHandler ratingData = null;
	private boolean isIncrement;

	private Map<String, String> params = new HashMap<String, String>();

	public GetUserRatingManager(Context context, DrupalClient client) {
		super(context, client);
	}

	/**
	 * Replaces the map used when getEntityToFetch builds the request, so set it before the request
	 * is made.
	 */
	public GetUserRatingManager setParams(Map<String, String> params) {
		this.params = params;

		return this;
	}

	@Override
	protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
		return new GetUserRatingRequest(getContext(), client, params);
	}

	@Override
	protected boolean storeResponse(CommonHandler item, String tag) {
		// Stored before the status check so getRatingData still returns a handler whose status is
		// false.
		this.ratingData = item;

		return ratingData.getStatus();
	}

	public CommonHandler getRatingData() {
		return this.ratingData;
	}

	@Override
	protected String getEntityRequestTag() {
		return "data";
	}

	@Override
	protected boolean onErrorResponse(ResponseData responseData) {
		return false;
	}
}
