/*
 * Sends a new-password request built from caller-set parameters, keeps the returned handler and
 * returns its status from storeResponse.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.data.CommonHandler;
import com.fennetor.model.requests.NewPasswordRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.HashMap;
import java.util.Map;

public class NewPasswordManager extends
		SynchronousItemManager<CommonHandler, String> {

	private CommonHandler newPasswordData = null;
	private Map<String, String> params = new HashMap<String, String>();

	public NewPasswordManager(Context context, DrupalClient client) {
		super(context, client);
	}

	/**
	 * Replaces the whole map; getEntityToFetch reads it when building the request, so set it
	 * first.
	 */
	public NewPasswordManager setParams(Map<String, String> params) {
		this.params = params;

		return this;
	}

	@Override
	protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
		return new NewPasswordRequest(getContext(), client, params);
	}

	@Override
	protected boolean storeResponse(CommonHandler item, String tag) {
		// Stored before the status is read so getNewPasswordData returns the handler even when the
		// status is false.
		this.newPasswordData = item;

		return newPasswordData.getStatus();
	}

	public CommonHandler getNewPasswordData() {
		return this.newPasswordData;
	}

	@Override
	protected String getEntityRequestTag() {
		return "data";
	}

	/**
	 * Returns false for any error response without inspecting it.
	 */
	@Override
	protected boolean onErrorResponse(ResponseData responseData) {
		return false;
	}
}
