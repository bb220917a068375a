/*
 * Sends a like or unlike for a feed post and tells the FeedView which list position changed.
 * likePost turns its arguments into string request parameters and passes them to postLike.
 * postLike calls the post-like manager on the io scheduler and reports the result on the Android
 * main thread. The manager used for the request is kept in a field so the success callback can ask
 * it whether the like count went up.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.fennetor.model.Model;
import com.fennetor.model.managers.PostLikeManager;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class FeedPresenter implements FeedPresenterImpl {

    private FeedView view;
    /**
     * Assigned inside the background Callable, then read in the main-thread success callback to
     * get isIncrement.
     */
    private PostLikeManager postLikeManager;

    @Override
    public void onAttach(BaseView baseView) {
        this.view = (FeedView) baseView;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }

    public FeedView getView() {
        return view;
    }

    @Override
    public void likePost(int likedPosition, int postId, int userId, boolean isLike) {

        // Nothing is sent while no view is attached.
        if (getView() == null) {
            return;
        }
        // Example: postId 12, userId 7 and isLike true give {postid=12, userid=7, islike=1}. With
        // isLike false the map would carry islike=0.
        Map<String, String> params = new HashMap<>();
        params.put("postid", String.valueOf(postId));
        params.put("userid", String.valueOf(userId));
        params.put("islike", isLike ? "1" : "0");
        postLike(params, likedPosition);
    }

    @SuppressLint("CheckResult")
    private void postLike(final Map<String, String> params, final int likedPosition) {
        showProgress();
        Observable.fromCallable(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        postLikeManager = Model.getInstance().getPostLikeManager();
                        return postLikeManager.setParams(params).fetchData();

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
                                    // likedPosition comes through unchanged from likePost so the
                                    // view can update that row. The direction of the change comes
                                    // from the manager, not from the isLike argument.
                                    getView().onPostLike(likedPosition, postLikeManager.isIncrement());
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
