package com.fennetor.ui.mvp;

/**
 * onError and progress calls come from BaseView.
 */
public interface JoinWithCodeView extends BaseView
{
	/**
	 * Logged into the event of the code, and its assets fetched.
	 */
	void onAssetFetched();
}
