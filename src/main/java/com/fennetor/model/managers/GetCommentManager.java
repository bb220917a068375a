/*
 * Fetches comments for a post through a GetCommentRequest built from the params map, then stores
 * them against that post in PostDao. The reply is kept for getCommentData and its list for
 * getData. The flag returned by PostDao's setUserCommentSafe is kept and read through isIncrement.
 * Only a reply with true status updates the list, the database and the flag; error responses
 * return false and change nothing.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.PostDao;
import com.fennetor.model.data.CommentsHolder;
import com.fennetor.model.data.post.Comment;
import com.fennetor.model.requests.GetCommentRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCommentManager extends SynchronousItemManager<CommentsHolder, String> {

    private CommentsHolder commentData = null;
    private PostDao postDao;
    private boolean isIncrement;
    /**
     * Must carry a "postid" entry before a reply arrives, since storeResponse reads it to choose
     * the post the comments belong to; with the default empty map that lookup yields null.
     */
    private Map<String, String> params = new HashMap<>();
    private List<Comment> commentList;

    public GetCommentManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
        postDao=new PostDao(context);
    }

    public GetCommentManager setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new GetCommentRequest(getContext(), drupalClient,params);
    }

    @Override
    protected boolean storeResponse(CommentsHolder requestResponse, String s) {
        this.commentData = requestResponse;
        if(requestResponse.getStatus()) {
            // Replaced only on true status, so after a false-status reply getData still returns
            // the previous list, or null if there was none.
            commentList = requestResponse.getData();
            // The flag from PostDao overwrites the previous one on every successful reply, so
            // isIncrement reflects only the latest fetch.
            setIncrement(postDao.setUserCommentSafe(params.get("postid"), commentList));
        }
        return requestResponse.getStatus();
    }


    public CommentsHolder getCommentData() {
        return commentData;
    }



    @Override
    protected String getEntityRequestTag() {
        return "data";
    }

    @Override
    protected boolean onErrorResponse(final ResponseData responseData) {
        return false;
    }

    public boolean isIncrement() {
        return isIncrement;
    }

    public void setIncrement(boolean increment) {
        isIncrement = increment;
    }


    public List<Comment> getData() {
         return commentList;
    }

}
