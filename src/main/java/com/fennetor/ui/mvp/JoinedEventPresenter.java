/*
 * Loads the events a user has joined. fetchUserEvents runs the user-events manager on the io
 * scheduler, and on the main thread reads the manager's holder and hands its list to the attached
 * JoinedEventView. Every failure path shows an error and then calls onUserEventsFetched(null). An
 * attached view therefore gets a list callback on every outcome.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.fennetor.model.Model;
import com.fennetor.model.data.joinedEvents.JoinedEventsHolder;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class JoinedEventPresenter implements JoinedEventPresenterImpl
{
	/**
	 * Set by onAttach and cleared by onDetach; null means results are dropped.
	 */
	private JoinedEventView	mView;

	@Override
	public void onAttach(BaseView view)
	{
		mView = (JoinedEventView) view;
	}

	@Override
	public void onDetach()
	{
		mView = null;
	}

	public JoinedEventView getView()
	{
		return mView;
	}

	@SuppressLint("CheckResult")
	@Override
	public void fetchUserEvents(final Integer userId)
	{
		showProgress();

		Observable.fromCallable(new Callable<Boolean>()
		{

			@Override
			public Boolean call() throws Exception
			{
				// The holder is kept in the manager and read back from it on the main thread
				// below.
				return Model.getInstance().getUserEventsListManager().setParams(userId).fetchData();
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

				// Read after the fetch; it may be null, and the failure branch copes with that.
				JoinedEventsHolder joinedEvents = Model.getInstance().getUserEventsListManager().getData();

				// No emptiness check, so an empty list counts as success and is passed on as is.
				if (success && joinedEvents != null && joinedEvents.getData() != null)
				{
					getView().onUserEventsFetched(joinedEvents.getData());

				} else
				{
					try
					{
						// A null holder throws NullPointerException here, which is caught and
						// turned into the generic string resource.
						getView().onError(joinedEvents.getMessage());
					} catch (Exception e)
					{
						getView().onError(R.string.something_wrong);
					}

					// Null tells the view there is no list, after the error was shown.
					getView().onUserEventsFetched(null);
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
				// Mirrors the failure branch, so an exception also ends with a null list.
				getView().onUserEventsFetched(null);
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
