package com.fennetor.ui.mvp;

/**
 * Presenter contract for the sign-up code screen. It only validates the entered code.
 */
public interface JoinWithCodePresenterImpl extends BasePresenterImpl
{
	public void validateFields(String signUpCode);
}
