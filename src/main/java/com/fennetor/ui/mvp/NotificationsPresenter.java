/*
 * Fetches notifications through the notifications manager on the io scheduler and reports to the
 * attached NotificationsView on the main thread. The callback carries no data, and the holder
 * stays in the manager. onNotificationsFetched is called after both a true result and a reported
 * failure, but not after an exception. Results that arrive after onDetach are dropped.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.fennetor.model.Model;
import com.fennetor.model.data.notifications.NotificationsHolder;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class NotificationsPresenter implements NotificationsPresenterImpl
{
	/**
	 * Set by onAttach and cleared by onDetach; null makes callbacks return early.
	 */
	private NotificationsView	mView;

	@Override
	public void onAttach(BaseView view)
	{
		mView = (NotificationsView) view;
	}

	@Override
	public void onDetach()
	{
		mView = null;
	}

	public NotificationsView getView()
	{
		return mView;
	}

	@SuppressLint("CheckResult")
	@Override
	public void fetchNotifications()
	{
		showProgress();

		Observable.fromCallable(new Callable<Boolean>()
		{

			@Override
			public Boolean call() throws Exception
			{
				return Model.getInstance().getNotificationsManager().fetchData();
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

				// Read on the main thread from the manager's stored state after the fetch.
				NotificationsHolder notifications = Model.getInstance().getNotificationsManager().getData();

				// A true result is not enough: the holder and its data must also be non-null.
				if (success && notifications != null && notifications.getData() != null)
				{
					getView().onNotificationsFetched();

				} else
				{
					try
					{
						// A null holder throws NullPointerException, which the catch turns into
						// the generic string resource.
						getView().onError(notifications.getMessage());
					} catch (Exception e)
					{
						getView().onError(R.string.something_wrong);
					}

					// Also called after the error, so the view sees the fetch end either way.
					getView().onNotificationsFetched();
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

				// Unlike the result branch, this path does not call onNotificationsFetched.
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
