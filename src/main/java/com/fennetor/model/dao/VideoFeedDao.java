/*
 * Maps VideoFeed objects to table_video_feed in eventraft_db through the AbstractEntityDAO hooks.
 * Rows are looked up by _id with a String key, and no key columns are declared.
 */
package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.VideoFeed;
import com.fennetor.model.database.AbstractEntityDAO;

public class VideoFeedDao extends AbstractEntityDAO<VideoFeed, String> {

    public VideoFeedDao(Context context) {
        super(context);
    }
    public static final String TABLE_NAME = "table_video_feed";
    @Override
    protected String[] getSearchConditionArguments(String id) {
        // Passes the String id unchanged as the only argument for the ? in _id=?.
        return new String[]{id};
    }

    @Override
    protected VideoFeed newInstance() {
        return new VideoFeed();
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[0];
    }

    @Override
    public String getDatabaseName() {
        return "eventraft_db";
    }

    @Override
    protected String getSearchCondition() {
        return "_id=?";
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
