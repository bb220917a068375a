/*
 * Fetches feed items through a FeedRequest, writes them to FeedDao, then removes those the server
 * flags as deleted. getFeeds reads all stored feeds back, sorted newest first by numeric id.
 * getFeed returns the first stored row, or null when there are none. A reply with no feed list
 * returns false and leaves the database unchanged.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.FeedDao;
import com.fennetor.model.data.Feed;
import com.fennetor.model.requests.FeedRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;
import com.ls.util.L;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @see SynchronousItemManager
 */
public class FeedManager extends SynchronousItemManager<Feed.Holder,String> {

    private FeedDao mFeedDao;

    public FeedManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
        mFeedDao = new FeedDao(context);
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(final DrupalClient drupalClient) {
        return new FeedRequest(getContext(),drupalClient);
    }

    @Override
    protected boolean storeResponse(final Feed.Holder response, final String s) {
        List<Feed> feeds = response.getFeeds();
        if(feeds==null){
            return false;
        }
        L.e("Feed loaded:"+feeds);
        // All items are saved first, deleted ones included; the loop then removes the deleted ids,
        // so a deleted item ends absent whether or not it was stored before.
        mFeedDao.saveOrUpdateDataSafe(feeds);

        for(Feed feed: feeds){
            // Null entries in the reply are skipped here.
            if(feed!=null && feed.isDeleted()){
                mFeedDao.deleteDataSafe(feed.getId());
            }
        }
        return true;
    }

    @Override
    protected String getEntityRequestTag() {
        return "Feed";
    }

    @Override
    protected boolean onErrorResponse(final ResponseData responseData) {
        return false;
    }

    public List<Feed> getFeeds(){
        List<Feed> listFeed = mFeedDao.getAllSafe();
        // newest first: descending by numeric id
        Collections.sort(listFeed, new Comparator<Feed>() {
            @Override
            public int compare(Feed o1, Feed o2) {

               // Ids are strings parsed as doubles, so "10" sorts ahead of "9"; an id that is not
               // numeric throws NumberFormatException and stops the sort.
               double o1Id = Double.parseDouble(o1.getId());
               double o2Id = Double.parseDouble(o2.getId());

               if (o1Id < o2Id){
                   return 1;
               }else if (o1Id > o2Id) {
                   return -1;
               }
                return 0;
            }
        });
        return listFeed;
    }

    public Feed getFeed() {
        // Takes row 0 in the order the DAO returns, without the sorting applied in getFeeds.
        if(mFeedDao!=null && mFeedDao.getAllSafe().size()>0)
            return mFeedDao.getAllSafe().get(0);
        return null;
    }
}
