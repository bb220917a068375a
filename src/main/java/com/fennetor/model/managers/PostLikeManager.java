/*
 * Sends a like or unlike request for a post and, on success, records the change in the local post
 * store, keeping the store's result as the increment flag.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.PostDao;
import com.fennetor.model.data.CommonHandler;
import com.fennetor.model.requests.PostLikeRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.HashMap;
import java.util.Map;

public class PostLikeManager extends
		SynchronousItemManager<CommonHandler, String> {

	private CommonHandler postLikeData = null;
	/**
	 * Set only when a request succeeds; a failed request leaves the value from the previous one.
	 */
	private boolean isIncrement;

	private Map<String, String> params = new HashMap<String, String>();

	private PostDao postDao;

	public PostLikeManager(Context context, DrupalClient client) {
		super(context, client);

		postDao = new PostDao(context);
	}

	public PostLikeManager setParams(Map<String, String> params) {
		this.params = params;

		return this;
	}

	@Override
	protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
		return new PostLikeRequest(getContext(), client, params);
	}

	@Override
	protected boolean storeResponse(CommonHandler item, String tag) {
		this.postLikeData = item;

		if (postLikeData.getStatus()) {
			// Reads the postid and islike entries from the same map sent with the request; a
			// missing key gives null to setUserLikedSafe.
			setIncrement(postDao.setUserLikedSafe(params.get("postid"),
					params.get("islike")));
		}

		return postLikeData.getStatus();
	}

	public CommonHandler getPostLikedData() {
		return this.postLikeData;
	}

	public boolean isIncrement() {
		return isIncrement;
	}

	public void setIncrement(boolean isIncrement) {
		this.isIncrement = isIncrement;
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
