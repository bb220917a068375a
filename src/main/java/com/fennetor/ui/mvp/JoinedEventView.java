/*
 * Callback that receives a user's joined events, or null when the fetch failed.
 */
package com.fennetor.ui.mvp;

import com.fennetor.model.data.joinedEvents.JoinedEvents;

import java.util.List;

public interface JoinedEventView extends BaseView
{

	public void onUserEventsFetched(List<JoinedEvents> listItems);
}
