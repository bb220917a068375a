/*
 * Fetches the app version info, saves it through GetVersionsDao, and lets callers read all saved
 * entries or delete them.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.GetVersionsDao;
import com.fennetor.model.data.GetVersions;
import com.fennetor.model.requests.GetVersionsRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.List;

public class GetVersionsManager extends SynchronousItemManager<GetVersions.Holder, String>
{
	private GetVersionsDao mGetVersionsDao;

	public GetVersionsManager(Context context,
							  DrupalClient client) {
		super(context, client);
		this.mGetVersionsDao = new GetVersionsDao(context);
	}

	@Override
	protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client)
	{
		return new GetVersionsRequest(getContext(), client);
	}

	@Override
	protected boolean storeResponse(GetVersions.Holder versionInfo, String tag) {

		GetVersions versions = versionInfo.getVersions();
		// No versions in the holder returns false and saves nothing.
		if (versions == null)
		{
			return false;
		}


		mGetVersionsDao.saveDataSafe(versions);

		// Returns true once saved, without checking any status from the response.
		return true;
	}

	@Override
	protected String getEntityRequestTag()
	{
		return "appVersions";
	}

	@Override
	protected boolean onErrorResponse(ResponseData responseData) {
		return false;
	}

	/**
	 * Reads from the local store, not from the last response.
	 */
	public List<GetVersions> getVersions()
	{
		return mGetVersionsDao.getAllSafe();
	}

	public void clear()
	{
		mGetVersionsDao.deleteAll();
	}
}
