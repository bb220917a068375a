package com.fennetor.ui.mvp;

/**
 * Operations the join-with-passcode screen asks of its presenter.
 */
public interface JoinEventWithCodePresenterImpl extends BasePresenterImpl
{
	void joinEvent(final int userId, final int brandId, final String passcode, final int joinType);
	void doLogin();
	void fetchAssetData();

}
