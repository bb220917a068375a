/*
 * Callbacks the join-event presenter makes on the main thread, each when its request finishes;
 * onEventNotFound follows an error.
 */
package com.fennetor.ui.mvp;

import com.fennetor.model.data.eventDetail.EventDetail;

public interface JoinEventView extends BaseView
{
	void onEventJoined();
	void onLoggedInIntoEvent();
	void onAssetFetched();
	void onEventDetailFetched(EventDetail eventDetail);
	void onEventNotFound();

}
