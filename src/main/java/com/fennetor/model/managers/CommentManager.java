/*
 * Posts a comment using the parameters given through setParams and keeps the whole response. On
 * success it writes the returned total comment count to the stored post through PostDao.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.PostDao;
import com.fennetor.model.data.CommonHandler;
import com.fennetor.model.data.post.PostData;
import com.fennetor.model.requests.CommentRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.HashMap;
import java.util.Map;

public class CommentManager  extends SynchronousItemManager <CommonHandler, String>{

    private PostDao postDao;
    private CommonHandler commentData = null;
    private Map<String, String> params = new HashMap<>();
    private boolean isIncrement;


    public CommentManager(Context context, DrupalClient client) {
        super(context, client);
        postDao = new PostDao(context);
    }


    /**
     * Must be called before the request is built, because getEntityToFetch passes this map to
     * CommentRequest and storeResponse reads its "postid" entry; returns this for chaining.
     */
    public CommentManager setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
        return new CommentRequest(getContext(), client, params);
    }

    /**
     * On a true status, the "TotalComment" value is turned into a string and stored for the post,
     * and whether PostDao reports the update is kept in isIncrement. The status is returned either
     * way.
     */
    @Override
    protected boolean storeResponse(CommonHandler data, String requestCode) {

        commentData = data;
        if(data.getStatus()){
            String comment = data.getData().get("TotalComment").toString();
            setIncrement(postDao.setUserCommentCountSafe(params.get("postid"), comment));
        }

        return data.getStatus();
    }

    public CommonHandler getCommentData() {
        return commentData;
    }

    public boolean isIncrement() {
        return isIncrement;
    }

    public void setIncrement(boolean increment) {
        isIncrement = increment;
    }

    /**
     * Returns the first stored post, or null when none exists; the DAO is queried once for the
     * size check and again for the item.
     */
    public PostData getData() {
        if (postDao != null && postDao.getAllSafe().size() > 0){
            return postDao.getAllSafe().get(0);
        }else {
            return null;
        }
    }
    @Override
    protected String getEntityRequestTag() {
        return "data";
    }

    @Override
    protected boolean onErrorResponse(ResponseData responseData) {
        return false;
    }
}
