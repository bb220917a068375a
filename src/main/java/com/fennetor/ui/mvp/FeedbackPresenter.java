/*
 * Validates and submits a feedback form with a title and a description for a FeedbackView.
 * sendFeedback builds the request parameters. validateFields then checks the two text fields in
 * order and reports the first failure through onValidationFailed. If both pass,
 * onValidationSuccess sends the parameters through the feedback manager on the io scheduler and
 * handles the result on the Android main thread.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.fennetor.model.Model;
import com.fennetor.model.managers.FeedbackManager;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class FeedbackPresenter implements FeedbackPresenterImpl {

    private FeedbackView view;
    /**
     * Set inside the background Callable to the manager returned by the Model.
     */
    private FeedbackManager feedbackManager;

    @Override
    public void onAttach(BaseView baseView) {
        this.view = (FeedbackView) baseView;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }

    public FeedbackView getView() {
        return view;
    }

    @Override
    public void sendFeedback(int userId, int brandId, String title, String description) {


        // This return also covers validateFields, which calls getView() without a null check of
        // its own.
        if (getView() == null) {
            return;
        }
        // The map is filled before validation, so it holds the raw title and description rather
        // than the trimmed text checked below.
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(userId));
        params.put("brandid", String.valueOf(brandId));
        params.put("title", title);
        params.put("description", description);
        validateFields(title, description, params);

    }

    private void validateFields(String title, String description, Map<String, String> params) {
        // Because of trim, whitespace-only text counts as empty. The title is checked first, so if
        // both fields are empty only the title error is shown. Both strings must be non-null,
        // since trim is called on them.
        if (title.trim().isEmpty()) {
            getView().onValidationFailed(R.string.empty_title);
        } else if (description.trim().isEmpty()) {
            getView().onValidationFailed(R.string.empty_feedback);
        } else {
            onValidationSuccess(params);
        }
    }

    @SuppressLint("CheckResult")
    private void onValidationSuccess(final Map<String, String> params) {
        showProgress();
        Observable.fromCallable(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        feedbackManager = Model.getInstance().getFeedbackManager();
                        return feedbackManager.setParams(params).fetchData();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                hideProgress();
                                if (getView() == null) {
                                    return;
                                }
                                if (aBoolean) {
                                    // The success path always passes true. A false server result
                                    // goes to onError rather than to onFeedbackSubmitted(false).
                                    getView().onFeedbackSubmitted(true);
                                } else {
                                    getView().onError(R.string.something_wrong);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress();
                                // The exception is printed and then shown as the generic error,
                                // but only if a view is still attached.
                                throwable.printStackTrace();
                                if (getView() == null) {
                                    return;
                                }
                                getView().onError(R.string.something_wrong);
                            }
                        }
                );
    }

    /**
     * Null-safe wrappers, so callbacks can change the progress indicator after the view is
     * detached without failing.
     */
    private void showProgress() {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
    }

    private void hideProgress() {
        if (getView() == null) {
            return;
        }
        getView().hideProgress();
    }
}
