/*
 * Joins an event with a passcode, logs into the event and fetches its assets. Each method shows
 * progress, runs a blocking Model manager call on the io scheduler and reports to the attached
 * JoinEventWithCodeView on the main thread. Callbacks return early once onDetach has cleared the
 * view. A failed join shows the message held by the join manager, and falls back to a generic
 * string resource when that message cannot be read.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.fennetor.model.Model;
import com.fennetor.model.data.JoinEvent;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class JoinEventWithCodePresenter implements JoinEventWithCodePresenterImpl
{

	/**
	 * Set by onAttach and cleared by onDetach; callbacks and the progress helpers skip the view
	 * while it is null.
	 */
	private JoinEventWithCodeView		mView;

	@Override
	public void onAttach(BaseView view)
	{
		// Throws ClassCastException when the attached view is not a JoinEventWithCodeView.
		mView = (JoinEventWithCodeView) view;
	}

	@Override
	public void onDetach()
	{
		mView = null;
	}

	public JoinEventWithCodeView getView()
	{
		return mView;
	}

	@SuppressLint("CheckResult")
	@Override
	public void joinEvent(final int userId, final int brandId, final String passcode, final int joinType)
	{
		showProgress();
		
		final Map<String, String> params = new HashMap<>();
		params.put("brand_id", String.valueOf(brandId));
		params.put("userid", String.valueOf(userId));
		params.put("eventJoinType", String.valueOf(joinType));
		// The passcode goes in as given; HashMap accepts a null value, so a null passcode is
		// stored as null, not as text.
		params.put("passcode", passcode);

		Observable.fromCallable(new Callable<Boolean>()
		{

			@Override
			public Boolean call() throws Exception
			{
				// Uses the same join manager as plain joining, with the added passcode key.
				return Model.getInstance().getJoinEventManager().setParams(params).fetchData();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>()
		{

			@Override
			public void accept(Boolean success) throws Exception
			{
				hideProgress();

				if (getView() == null)
				{
					return;
				}
				
				// Read on the main thread after the fetch, from the manager's stored state; it is
				// used only on the failure branch and may be null.
				JoinEvent joinEvent = Model.getInstance().getJoinEventManager().getJoinEvent();
				
				if (success)
				{
					getView().onEventJoined();
				} else
				{
					try
					{
						// With a null joinEvent this throws NullPointerException, which the catch
						// turns into the generic resource.
						getView().onError(joinEvent.getMessage());
					} catch (Exception e)
					{
						e.printStackTrace();
						getView().onError(R.string.something_wrong);
					}
				}
			}
		}, new Consumer<Throwable>()
		{

			@Override
			public void accept(Throwable throwable) throws Exception
			{
				hideProgress();
				throwable.printStackTrace();

				if (getView() == null)
				{
					return;
				}

				getView().onError(R.string.something_wrong);
			}
		});
	}

	@SuppressLint("CheckResult")
	@Override
	public void doLogin()
	{
		showProgress();

		Observable.fromCallable(new Callable<Boolean>()
		{

			@Override
			public Boolean call() throws Exception
			{
				// The update check finishes before the login starts; an exception from either call
				// goes to the error consumer.
				Model.getInstance().getUpdatesManager().checkForDatabaseUpdate();
				return Model.getInstance().getConferenceLoginManager().fetchData();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>()
		{

			@Override
			public void accept(Boolean success) throws Exception
			{
				hideProgress();

				if (getView() == null)
				{
					return;
				}

				if (success)
				{
					getView().onLoggedInIntoEvent();
				} else
				{
					hideProgress();
					// Shows literal text, not a string resource id.
					getView().onError("Invalid event code");
				}
			}
		}, new Consumer<Throwable>()
		{

			@Override
			public void accept(Throwable throwable) throws Exception
			{
				hideProgress();
				throwable.printStackTrace();

				if (getView() == null)
				{
					return;
				}

				getView().onError(R.string.something_wrong);
			}
		});
	}

	@SuppressLint("CheckResult")
	@Override
	public void fetchAssetData()
	{
		showProgress();

		Observable.fromCallable(new Callable<Boolean>()
		{

			@Override
			public Boolean call() throws Exception
			{

				// Its Boolean is ignored below: only an exception leads to an error.
				return Model.getInstance().getAppAssetsManager().fetchData();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>()
		{

			@Override
			public void accept(Boolean success) throws Exception
			{
				hideProgress();

				if (getView() == null)
				{
					return;
				}

				// Called for both true and false fetch results.
				getView().onAssetFetched();
			}
		}, new Consumer<Throwable>()
		{

			@Override
			public void accept(Throwable throwable) throws Exception
			{
				hideProgress();
				throwable.printStackTrace();

				if (getView() == null)
				{
					return;
				}

				getView().onError(R.string.something_wrong);
			}
		});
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
}
