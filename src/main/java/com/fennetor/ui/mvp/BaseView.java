package com.fennetor.ui.mvp;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Interface for all views in application.
 */
public interface BaseView {

    /**
     * Shows progress bar.
     */
    void showProgress();

    /**
     * Hides progress bar.
     */
    void hideProgress();

    /**
     * Shows error message in toast.
     *
     * @param resID resource id of error string.
     */
    void onError(int resID);

    /**
     * Shows error message in toast.
     *
     * @param msg error string.
     */
    void onError(CharSequence msg);

    /**
     * Shows message in toast.
     *
     * @param resID message string id.
     */
    void showMessage(int resID);

    /**
     * Shows message in toast.
     *
     * @param msg string message.
     */
    void showMessage(String msg);

    /**
     * Shows error message in snackbar.
     *
     * @param msg message to show.
     */
    void showSnackBar(CharSequence msg);

    /**
     * @return reference of composite disposable to publish rxjava disposables.
     */
    CompositeDisposable getDisposable();
}
