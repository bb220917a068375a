/*
 * Sends a user id and OTP through VerifyOTPRequest and, when the response status is true, marks
 * the stored user as verified via UserDAO. setParams supplies both values before the fetch;
 * without it the id stays 0 and the OTP null. The latest response is kept for getData, and its
 * status is the result of the store.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.UserDAO;
import com.fennetor.model.data.CommonHandler;
import com.fennetor.model.requests.VerifyOTPRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

public class VerifyOTPManager extends SynchronousItemManager<CommonHandler, String> {

	private CommonHandler mData = null;
	private int mUserId = 0;
	private String mOtp;
	private UserDAO userDAO;

	public VerifyOTPManager(Context context, DrupalClient drupalClient) {
		super(context, drupalClient);
		
		userDAO = new UserDAO(context);
	}

	public VerifyOTPManager setParams(int id, String otp) {
		mUserId = id;
		mOtp = otp;
		
		return this;
	}
	
	@Override
	protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
		return new VerifyOTPRequest(getContext(), client, mUserId, mOtp);
	}

	@Override
	protected boolean storeResponse(CommonHandler response, String path) {
		// A false status leaves the stored user unchanged, but the response is still kept so
		// callers can inspect it through getData.
		if (response.getStatus()) {
			userDAO.updateUserVerified();
		}
		mData = response;
		return response.getStatus();
	}

	public CommonHandler getData() {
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
