/*
 * Presenter for joining an event, logging into it, fetching its assets and looking up its details.
 * Each public method shows progress and runs one blocking call on a Model manager on the io
 * scheduler. The Boolean result then comes back on the Android main thread to the attached
 * JoinEventView. The view is held only between onAttach and onDetach, and every callback re-reads
 * it through getView and returns early when it is null, so results that arrive after detach are
 * dropped. The Disposable returned by each subscribe is not kept, so a call started before detach
 * still runs to its end in the background.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.fennetor.model.Model;
import com.fennetor.model.data.eventDetail.EventDetail;
import com.fennetor.model.data.eventDetail.EventDetailHolder;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class JoinEventPresenter implements JoinEventPresenterImpl
{
	/**
	 * Set by onAttach and cleared by onDetach; null means no screen to report to, and every use
	 * checks for that.
	 */
	private JoinEventView		view;

	public JoinEventPresenter()
	{

	}

	@Override
	public void onAttach(BaseView view)
	{
		// The cast throws ClassCastException when the attached view does not implement
		// JoinEventView.
		this.view = (JoinEventView) view;
	}

	@Override
	public void onDetach()
	{
		this.view = null;
	}

	public JoinEventView getView()
	{
		return view;
	}

	@Override
	@SuppressLint("CheckResult")
	public void joinEvent(final int userId, final int brandId, final int joinType)
	{
		// Runs before the work starts; if no view is attached yet, no progress is shown, but the
		// request still runs.
		showProgress();

		// The manager receives these values as strings; for example userId 7, brandId 12 and
		// joinType 1 become brand_id=12, userid=7 and eventJoinType=1.
		final Map<String, String> params = new HashMap<>();
		params.put("brand_id", String.valueOf(brandId));
		params.put("userid", String.valueOf(userId));
		params.put("eventJoinType", String.valueOf(joinType));

		Observable.fromCallable(new Callable<Boolean>()
		{

			@Override
			public Boolean call() throws Exception
			{
				// Runs on the io thread; a thrown exception goes to the error consumer below
				// instead of the success one.
				return Model.getInstance().getJoinEventManager().setParams(params).fetchData();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>()
		{

			@Override
			public void accept(Boolean success) throws Exception
			{
				// Hides progress before the view check; hideProgress has its own null check, so
				// this is harmless after detach.
				hideProgress();

				if (getView() == null)
				{
					return;
				}

				// A false result shows only the generic string resource, not any message from the
				// manager.
				if (success)
				{
					getView().onEventJoined();
				} else
				{
					getView().onError(R.string.something_wrong);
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

	@Override
	@SuppressLint("CheckResult")
	public void doLogin()
	{
		showProgress();

		Observable.fromCallable(new Callable<Boolean>()
		{

			@Override
			public Boolean call() throws Exception
			{
				// The database update check runs first, synchronously, on the same io thread, so
				// the login waits for it; an exception here skips the login and reaches the error
				// consumer.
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
					// Unlike the other error paths, this passes literal text rather than a string
					// resource id.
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

	@Override
	@SuppressLint("CheckResult")
	public void fetchAssetData()
	{
		showProgress();

		Observable.fromCallable(new Callable<Boolean>()
		{

			@Override
			public Boolean call() throws Exception
			{

				// The Boolean is passed on but the success consumer ignores it; only an exception
				// leads to onError.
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

				// Reached for both true and false results.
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

	@Override
	@SuppressLint("CheckResult")
	public void fetchEventDetail(final int brandid)
	{
		showProgress();

		Observable.fromCallable(new Callable<Boolean>()
		{

			@Override
			public Boolean call() throws Exception
			{
				// The fetched holder stays in the same manager and is read back from it on the
				// main thread below.
				return Model.getInstance().getEventDetailManager().setParams(brandid).fetchData();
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

				EventDetailHolder holder = Model.getInstance().getEventDetailManager().getEventDetail();

				// All four conditions must hold: a true result, a non-null holder, a non-null list
				// and at least one entry; only index 0 is passed on, so a list of three details
				// yields its first one.
				if (success && holder != null && holder.getData() != null && !holder.getData().isEmpty())
				{
					getView().onEventDetailFetched(holder.getData().get(0));

				} else
				{
					try
					{
						// A null holder makes getMessage throw NullPointerException, which is
						// caught here and shows the generic resource instead.
						getView().onError(holder.getMessage());
					} catch (Exception e)
					{
						getView().onError(R.string.something_wrong);
					}

					// Follows either error call, so the view gets an error and the not-found
					// signal together.
					getView().onEventNotFound();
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
