package com.fennetor.ui.mvp;

import com.fennetor.model.data.post.Comment;

import java.util.List;

/**
 * View for the comments screen. It receives the reloaded comment list after a comment has been
 * posted.
 */
public interface CommentsView extends BaseView {

    /**
     * Posted comment list
     * @param commentList comment list
     */
    void onCommentPosted(List<Comment> commentList);
}
