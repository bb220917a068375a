/*
 * Presenter contract for fetching the current notifications; takes no parameters.
 */
package com.fennetor.ui.mvp;

public interface NotificationsPresenterImpl extends BasePresenterImpl
{
	void  fetchNotifications();
}
