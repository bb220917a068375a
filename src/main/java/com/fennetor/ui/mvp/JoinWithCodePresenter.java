package com.fennetor.ui.mvp;

import com.eventraft.R;

public class JoinWithCodePresenter implements JoinWithCodePresenterImpl
{

	private JoinWithCodeView     view;

	public JoinWithCodePresenter()
	{

	}

	@Override
	public void onAttach(BaseView view)
	{
		this.view = (JoinWithCodeView) view;
	}

	@Override
	public void onDetach()
	{
		this.view = null;
	}

	public JoinWithCodeView getView()
	{
		return view;
	}

	private void showProgress()
	{
		if (getView() == null)
		{
			return;
		}

		getView().showProgress();
	}

	private void hideProgress()
	{
		if (getView() == null)
		{
			return;
		}

		getView().hideProgress();
	}

	/**
	 * Does nothing without a view. A null or empty code reports empty_sign_up_code, and any other
	 * code goes on to validateSignUpCode.
	 */
	@Override
	public void validateFields(String signUpCode)
	{
		if (getView() == null)
		{
			return;
		}

		if (signUpCode != null && !signUpCode.isEmpty())
		{
			validateSignUpCode(signUpCode);
		} else
		{
			getView().onError(R.string.empty_sign_up_code);
		}
	}

	private void validateSignUpCode(String signUpCode)
	{

	}
}
