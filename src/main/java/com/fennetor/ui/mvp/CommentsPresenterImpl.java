package com.fennetor.ui.mvp;

/**
 * Interface for comments presenter
 */
public interface CommentsPresenterImpl extends BasePresenterImpl {

    /**
     * To validate comments content
     * @param postId id of post
     * @param userId id of user
     * @param comment comment content
     */
    void validateComment(String postId,String userId,String comment);
}
