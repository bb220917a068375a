/*
 * Base activity that gives its subclasses a preferences manager, an RxJava disposable container,
 * snackbar and toast messages, a loading dialog, a network check and Flurry screen tracking.
 * onCreate builds the shared state that the other methods read, so subclasses call super.onCreate
 * before using any of it. Tracking starts in onCreate and ends in onDestroy whenever
 * isTrackedByFlurry returns true, and subclasses may override that method to opt out.
 */
package com.fennetor.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetor.flurryAnalytics.FlurryAnalyticsManager;
import com.fennetor.model.PreferencesManager;
import com.fennetor.ui.mvp.BaseView;
import com.fennetor.utils.CommonUtils;
import com.fennetor.utils.NetworkUtils;
import com.eventraft.R;

import io.reactivex.disposables.CompositeDisposable;

public class WithoutAestheticBaseActivity extends AppCompatActivity implements BaseView {
    private ProgressDialog mProgressDialog;
    private CompositeDisposable compositeDisposable;
    private PreferencesManager mPreferenceManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTrackedByFlurry()) {
            FlurryAnalyticsManager.getInstance().trackEvent(this, this.getClass().getSimpleName(), "screen_open");
        }

        // Created here, so getPrefrenceManager returns null until super.onCreate has run.
        mPreferenceManager = PreferencesManager.create(this);
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Whether the screen's opening is reported to Flurry.
     */
    protected boolean isTrackedByFlurry() {
        return true;
    }

    public PreferencesManager getPrefrenceManager() {
        return mPreferenceManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isTrackedByFlurry()) {
            FlurryAnalyticsManager.getInstance().endEvent();
        }
        if (compositeDisposable != null) {
            // clear disposes every held subscription but leaves the container usable, unlike
            // dispose.
            compositeDisposable.clear();
        }
    }

    @Override
    public void onError(@StringRes int resId) {
        // Resolves the string resource and goes through the same snackbar path as text messages.
        onError(getString(resId));
    }

    @Override
    public void onError(CharSequence message) {
        // A null message is dropped without showing anything.
        if (message != null) {
            showSnackBar(message);
        }
    }


    public CompositeDisposable getCompositeDisposable() {
        // Creates the container on demand, unlike getDisposable, which returns the field as it is
        // and is null before onCreate.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    @Override
    public void showSnackBar(CharSequence message) {
        final Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
        TextView tv = (TextView) snackBar.getView().findViewById(R.id.snackbar_text);
        // Allowing three lines lets longer messages show in full instead of being cut to the
        // snackbar's default.
        tv.setMaxLines(3);
        tv.setTextColor(ContextCompat.getColor(this, R.color.white));
        snackBar.show();
    }

    @Override
    public void showMessage(@StringRes int resId) {
        showMessage(getString(resId));
    }

    @Override
    public void showMessage(String message) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress() {
        // Hides any open dialog first so repeated calls don't stack loading dialogs.
        hideProgress();
        mProgressDialog = CommonUtils.showLoadingDialog(this);
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    @Override
    public CompositeDisposable getDisposable() {
        return compositeDisposable;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isOn(this);
    }

}
