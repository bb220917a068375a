/*
 * Maps PostData objects to table_post in eventraft_db through the AbstractEntityDAO hooks, with an
 * Integer _id key. It adds three update methods for a post's like state, comment count and stored
 * comments. Each one opens the shared facade, runs SQL kept as string resources, and closes the
 * facade in a finally block, so the facade is closed even if a statement throws.
 */
package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.post.Comment;
import com.fennetor.model.data.post.PostData;
import com.fennetor.model.database.AbstractEntityDAO;
import com.fennetor.model.database.ILAPIDBFacade;
import com.fennetor.utils.ArrayUtils;
import com.fennetor.utils.TypeConverters;
import com.eventraft.R;

import java.util.List;

public class PostDao extends AbstractEntityDAO<PostData, Integer> {

    public PostDao(Context context) {
        super(context);
    }
    public static final String TABLE_NAME = "table_post";
    @Override
    protected String[] getSearchConditionArguments(Integer id) {
        return new String[]{id.toString()};
    }

    @Override
    protected PostData newInstance() {
        return new PostData();
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[0];
    }

    /**
     * The flag must be numeric text because it is parsed with Integer.parseInt. A value such as
     * "yes" throws NumberFormatException, but only after the facade is opened, so the finally
     * block still closes it.
     */
    public Boolean setUserLikedSafe(String post_id,String flag) {
        ILAPIDBFacade facade = getFacade();
        try {
            facade.open();
            String[] params = ArrayUtils.build(Integer.parseInt(flag), post_id);
            // The post's own flag is written first. The like counter is then changed in a separate
            // statement using only the post id.
            facade.execSQL(getContext().getString(R.string.update_post), params);
            String[] paramsPostId= ArrayUtils.build( post_id);
            // Only "1" increments the counter. Any other numeric flag, such as "0", runs the
            // decrement statement.
            if (flag.equals("1"))
                facade.execSQL(getContext().getString(R.string.update_post_likes_count_increment), paramsPostId);
            else
                facade.execSQL(getContext().getString(R.string.update_post_likes_count_decrement), paramsPostId);
        } finally {
            facade.close();
        }
        // The result repeats the flag, not whether the updates succeeded: true for "1" and false
        // otherwise. A failed statement throws instead of returning.
        if (flag.equals("1"))
            return true;
        else
            return false;
    }
    /**
     * The count is passed as text in the first argument position, followed by the post id. The
     * method returns true whenever no exception escapes.
     */
    public Boolean setUserCommentCountSafe(String post_id,String comment_count) {
        ILAPIDBFacade facade = getFacade();
        try {
            facade.open();
            String[] params = ArrayUtils.build(comment_count, post_id);
            facade.execSQL(getContext().getString(R.string.update_comment_count), params);
        } finally {
            facade.close();
        }
        return true;
    }
    /**
     * The whole comment list is turned into one value by TypeConverters.fromComments and written
     * into the post's row. It replaces what is stored rather than adding to it.
     */
    public Boolean setUserCommentSafe(String post_id, List<Comment> comments) {
        ILAPIDBFacade facade = getFacade();
        try {
            facade.open();
            String[] params = ArrayUtils.build(TypeConverters.fromComments(comments), post_id);
            facade.execSQL(getContext().getString(R.string.update_comment), params);
        } finally {
            facade.close();
        }
        return true;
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
