/*
 * Fetches video feeds via VideoFeedRequest, saves them through VideoFeedDao, then removes every
 * feed whose deleted flag is set. getVideoFeeds returns the stored feeds sorted by numeric id,
 * highest first. getVideoFeed returns the first stored row in DAO order.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.VideoFeedDao;
import com.fennetor.model.data.VideoFeed;
import com.fennetor.model.requests.VideoFeedRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;
import com.ls.util.L;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoFeedManager extends SynchronousItemManager<VideoFeed.Holder, String> {

	private VideoFeedDao mVideoFeedDao;

	public VideoFeedManager(Context context, DrupalClient drupalClient) {
		super(context, drupalClient);
		mVideoFeedDao = new VideoFeedDao(context);
	}

	@Override
	protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
		return new VideoFeedRequest(getContext(), client);
	}

	@Override
	protected boolean storeResponse(VideoFeed.Holder response, String path) {
		List<VideoFeed> videoFeeds = response.getVideoFeeds();
		if (videoFeeds == null) {
			return false;
		}
		L.e("VideoFeed loaded:" + videoFeeds);

		// All feeds, deleted ones included, are saved first. The loop below then deletes by id, so
		// a feed flagged as deleted ends up absent from storage even if an earlier load had stored
		// it.
		mVideoFeedDao.saveOrUpdateDataSafe(videoFeeds);
		
		for(VideoFeed video : videoFeeds)
		{
			if(video!=null && video.isDeleted())
			{
				mVideoFeedDao.deleteDataSafe(video.getId());
			}
		}

		return true;
	}

	public List<VideoFeed> getVideoFeeds() {
		List<VideoFeed> videolist = mVideoFeedDao.getAllSafe();
		// Ids are strings parsed as doubles, so "10" sorts ahead of "9": 10 > 9 returns -1,
		// putting it first. Plain string order would place "9" first instead. An id that is not
		// numeric makes parseDouble throw.
		Collections.sort(videolist, new Comparator<VideoFeed>() {
			@Override
			public int compare(VideoFeed lhs, VideoFeed rhs) {
				double d1 = Double.parseDouble(lhs.getId());
				double d2 = Double.parseDouble(rhs.getId());
			    if(d1 < d2 ) return 1;
			    if(d1 > d2) return -1;
			    return 0;
			}
		});
		return videolist;
	}

	public VideoFeed getVideoFeed() {
		VideoFeed videoFeed = null;

		// Returns the first row in DAO order, not the highest id, and null when nothing is stored.
		// Each getAllSafe call reads the list afresh.
		if (mVideoFeedDao != null && mVideoFeedDao.getAllSafe().size() > 0) {
			videoFeed = mVideoFeedDao.getAllSafe().get(0);
		}

		return videoFeed;
	}

	@Override
	protected String getEntityRequestTag() {
		return "VideoFeed";
	}

	@Override
	protected boolean onErrorResponse(ResponseData response) {
		return false;
	}
}
