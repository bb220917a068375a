/*
 * Sends profile changes as a map of parameters through UpdateProfileRequest. On a successful
 * response that carries data, it writes the returned user info through UserDAO. setParams must run
 * before the fetch, because getEntityToFetch reads params when the request is built. The last
 * response is kept for getData, and getUser reads back the first stored user.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.UserDAO;
import com.fennetor.model.data.signup.SignInAndUp;
import com.fennetor.model.data.signup.SignInAndUpHolder;
import com.fennetor.model.requests.UpdateProfileRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.List;
import java.util.Map;

public class UpdateProfileManager extends SynchronousItemManager<SignInAndUpHolder, String> {

	private Map<String, String> params;
	private SignInAndUpHolder mData = null;
	private UserDAO userDAO;

	public UpdateProfileManager(Context context, DrupalClient drupalClient) {
		super(context, drupalClient);
		
		userDAO = new UserDAO(context);
	}

	public UpdateProfileManager setParams(Map<String, String> map) {
		params = map;
		
		return this;
	}
	
	@Override
	protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
		return new UpdateProfileRequest(getContext(), client, params);
	}

	@Override
	protected boolean storeResponse(SignInAndUpHolder response, String path) {
		// The local user record changes only when status is true and data is present. The response
		// is still kept either way, and its status becomes the result.
		if (response.getStatus() && response.getData() != null) {
			userDAO.updateUserInfo(response.getData());
		}
		mData = response;
		return response.getStatus();
	}
	
	/**
	 * Returns null when no user row is stored.
	 */
	public SignInAndUp getUser() {
		List<SignInAndUp> user = userDAO.getUser();
		if (!user.isEmpty()) {
			return user.get(0);
		}
		return null;
	}

	public SignInAndUpHolder getData() {
		return mData;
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
