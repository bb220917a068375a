/*
 * Handles the sign-up code screen. validateFields rejects a null or empty code with a string
 * resource; otherwise validateSignUpCode runs one io-thread chain that saves the code as the login
 * PIN, checks for database updates, logs into the event and fetches its assets. The attached
 * JoinWithCodeView gets onAssetFetched or an error on the main thread, and results that arrive
 * after onDetach are dropped.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.eventraft.R;
import com.fennetor.EventRaftApplication;
import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class JoinWithCodePresenter implements JoinWithCodePresenterImpl
{

	/**
	 * Set by onAttach and cleared by onDetach; null means no screen is attached.
	 */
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

	@Override
	public void validateFields(String signUpCode)
	{
		// With no view attached nothing happens at all: the code is neither checked nor saved.
		if (getView() == null)
		{
			return;
		}

		// Only null and "" are rejected; a code of spaces such as "  " is not empty and is sent
		// on.
		if (signUpCode != null && !signUpCode.isEmpty())
		{
			validateSignUpCode(signUpCode);
		} else
		{
			getView().onError(R.string.empty_sign_up_code);
		}
	}

	/**
	 * The code is the event's PIN: it is saved, the event login runs, and then the event's assets
	 * are fetched, whatever their result. A failed login reports "Invalid event code".
	 */
	@SuppressLint("CheckResult")
	private void validateSignUpCode(final String signUpCode)
	{
		showProgress();
		Observable.fromCallable(() -> {
			// The PIN is saved before the login runs, so it stays stored even when the login
			// fails.
			PreferencesManager.create(EventRaftApplication.getContext()).saveLoginPIN(signUpCode);
			Model.getInstance().getUpdatesManager().checkForDatabaseUpdate();
			if (!Model.getInstance().getConferenceLoginManager().fetchData())
			{
				return false;
			}
			// Its result is ignored, so a false asset fetch still yields true; only an exception
			// reaches the error consumer.
			Model.getInstance().getAppAssetsManager().fetchData();
			return true;
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(loggedIn -> {
					hideProgress();
					if (getView() == null)
					{
						return;
					}
					if (loggedIn)
					{
						getView().onAssetFetched();
					} else
					{
						getView().onError("Invalid event code");
					}
				}, throwable -> {
					hideProgress();
					throwable.printStackTrace();
					if (getView() != null)
					{
						getView().onError(R.string.something_wrong);
					}
				});
	}
}
