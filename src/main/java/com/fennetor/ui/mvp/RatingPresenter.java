/*
 * Loads and submits a user's rating for a session on behalf of an attached RatingView. onAttach
 * sets the view and onDetach clears it, and each entry point and callback checks for it, because
 * the reactive chains keep running after detach. updateRating and getRating turn ids and inputs
 * into a string map and pass it to a chain. The chain calls a manager's fetchData on the IO
 * scheduler, reports a false result as an error on the main thread, goes back to IO to read the
 * parsed data, and delivers that data to the view on the main thread.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.fennetor.model.Model;
import com.fennetor.model.data.CommonHandler;
import com.fennetor.model.managers.GetUserRatingManager;
import com.fennetor.model.managers.RatingManager;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class RatingPresenter implements RatingPresenterImpl {

    private RatingView view;
    /**
     * Set inside the fromCallable step and read later by the map step of the same chain, so the
     * map reads parsed data from the manager that ran fetchData.
     */
    private GetUserRatingManager userRatingManager;
    /**
     * Shared between the fromCallable and map steps of postUserRating in the same way as
     * userRatingManager is in getUserRating.
     */
    private RatingManager ratingManager;


    @Override
    public void onAttach(BaseView mvpView) {
        this.view = (RatingView) mvpView;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }

    public RatingView getView() {
        return view;
    }

    @Override
    public void updateRating(int userId, int sessionId, int rate, String review, boolean isAnonymous) {
        // Returns without sending a request when no view is attached, since every outcome is
        // reported through the view.
        if (getView() == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", String.valueOf(sessionId));
        params.put("userid", String.valueOf(userId));
        params.put("rate", String.valueOf(rate));
        params.put("review", review);
        // Puts "1" when isAnonymous is false and "0" when it is true; review is put as given, and
        // HashMap accepts a null value.
        params.put("anonymously", String.valueOf(!isAnonymous ? 1 : 0));
        postUserRating(params);
    }

    @Override
    public void getRating(int userId, int sessionId) {
        // Same guard as updateRating: with no view attached, nothing is fetched.
        if (getView() == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", String.valueOf(sessionId));
        params.put("userid", String.valueOf(userId));
        getUserRating(params);
    }


    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is dropped; the chain
     * is not tied to the view lifecycle, which is why each callback checks getView() again.
     */
    @SuppressLint("CheckResult")
    private void getUserRating(final Map<String, String> params) {
        showProgress();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Keeps the manager in the field so that the later map step can read its parsed
                // data after this call returns.
                userRatingManager = Model.getInstance().getGetUserRatingManager();
                return userRatingManager.setParams(params).fetchData();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        // Runs on the main thread and hides progress for both outcomes; a false
                        // result shows the generic error and is filtered out, so the chain
                        // completes without reaching map or the success consumer.
                        hideProgress();
                        if (!aBoolean && getView() != null) {
                            getView().onError(R.string.something_wrong);
                        }
                        return aBoolean;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, CommonHandler>() {
                    @Override
                    public CommonHandler apply(Boolean aBoolean) throws Exception {
                        // Runs back on the IO scheduler; RxJava 2 rejects a null returned from
                        // map, so a null result reaches the error consumer instead of the view.
                        return userRatingManager.getRatingData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonHandler>() {
                    @Override
                    public void accept(CommonHandler commonHandler) throws Exception {
                        // Progress was already hidden in the filter step, so the success path only
                        // forwards the data.
                        if (getView() == null) return;
                        getView().onUserRatingAvailable(commonHandler);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Hides progress here as well, because an exception thrown by fetchData
                        // skips the filter and progress would otherwise stay visible.
                        hideProgress();
                        throwable.printStackTrace();
                        if (getView() == null) return;
                        getView().onError(R.string.something_wrong);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void postUserRating(final Map<String, String> params) {
        showProgress();
        // Same thread hops as getUserRating but uses the rating manager, and the chain ends by
        // calling onRatingSubmitted.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                ratingManager = Model.getInstance().getRatingManager();
                return ratingManager.setParams(params).fetchData();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        hideProgress();
                        if (!aBoolean && getView() != null) {
                            getView().onError(R.string.something_wrong);
                        }
                        return aBoolean;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, CommonHandler>() {
                    @Override
                    public CommonHandler apply(Boolean aBoolean) throws Exception {
                        return ratingManager.getRatingData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonHandler>() {
                    @Override
                    public void accept(CommonHandler commonHandler) throws Exception {
                        hideProgress();
                        if (getView() == null) return;
                        if (commonHandler != null) {
                            // Receives the handler that the rating manager parsed after fetchData
                            // returned true.
                            getView().onRatingSubmitted(commonHandler);
                        } else {
                            getView().onError(R.string.something_wrong);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgress();
                        throwable.printStackTrace();
                        if (getView() == null) return;
                        getView().onError(R.string.something_wrong);
                    }
                });
    }

    /**
     * Both progress helpers do nothing when no view is attached, so a chain that finishes after
     * onDetach touches no view.
     */
    private void showProgress() {
        if (getView() == null) return;
        getView().showProgress();
    }

    private void hideProgress() {
        if (getView() == null) return;
        getView().hideProgress();
    }
}
