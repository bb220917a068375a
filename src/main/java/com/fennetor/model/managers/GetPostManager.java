/*
 * Fetches posts with a request built from caller-set parameters, keeps the latest response, and
 * copies its posts into a local store through PostDao. storeResponse saves each received post and
 * then removes the ones flagged deleted. getAllPosts, getPosts and getPost read back from that
 * store rather than from the response. Both list readers sort by create date, newest first.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.dao.PostDao;
import com.fennetor.model.data.post.PostData;
import com.fennetor.model.data.post.PostHolder;
import com.fennetor.model.requests.GetPostRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPostManager extends
        SynchronousItemManager<PostHolder, String> {

    /**
     * Latest response given to storeResponse, kept even when null or failed so getData can return
     * it.
     */
    private PostHolder response = null;

    private Map<String, String> params = new HashMap<>();

    private PostDao mPostDao;
    private PreferencesManager preferencesManager;

    public GetPostManager(Context context,
                          DrupalClient client) {
        super(context, client);
        mPostDao = new PostDao(context);
        preferencesManager = PreferencesManager.create(context);
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(
            DrupalClient client) {
        return new GetPostRequest(getContext(), client, params);
    }

    /**
     * Replaces the whole map; getEntityToFetch reads it when the request is built, so call this
     * first.
     */
    public GetPostManager setParams(Map<String, String> params) {
        this.params = params;

        return this;
    }

    @Override
    protected boolean storeResponse(PostHolder response, String tag) {

        this.response = response;

        // A null response returns false; a response whose status is false returns true without
        // touching the store.
        if (response == null) {
            return false;
        } else if (!response.getStatus()) {
            return true;
        }

        List<PostData> feeds = response.getData();
        if (feeds == null) {
            return false;
        }

        // Deleting after the save means a post flagged deleted is not left behind by the save
        // step.
        mPostDao.saveOrUpdateDataSafe(feeds);
        for (PostData feed : feeds) {
            if (feed != null && feed.isDeleted()) {
                mPostDao.deleteDataSafe(feed.getId());
            }
        }


        // Only reached when the status was true, so this returns true.
        return this.response.getStatus();
    }

    public PostHolder getData() {
        return this.response;
    }

    public List<PostData> getAllPosts() {
        List<PostData> items = mPostDao.getAllSafe();
        // Sorts by create date, newest first: with dates 100 and 200, compare(100, 200) returns 1,
        // so 200 comes first; equal dates keep their order since Collections.sort is stable.
        Collections.sort(items, new Comparator<PostData>() {
            @Override
            public int compare(PostData lhs, PostData rhs) {
                long result1 = lhs.getCreateDate();
                long result2 = rhs.getCreateDate();
                if (result1 < result2) {
                    return 1;
                } else if (result1 > result2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        return items;
    }

    public List<PostData> getPosts(int id) {
        // Selects stored rows with _id below the given id, e.g. id 50 yields rows with _id up to
        // 49.
        String firstTimeUserQuery = "SELECT * FROM table_post WHERE _id < " + id;

        List<PostData> items = mPostDao.getDataBySqlQuerySafe(firstTimeUserQuery, null);
        Collections.sort(items, new Comparator<PostData>() {
            @Override
            public int compare(PostData lhs, PostData rhs) {
                long result1 = lhs.getCreateDate();
                long result2 = rhs.getCreateDate();
                if (result1 < result2) {
                    return 1;
                } else if (result1 > result2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        return items;
    }

    public PostData getPost() {
        if (mPostDao == null) {
            return null;
        }

        // Returns null on an empty store; otherwise the store is read again and its first row
        // returned in store order, not sorted.
        if (mPostDao.getAllSafe().size() <= 0) {
            return null;
        }

        return mPostDao.getAllSafe().get(0);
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
