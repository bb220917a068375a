/*
 * Base for the app's fragments, giving them shared snackbar and toast messages, a single progress
 * dialog, a network check and lazy access to the preferences manager. Update requests go to the
 * model's UpdatesManager with the fragment itself as the UpdateCallback, so results return through
 * onDownloadSuccess and onDownloadError. The activity reference is held from onViewCreated until
 * onDetach, and the message, progress and network helpers do nothing outside that window. A fresh
 * disposable container is made for each view and cleared on detach, while a screen-open event is
 * tracked per view and ended in onDestroy.
 */
package com.fennetor.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetor.flurryAnalytics.FlurryAnalyticsManager;
import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;
import com.fennetor.model.UpdateCallback;
import com.fennetor.model.UpdatesManager;
import com.fennetor.ui.mvp.BaseView;
import com.fennetor.utils.CommonUtils;
import com.fennetor.utils.NetworkUtils;
import com.eventraft.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

import timber.log.Timber;

public class BaseFragment extends Fragment implements UpdateCallback, BaseView {
	/**
	 * Set in onViewCreated and cleared in onDetach; every helper checks it before touching the UI.
	 */
	private AppCompatActivity mActivity = null;
	private PreferencesManager mPrefrenceManager;
	private UpdatesManager manager;
	private ProgressDialog mProgressDialog;
	private CompositeDisposable compositeDisposable;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FlurryAnalyticsManager.getInstance().trackEvent(getActivity(), this.getClass().getSimpleName(), "screen_open");
		mActivity = (AppCompatActivity) getActivity();
		// A new container is made for each view, and the previous view's is cleared first.
		// getDisposable returns null before this point.
		if (compositeDisposable != null)
			compositeDisposable.clear();
		compositeDisposable = new CompositeDisposable();
	}

	/**
	 * Created on first use; onDetach drops it, so the next call after reattaching builds one from
	 * the new activity.
	 */
	public PreferencesManager getPrefrenceManager() {
		if (mPrefrenceManager == null)
			mPrefrenceManager = PreferencesManager.create(getActivity());
		return mPrefrenceManager;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dismissed so the dialog is not left showing on an activity the fragment has left.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		mActivity = null;
		// Clearing disposes any subscriptions still held in the container.
		if (compositeDisposable != null)
			compositeDisposable.clear();
		if (mPrefrenceManager != null)
			mPrefrenceManager = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FlurryAnalyticsManager.getInstance().endEvent();
	}

	protected void checkForUpdates() {
		// get UpdatesManager
		manager = Model.getInstance().getUpdatesManager();
		// notify manager that we need updates
		manager.startLoading(this);
	}

	/**
	 * Like checkForUpdates, but asks for one request identified by requestId, with the given
	 * parameters.
	 */
	protected void checkUpdatesForSingle(int requestId, Map<String, String> parameters) {
		// get UpdatesManager
		manager = Model.getInstance().getUpdatesManager();
		// notify manager that we need updates
		manager.startSingleLoading(this, requestId, parameters);
	}

	// override this method if you need additional action after updates checking
	@Override
	public void onDownloadSuccess() {
		Timber.d("Update downloaded");
	}

	@Override
	public void onDownloadError() {
		Timber.d("Unable to download data update (see log above for error)");
	}

	@Override
	public void onError(@StringRes int message) {
		// Resolves the resource text and hands it to the CharSequence overload, so both forms end
		// in a snackbar.
		String msg = getString(message);
		onError(msg);
	}

	@Override
	public void onError(CharSequence message) {
		if (message != null) {
			showSnackBar(message);
		}
	}

	@Override
	public void showSnackBar(CharSequence message) {
		if (mActivity != null) {
			// Anchored to the activity's content view, with text allowed up to three lines and
			// shown in white.
			Snackbar snackbar = Snackbar
					.make(mActivity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
			View snackbarView = snackbar.getView();
			TextView snackbarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
			snackbarTextView.setMaxLines(3);
			snackbarTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
			snackbar.show();
		}
	}

	@Override
	public void showMessage(@StringRes int message) {
		String msg = getString(message);
		showMessage(msg);
	}

	@Override
	public void showMessage(String message) {
		if (mActivity != null && message != null) {
			Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void showProgress() {
		// Any earlier dialog is closed first, since mProgressDialog is overwritten and only one
		// dialog is tracked at a time.
		hideProgress();
		if (mActivity != null) {
			mProgressDialog = CommonUtils.showLoadingDialog(mActivity);
		}
	}

	@Override
	public void hideProgress() {
		// Cancels only a dialog that is still on screen; the reference itself is kept.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
	}

	@Override
	public CompositeDisposable getDisposable() {
		return compositeDisposable;
	}

	public boolean isNetworkAvailable() {
		// Reports false whenever no activity is attached.
		boolean isNetworkAvailable = false;
		if (mActivity != null) {
			isNetworkAvailable = NetworkUtils.isOn(mActivity);
		}
		return isNetworkAvailable;
	}
}
