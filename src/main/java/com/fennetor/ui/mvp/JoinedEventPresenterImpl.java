/*
 * Presenter contract for loading the events that a given user has joined.
 */
package com.fennetor.ui.mvp;

public interface JoinedEventPresenterImpl extends BasePresenterImpl
{
	void fetchUserEvents(final Integer userId);
}
