/*
 * Callback fired when a notifications fetch ends, after success or a reported failure.
 */
package com.fennetor.ui.mvp;

public interface NotificationsView extends BaseView
{
	public void onNotificationsFetched();
}
