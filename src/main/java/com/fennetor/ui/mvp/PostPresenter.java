/*
 * Publishes a post with pictures. uploadImages sends the selected pictures through AWSUploadUtil
 * and hands the collected file names to the view. sendPost takes a list of image names, such as
 * the one onImagesUploaded delivers, and sends it with the description through the post manager.
 * Both work on the io scheduler and report on the main thread. Each adds its Disposable to the
 * container that the attached PostView returns from getDisposable.
 */
package com.fennetor.ui.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.fennetor.model.Model;
import com.fennetor.model.data.CommonHandler;
import com.fennetor.utils.AWSUploadUtil;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class PostPresenter implements PostPresenterImpl
{
	/**
	 * Set by onAttach and cleared by onDetach; both methods check it before reporting.
	 */
	private PostView mView;

	public PostView getView()
	{
		return mView;
	}

	public PostPresenter()
	{

	}

	@Override
	public void onAttach(BaseView view)
	{
		mView = (PostView) view;
	}

	@Override
	public void onDetach()
	{
		mView = null;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sendPost(int userId, int brandId, String description, final List<String> images)
	{
		// For example ["a.jpg", "b.jpg"] becomes "a.jpg, b.jpg"; a null list becomes "", and so
		// does an empty one.
		String imagesText = images != null ? TextUtils.join(", ", images) : "";
		final Map<String, String> params = new HashMap<>();
		params.put("userid", String.valueOf(userId));
		params.put("brandid", String.valueOf(brandId));
		// The title is always sent empty; only the description carries text.
		params.put("title", "");
		params.put("description", description);
		params.put("images", imagesText);

		// Runs before the view check; it is null-safe, so with no view neither progress nor the
		// request happens.
		showProgress();

		// end early if no view is attached
		if (getView() == null)
		{
			return;
		}

		Disposable disposable = Observable.fromCallable(new Callable<Boolean>()
		{

			@Override
			public Boolean call() throws Exception
			{
				return Model.getInstance().getPostManager().setParams(params).fetchData();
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

				// Read on the main thread from the post manager's state; used only when the post
				// failed.
				CommonHandler commonHandler = Model.getInstance().getPostManager().getData();

				if (success)
				{
					getView().onSuccessfullyPost();

				} else
				{
					try
					{
						// A null commonHandler throws NullPointerException, which is caught and
						// shows the generic string resource.
						if(getView() != null) getView().onError(commonHandler.getMessage());
					} catch (Exception e)
					{
						if(getView() !=null) getView().onError(R.string.something_wrong);
					}
				}
			}
		}, new Consumer<Throwable>()
		{

			@Override
			public void accept(Throwable throwable) throws Exception
			{
				hideProgress();

				if (getView() == null)
				{
					return;
				}

				throwable.printStackTrace();
				if(getView() != null) getView().onError(R.string.something_wrong);
			}
		});

		// If the view was detached during the call, the disposable is not added anywhere.
		if (getView() != null)
		{
			getView().getDisposable().add(disposable);
		}
	}

    @Override
    public void uploadImages(Context context, final List<String> mSelectedPicturesList)
    {
        if (getView() == null)
        {
            return;
        }

		showProgress();
		// Collects names in emission order; it is touched only by this call's main-thread
		// consumer.
		final List<String> uploadedFilesList = new ArrayList<>();

        // Each emitted String is the name of one uploaded file, delivered on the main thread.
        Disposable disposable = AWSUploadUtil.create(context, mSelectedPicturesList).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>()
                {
                    @Override
                    public void accept(String uploadedFileName) throws Exception
					{
						uploadedFilesList.add(uploadedFileName);

						// Completion is found by counting: with three selected pictures, the third
						// emitted name triggers onImagesUploaded with all three.
						if (mSelectedPicturesList.size() == uploadedFilesList.size())
						{
							// Progress stays up until the last upload is in.
							hideProgress();

							if (getView() == null)
							{
								return;
							}

							getView().onImagesUploaded(uploadedFilesList);
						}
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
					{
						// Any error ends the whole upload; names collected so far are not
						// reported.
						hideProgress();

						if (getView() == null)
						{
							return;
						}

						getView().onImagesUploadFailed();
                    }
                });

        // The view was checked at the top of the method, so the disposable is tracked by the
        // screen that started the upload.
        getView().getDisposable().add(disposable);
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
