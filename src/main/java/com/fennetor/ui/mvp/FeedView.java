package com.fennetor.ui.mvp;

/**
 * View for the feed. It is told which item position changed and whether its like count went up.
 */
public interface FeedView extends BaseView {

    /**
     * Post liked
     * @param position position of item
     * @param isIncrement true if like is incremented
     */
    void onPostLike(int position, boolean isIncrement);
}
