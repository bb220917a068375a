/*
 * Exercises home from the splash onward: drawer items and their fragments, the feed's order,
 * likes, comments, new posts, pull-to-refresh, notifications and paging. openHome runs the whole
 * entry path: splash, code screen, synchronous sign-in, stored user ID, join, and a second splash.
 * Every test therefore starts on a HomeActivity loaded from the server's data. The helpers lay out
 * the feed's RecyclerView at a fixed size so that view holders exist to read, and serverPost
 * fetches posts again to compare the server's stored values with what the rows show. Some tests
 * change the Backend rule's server data before home opens, because the startup sync reads it.
 */
package com.fennetor.ui.activity;

import static com.fennetor.Screens.nextStarted;
import static com.fennetor.Screens.open;
import static com.fennetor.Screens.snackbarText;
import static com.fennetor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eventraft.R;
import com.fennetor.Backend;
import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;
import com.fennetor.model.UpdatesManager;
import com.fennetor.model.data.post.PostData;
import com.fennetor.model.database.DatabaseFacade;
import com.fennetor.ui.adapter.FeedsAdapter;
import com.fennetor.ui.fragment.AttendeeListFragment;
import com.fennetor.ui.fragment.CustomMapFragment;
import com.fennetor.ui.fragment.EventDaysFragment;
import com.fennetor.ui.fragment.FeedFragment;
import com.fennetor.ui.fragment.FeedbackFragment;
import com.fennetor.ui.fragment.SponsorsListFragment;
import com.fennetor.ui.fragment.VideoFeedFragment;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The event's home from the app's launcher on: a signed-in user enters the seeded event by its
 * code, the splash syncs it, and home opens; the backend stand-in runs on the base_url port.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final Backend backend = new Backend();

    /** Signs the user in, enters the event by its code and follows the splash to home. */
    private static HomeActivity openHome(String username, String password) throws Exception {
        // The username and password pair decides which seeded user signs in.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = open(LoginActivity.class, nextStarted());
        // Sign-in happens after the code screen is reached and before join, so the user ID is
        // stored before the join starts the sync.
        assertTrue(Model.getInstance().getSignInManager().setParams(params).fetchData());
        PreferencesManager.create(login).setUserId(Model.getInstance().getSignInManager().getUser().getId());
        ((EditText) login.findViewById(R.id.edtEventCode)).setText("OPEN2031");
        login.findViewById(R.id.btnJoin).performClick();
        open(SplashActivity.class, nextStarted());
        return open(HomeActivity.class, nextStarted());
    }

    /**
     * Measures and lays out at a fixed 1080 by 20000 pixels, tall enough for every row the tests
     * read. This makes the list bind view holders, so findViewHolderForAdapterPosition returns
     * them instead of null.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /**
     * Posts arrive asynchronously, so the helper waits until the adapter holds exactly count items
     * before laying out; an earlier layout would bind fewer rows.
     */
    private static FeedsAdapter feed(HomeActivity home, int count) throws Exception {
        RecyclerView list = home.findViewById(R.id.rvFeeds);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        layOut(list);
        return (FeedsAdapter) list.getAdapter();
    }

    /**
     * Needs a prior layOut. A position with no bound holder gives null, and the call then throws a
     * NullPointerException.
     */
    private static View row(HomeActivity home, int position) {
        return ((RecyclerView) home.findViewById(R.id.rvFeeds)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Fetches the posts again, so the result reflects the server's state after a like. The
     * AssertionError names a feed ID the server does not have.
     */
    private static PostData serverPost(int feedId) {
        Model.getInstance().getGetPostManager().fetchData();
        for (PostData post : Model.getInstance().getGetPostManager().getData().getData()) {
            if (post.getFeedId() == feedId) {
                return post;
            }
        }
        throw new AssertionError("no post " + feedId);
    }

    @Test
    public void drawerShowsTheAssetLabelsAndEachItemOpensItsScreen() throws Exception {
        HomeActivity home = openHome("dana@example.com", "secret1");

        // Each drawer entry is a map whose "title" is a label from the synced app assets. Joining
        // the titles with semicolons checks both the labels and their order in one assertion.
        ListView drawer = home.findViewById(R.id.lvDrawer);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            labels.append(((Map<?, ?>) drawer.getAdapter().getItem(i)).get("title")).append(';');
        }
        assertEquals("Activity;Program;My schedule;Attendees;Videos;Social events;Location;Sponsors;Feedback;", labels.toString());
        assertEquals("Activity", home.getSupportActionBar().getTitle());
        // The expected fragment for each drawer position, in the order of the labels above;
        // Program, My schedule and Social events all use EventDaysFragment.
        Class<?>[] screens = {FeedFragment.class, EventDaysFragment.class, EventDaysFragment.class,
                AttendeeListFragment.class, VideoFeedFragment.class, EventDaysFragment.class,
                CustomMapFragment.class, SponsorsListFragment.class, FeedbackFragment.class};
        // Walks the items backward so that each click targets a screen other than the one shown;
        // clicking position 0 first would prove nothing, since the feed is already there. The post
        // button must show only on position 0, the feed.
        for (int i = screens.length - 1; i >= 0; i--) {
            drawer.performItemClick(null, i, i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], home.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(i == 0, home.getBtnPost().isShown());
        }
    }

    @Test
    public void feedShowsThePostsPinnedFirstAndALikeIsCountedAndTakenBack() throws Exception {
        // Signs in as the second seeded user, whose feed shows two posts.
        HomeActivity home = openHome("5550111000", "secret2");
        FeedsAdapter adapter = feed(home, 2);
        // Post 1 is pinned and comes first, so row 1 holds post 2, the one liked below.
        assertEquals(Integer.valueOf(1), adapter.getFeedList().get(0).getFeedId());
        assertTrue(adapter.getFeedList().get(0).getPinned());
        assertEquals("1 Like", text(row(home, 1), R.id.txtTotalLikes));

        // The count text changes asynchronously after the like is sent, so the test waits. It then
        // reads the server's stored total to confirm the like went from 1 to 2.
        row(home, 1).findViewById(R.id.ivLike).performClick();
        waitFor(() -> "2 Likes".equals(text(row(home, 1), R.id.txtTotalLikes)));
        assertEquals(Integer.valueOf(2), serverPost(2).getTotalLikes());

        // A second tap on the same row takes the like back, returning both the row text and the
        // server's total to 1.
        row(home, 1).findViewById(R.id.ivLike).performClick();
        waitFor(() -> "1 Like".equals(text(row(home, 1), R.id.txtTotalLikes)));
        assertEquals(Integer.valueOf(1), serverPost(2).getTotalLikes());
    }

    @Test
    public void pullingToRefreshAnEventWithoutPostsEndsOnThePlaceholder() throws Exception {
        // The server's posts list is emptied before home opens, so both the first load and the
        // refresh below get no posts.
        JsonArray posts = backend.server.list("posts");
        while (posts.size() > 0) {
            posts.remove(0);
        }
        HomeActivity home = openHome("dana@example.com", "secret1");
        // what the list's pull down calls once it is let go
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private in SwipeRefreshLayout, so setAccessible is needed; if the field
        // were absent, getDeclaredField would throw NoSuchFieldException.
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(home.findViewById(R.id.swipe_refresh_container))).onRefresh();
        // The progress layout shows as soon as the refresh starts and is gone after the empty
        // reply, leaving the placeholder visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressLayout).getVisibility());
        waitFor(() -> home.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_placeholder).getVisibility());
    }

    @Test
    public void aCommentShowsUnderItsPostAndInTheFeedCountAndAnEmptyOneIsRefused() throws Exception {
        HomeActivity home = openHome("dana@example.com", "secret1");
        feed(home, 2);
        // Tapping comment on row 0 starts CommentsActivity. The request intent is kept so its
        // result can be handed back, and its POST_ID extra is the pinned post's ID as the string
        // "1".
        row(home, 0).findViewById(R.id.ivComment).performClick();
        Intent request = nextStarted();
        CommentsActivity comments = open(CommentsActivity.class, request);
        assertEquals("1", request.getStringExtra("POST_ID"));

        // Sending with an empty field is refused with the empty_comment snackbar.
        comments.findViewById(R.id.iBtnComments).performClick();
        assertEquals(comments.getString(R.string.empty_comment), snackbarText(comments));

        ((EditText) comments.findViewById(R.id.edtComment)).setText("See you at the keynote");
        comments.findViewById(R.id.iBtnComments).performClick();
        RecyclerView list = comments.findViewById(R.id.rvComments);
        // The list holds one comment once the server round trip ends; layOut then binds the row so
        // its text can be read.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        assertEquals("See you at the keynote", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txtComment));

        View toolbar = comments.findViewById(R.id.toolbar);
        // The toolbar's navigation button has no ID, so it is found as the ImageButton among the
        // toolbar's touchables. Clicking it finishes the screen with RESULT_OK.
        for (View child : toolbar.getTouchables()) {
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(comments.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        // The result is delivered to home by hand with the original request intent, which makes
        // home update the post; row 0 must then read "1 Comment".
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        waitFor(() -> "1 Comment".equals(text(row(home, 0), R.id.txtTotalComment)));
    }

    @Test
    public void aNewPostWithTextAndAnImageShowsInTheFeed() throws Exception {
        HomeActivity home = openHome("dana@example.com", "secret1");
        feed(home, 2);
        // The post button starts PostActivity; the request is kept so its result can be handed
        // back later.
        home.findViewById(R.id.btnPost).performClick();
        Intent request = nextStarted();
        PostActivity post = open(PostActivity.class, request);
        ((EditText) post.findViewById(R.id.edtPost)).setText("Photos from the hall");
        // Adding an image starts a picker. The test writes a 200 by 150 PNG into the cache and
        // returns its file URI as the picker's result, so the screen lists one image.
        post.findViewById(R.id.btnAddImage).performClick();
        File image = new File(post.getCacheDir(), "hall.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(post).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(1, ((RecyclerView) post.findViewById(R.id.rvPostImages)).getAdapter().getItemCount());

        // The post action sends the text and the image; the screen finishes with RESULT_OK when
        // done, and the test waits for that.
        shadowOf(post).clickMenuItem(R.id.actionPost);
        waitFor(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        // After the result, the feed grows from 2 to 3, and the new post sits at index 1, after
        // the pinned post.
        FeedsAdapter adapter = feed(home, 3);
        PostData newest = adapter.getFeedList().get(1);
        assertEquals("Photos from the hall", newest.getDescription());
        assertEquals(1, newest.getImages().size());
        // the picture comes from the stand-in in place of the placeholder
        ImageView picture = row(home, 1).findViewById(R.id.ivFirstImage);
        // The image loads asynchronously, so the test waits until the drawable no longer comes
        // from splash_background.
        waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.splash_background);
    }

    @Test
    public void notificationsListTheEventsNotifications() throws Exception {
        HomeActivity home = openHome("dana@example.com", "secret1");
        // The toolbar's notifications item starts NotificationsActivity. Its controller is kept so
        // the test can drive lifecycle changes later.
        shadowOf(home).clickMenuItem(R.id.actionNotifications);
        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class, nextStarted()).setup();
        NotificationsActivity screen = controller.get();

        RecyclerView list = screen.findViewById(R.id.rvNotifications);
        // Notifications are grouped by event: one group row for the event, holding two
        // notification rows in a nested list.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        layOut(list);
        View group = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Open Tech Summit", text(group, R.id.txtEventName));
        RecyclerView items = group.findViewById(R.id.rvEventNotifications);
        assertEquals(2, items.getAdapter().getItemCount());

        // a database write while the screen shows, and one running when it comes back, end with the list shown
        DatabaseFacade facade = Model.getInstance().getFacade();
        // Waits until the notifications have loaded and no transaction is running, so the
        // transactions opened below are the only ones.
        waitFor(() -> Model.getInstance().getNotificationsManager().getData() != null && !facade.inTransaction());
        // An empty transaction that begins and ends while the screen shows must leave the list
        // visible.
        facade.open();
        facade.beginTransaction();
        facade.endTransaction();
        assertEquals(View.VISIBLE, list.getVisibility());
        // A transaction is left open across pause, stop, restart and resume, and is ended only
        // after the screen is back; the list must still be visible afterwards.
        facade.beginTransaction();
        controller.pause().stop().restart().resume();
        facade.endTransaction();
        facade.close();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void scrollingToTheEndOfTenPostsAsksForTheNextWindowAndRepeatsNone() throws Exception {
        // Before home opens, posts eight notes by raw HTTP to the UserPost endpoint as user 3 in
        // event 101. With the two seeded posts, this gives ten.
        for (int i = 1; i <= 8; i++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + "UserPost").openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(("userid=3&brandid=101&description=Note+" + i).getBytes(StandardCharsets.UTF_8));
            assertEquals(200, connection.getResponseCode());
        }
        HomeActivity home = openHome("dana@example.com", "secret1");
        List<List<Integer>> updates = new ArrayList<>();
        // Records each batch of request IDs the update manager reports, so the test can tell when
        // the update has been delivered.
        Model.getInstance().getUpdatesManager().registerUpdateListener(new UpdatesManager.DataUpdatedListener() {
            @Override
            public void onDataUpdated(List<Integer> requestIds) {
                updates.add(requestIds);
            }

            @Override
            public void onDataUpdatedError() {
            }
        });

        // the app's scheduled work not yet run, so that the feed's read-back after the update is known to be done
        AtomicInteger pending = new AtomicInteger();
        // Wraps each task that RxJava schedules so it is counted until it has run. pending returns
        // to 0 only once all scheduled work has finished.
        RxJavaPlugins.setScheduleHandler(task -> {
            pending.incrementAndGet();
            return () -> {
                task.run();
                pending.decrementAndGet();
            };
        });

        FeedsAdapter adapter = feed(home, 10);
        waitFor(() -> !updates.isEmpty() && pending.get() == 0);
        // RxJavaPlugins is global, so the handler is reset here; otherwise it would keep wrapping
        // tasks in later tests.
        RxJavaPlugins.setScheduleHandler(null);
        // the window after the ten posts shown holds none
        assertTrue(Model.getInstance().getGetPostManager().getData().getData().isEmpty());
        // Every feed ID must enter the set only once, and a repeated ID fails with that ID named;
        // ten distinct IDs must remain.
        HashSet<Integer> ids = new HashSet<>();
        for (PostData post : adapter.getFeedList()) {
            assertTrue("repeated post " + post.getFeedId(), ids.add(post.getFeedId()));
        }
        assertEquals(10, ids.size());
    }
}
