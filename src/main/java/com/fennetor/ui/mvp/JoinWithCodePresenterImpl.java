package com.fennetor.ui.mvp;

/**
 * Presenter contract for the sign-up code screen. It validates the entered code and logs
 * into its event.
 */
public interface JoinWithCodePresenterImpl extends BasePresenterImpl
{
	public void validateFields(String signUpCode);
}
