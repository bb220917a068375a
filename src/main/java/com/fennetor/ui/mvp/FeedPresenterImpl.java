package com.fennetor.ui.mvp;

/**
 * Interface for feed presenter
 */
public interface FeedPresenterImpl extends BasePresenterImpl {

    /**
     * Post like in feed
     *
     * @param position position of item
     * @param postId   id of post
     * @param userId   id of user
     * @param isLike   like status of post
     */
    void likePost(int position, int postId, int userId, boolean isLike);
}
