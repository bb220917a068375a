/*
 * Implements ILoginManager with no behaviour: nothing is added to requests, canRestoreLogin,
 * restoreLoginData and shouldRestoreLogin all return false, and login and logout return null.
 */
package com.fennetor.model.managers;

import com.android.volley.RequestQueue;
import com.ls.drupal.login.ILoginManager;
import com.ls.http.base.BaseRequest;
import com.ls.http.base.ResponseData;

public class LoginManager implements ILoginManager
{

	@Override
	public void applyLoginDataToRequest(BaseRequest request)
	{
	}

	@Override
	public boolean canRestoreLogin()
	{
		return false;
	}

	@Override
	public ResponseData login(String username, String password, RequestQueue queue)
	{
		return null;
	}

	@Override
	public Object logout(RequestQueue queue)
	{
		return null;
	}

	@Override
	public void onLoginRestoreFailed()
	{
	}

	@Override
	public boolean restoreLoginData(RequestQueue queue)
	{
		return false;
	}

	@Override
	public boolean shouldRestoreLogin()
	{
		return false;
	}
}
