/*
 * Handles posting a comment on a post and then reloading that post's comments for a CommentsView.
 * validateComment rejects an empty comment, stores the post id in a field and starts postComment.
 * When the server call reports success, postComment starts getComments for the same post id, and
 * the resulting list is handed to the view. Each network call runs in a Callable on the io
 * scheduler, and its result is handled on the Android main thread. Every callback re-checks the
 * view because onDetach can clear it while a request is still running.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.fennetor.model.Model;
import com.fennetor.model.data.post.Comment;
import com.fennetor.model.managers.CommentManager;
import com.fennetor.model.managers.GetCommentManager;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CommentsPresenter implements CommentsPresenterImpl {

    /**
     * Set by onAttach and cleared by onDetach. Null means no screen is attached, so callbacks
     * return without touching the UI.
     */
    private CommentsView view;
    private CommentManager commentManager;
    private GetCommentManager getCommentManager;
    /**
     * Post id of the last comment accepted by validateComment. The success callback of postComment
     * reads it to build the reload request.
     */
    private String postId;

    @Override
    public void onAttach(BaseView view) {
        // A BaseView that is not a CommentsView makes this cast throw ClassCastException.
        this.view = (CommentsView) view;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }

    public CommentsView getView() {
        return view;
    }

    @Override
    public void validateComment(String postId, String userId, String comment) {

        // Without an attached view there is nowhere to report errors, so nothing is validated or
        // sent.
        if (getView() == null) {
            return;
        }

        // A null or zero-length comment is rejected. A comment made only of spaces passes, since
        // the text is not trimmed.
        if (comment == null || comment.isEmpty()) {
            getView().onError(R.string.empty_comment);
        } else {
            this.postId = postId;
            // Example: postId "9", userId "4" and comment "hi" give the map {postid=9, userid=4,
            // comment=hi} for the post-comment manager.
            Map<String, String> params = new HashMap<>();
            params.put("postid", postId);
            params.put("userid", userId);
            params.put("comment", comment);
            postComment(params);
        }
    }

    @SuppressLint("CheckResult")
    private void postComment(final Map<String, String> params) {
        showProgress();
        Observable.fromCallable(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Runs on an io thread. The boolean from fetchData becomes the single
                        // value emitted to the subscriber below.
                        commentManager = Model.getInstance().postCommentManager();
                        return commentManager.setParams(params).fetchData();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // hideProgress does its own view check, so it can run before the
                                // null check that guards the rest of the callback.
                                hideProgress();
                                if (getView() == null) {
                                    return;
                                }
                                if (aBoolean) {
                                    // reload the comments of the post after posting
                                    Map<String, String> params = new HashMap<>();
                                    // The reload sends only the post id, and it takes that id from
                                    // the field rather than from the posted params.
                                    params.put("postid", postId);
                                    getComments(params);
                                } else {
                                    getView().onError(R.string.something_wrong);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress();
                                // The exception is printed, then shown as the generic error if a
                                // view is still attached.
                                throwable.printStackTrace();
                                if (getView() == null) {
                                    return;
                                }
                                getView().onError(R.string.something_wrong);
                            }
                        }
                );
    }

    @SuppressLint("CheckResult")
    private void getComments(final Map<String, String> params) {
        showProgress();
        Observable.fromCallable(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // The manager is kept in a field here. The success callback, however,
                        // reads the list through a fresh Model.getInstance().getCommentManager()
                        // call.
                        getCommentManager = Model.getInstance().getCommentManager();
                        return getCommentManager.setParams(params).fetchData();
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
                                List<Comment> comments = Model.getInstance().getCommentManager().getData();
                                // Success needs both a true result and a non-null list. If either
                                // is missing, the view gets the generic error.
                                if (aBoolean && comments!=null) {
                                    // The view receives the whole list held by the manager, not
                                    // only the comment that was just posted.
                                    getView().onCommentPosted(comments);
                                } else {
                                    getView().onError(R.string.something_wrong);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress();
                                throwable.printStackTrace();
                                if (getView() == null) {
                                    return;
                                }
                                // Unlike the other error paths, this one passes literal text and
                                // so uses the CharSequence overload of onError.
                                getView().onError("Unable to fetch comments");
                            }
                        }
                );
    }

    /**
     * Called on the main thread both at the entry points and in the callbacks. It does nothing
     * once onDetach has cleared the view.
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
