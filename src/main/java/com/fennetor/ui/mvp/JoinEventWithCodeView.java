package com.fennetor.ui.mvp;

/**
 * Callbacks the passcode presenter delivers on the main thread.
 */
public interface JoinEventWithCodeView extends BaseView
{
	void onEventJoined();
	void onLoggedInIntoEvent();
	void onAssetFetched();
}
