/*
 * Exercises the app's DAOs against the registered database. Each test registers the database
 * before and unregisters it after, builds entities from JSON with Gson, and checks what reads
 * back. The cases cover a post's nested lists, lookup and delete by key, user replacement and
 * clearing of the event tables.
 */
package com.fennetor.model.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fennetor.model.AppDatabaseInfo;
import com.fennetor.model.dao.NotificationDAO;
import com.fennetor.model.dao.PostDao;
import com.fennetor.model.dao.TagDao;
import com.fennetor.model.dao.UserDAO;
import com.fennetor.model.data.Tag;
import com.fennetor.model.data.notifications.Notifications;
import com.fennetor.model.data.post.PostData;
import com.fennetor.model.data.signup.SignInAndUp;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Config swaps in a plain Application, so the app's own start-up code does not run and the test
 * registers the database itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    private Application context;

    @Before
    public void registerDatabase() {
        context = RuntimeEnvironment.getApplication();
        LAPIDBRegister.getInstance().register(context, new AppDatabaseInfo(context));
    }

    @After
    public void unregisterDatabase() {
        // Unregistering lets the next test register the same database anew.
        LAPIDBRegister.getInstance().unregister("eventraft_db");
    }

    private static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void postWithImagesAndCommentsIsReadBackAndUpdatedInPlace() {
        PostDao dao = new PostDao(context);
        // The post has two images and one comment but no videos key.
        dao.saveOrUpdateDataSafe(Collections.singletonList(fromJson("{\"FeedId\":7,\"Title\":\"Hello\",\"CreateDate\":1700000000,"
                + "\"UserLike\":false,\"TotalLikes\":2,\"images\":[{\"imageName\":\"a.jpg\"},{\"imageName\":\"b.jpg\"}],"
                + "\"Comments\":[{\"UserName\":\"Ann\",\"Comment\":\"Nice\",\"CreateDate\":1700000100}]}", PostData.class)));
        // TotalLikes starts at 2, so liking raises it to 3, as checked below.
        dao.setUserLikedSafe("7", "1");

        PostData post = dao.getAllSafe().get(0);
        assertEquals("Hello", post.getTitle());
        assertEquals(1700000000L, (long) post.getCreateDate());
        assertEquals("b.jpg", post.getImages().get(1).getImageName());
        // An absent videos key still reads back as an empty list, not null.
        assertTrue(post.getVideos().isEmpty());
        assertEquals("Ann", post.getComments().get(0).getUserName());
        assertEquals(1700000100L, (long) post.getComments().get(0).getCreateDate());
        assertTrue(post.getUserLike());
        assertEquals(3, (int) post.getTotalLikes());

        // Saving a second post with the same FeedId replaces the row rather than adding one.
        dao.saveOrUpdateSafe(fromJson("{\"FeedId\":7,\"Title\":\"Edited\"}", PostData.class));
        List<PostData> posts = dao.getAllSafe();
        assertEquals(1, posts.size());
        assertEquals("Edited", posts.get(0).getTitle());
    }

    @Test
    public void aNotificationRowIsFoundAndDeletedByItsKey() {
        NotificationDAO dao = new NotificationDAO(context);
        dao.saveOrUpdateDataSafe(Arrays.asList(fromJson("{\"brandid\":7,\"eventtitle\":\"Expo\"}", Notifications.class),
                fromJson("{\"brandid\":8,\"eventtitle\":\"Summit\"}", Notifications.class)));

        // The key is not brandid: key 2 finds the second row saved, and key 1 the first.
        assertEquals("Summit", dao.getDataSafe(2).get(0).getEventtitle());
        // deleteDataSafe returns the number of rows removed.
        assertEquals(1, dao.deleteDataSafe(1));
        assertEquals(8, (int) dao.getAllSafe().get(0).getBrandid());
    }

    @Test
    public void secondSignInReplacesTheStoredUser() {
        UserDAO dao = new UserDAO(context);
        // Clearing first means leftover rows cannot affect the single-user count.
        dao.deleteAllUser();
        dao.saveDataSafe(fromJson("{\"id\":1,\"name\":\"First\",\"join_events\":[3]}", SignInAndUp.class));
        dao.deleteAllUser();
        dao.saveDataSafe(fromJson("{\"id\":2,\"name\":\"Second\"}", SignInAndUp.class));

        List<SignInAndUp> users = dao.getUser();
        assertEquals(1, users.size());
        assertEquals("Second", users.get(0).getName());
    }

    @Test
    public void clearAllEventsEmptiesTheEventTablesAndKeepsTheUser() {
        new UserDAO(context).saveDataSafe(fromJson("{\"id\":1,\"name\":\"Me\"}", SignInAndUp.class));
        TagDao tags = new TagDao(context);
        tags.saveOrUpdateDataSafe(Collections.singletonList(fromJson("{\"tagId\":5,\"tagName\":\"AI\",\"tagColor\":\"#fff\"}", Tag.class)));
        assertEquals("AI", tags.getDataSafe(5L).get(0).getTagName());

        // openDB is called before clearAllEvents on the same shared DBRemover.
        DBRemover.getInstance().openDB(context);
        DBRemover.getInstance().clearAllEvents();
        assertTrue(tags.getAllSafe().isEmpty());
        // Only event tables are cleared, so the user saved at the start survives.
        assertEquals(1, new UserDAO(context).getUser().size());
    }
}
