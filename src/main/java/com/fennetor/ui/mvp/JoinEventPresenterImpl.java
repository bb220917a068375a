/*
 * Presenter contract for joining an event, event login, asset fetching and event detail lookup.
 */
package com.fennetor.ui.mvp;

public interface JoinEventPresenterImpl extends BasePresenterImpl
{
	void joinEvent(final int userId, final int brandId, final int joinType);
	void doLogin();
	void fetchAssetData();
	void fetchEventDetail(final int brandid);
}
