/*
 * Tests the screens reached from home's drawer inside the seeded event: videos, attendees with
 * search and detail, sponsors, feedback, ratings, program and social days, and direct adapter
 * binds with sparse data. setUp first updates user 1's profile on the server through the Model's
 * profile manager. It then enters the event through the splash and code screen while signed in, so
 * the attendee detail shows the updated name, title and links. show() clicks the drawer row at the
 * item's position in DrawerMenu. Most checks then wait, because the fragments load their lists
 * asynchronously.
 */
package com.fennetor.ui.fragment;

import com.fennetor.Backend;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import com.eventraft.R;
import com.fennetor.model.ChatModel;
import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.VideoFeed;
import com.fennetor.model.data.attendee.Attendee;
import com.fennetor.model.data.joinedEvents.JoinedEvents;
import com.fennetor.ui.activity.AttendeeDetailActivity;
import com.fennetor.ui.activity.ChatActivity;
import com.fennetor.ui.activity.HomeActivity;
import com.fennetor.ui.activity.LoginActivity;
import com.fennetor.ui.activity.RatingActivity;
import com.fennetor.ui.activity.SplashActivity;
import com.fennetor.ui.activity.YoutubePlayerActivity;
import com.fennetor.ui.adapter.AttendeesAdapter;
import com.fennetor.ui.adapter.ChatAdapter;
import com.fennetor.ui.adapter.FeedsAdapter;
import com.fennetor.ui.adapter.JoinedEventsAdapter;
import com.fennetor.ui.adapter.VideoFeedsAdapter;
import com.fennetor.ui.adapter.item.EventListItem;
import com.fennetor.ui.drawer.DrawerMenu;
import com.fennetor.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.fennetor.Screens.nextStarted;
import static com.fennetor.Screens.open;
import static com.fennetor.Screens.snackbarText;
import static com.fennetor.Screens.waitFor;

/**
 * The in-event screens, in an event entered by its code from the app's start and hosted in the
 * home screen, against the backend stand-in on the base_url port.
 */
@RunWith(RobolectricTestRunner.class)
public class InEventScreensTest {

    @Rule
    public final Backend backend = new Backend();
    /**
     * The home screen opened by setUp for the current test; the helpers find views and fragments
     * through it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Profile fields sent before the event is entered, so the attendee data synced afterwards
        // already carries them; the detail test checks the title, twitter handle and website set
        // here.
        Map<String, String> links = new HashMap<>();
        links.put("userid", "1");
        links.put("name", "Dana Lee");
        links.put("professional_title", "Engineer");
        links.put("twitter", "danalee");
        links.put("website", "http://danalee.example");
        // fetchData is called directly, so the server has stored the profile before the splash
        // starts.
        assertTrue(Model.getInstance().getUpdateProfileManager().setParams(links).fetchData());

        Map<String, String> signIn = new HashMap<>();
        signIn.put("username", "dana@example.com");
        signIn.put("password", "secret1");

        // Entry path: splash, code screen, synchronous sign-in, stored user ID 1, join, then a
        // second splash that starts home.
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = open(LoginActivity.class, nextStarted());
        assertTrue(Model.getInstance().getSignInManager().setParams(signIn).fetchData());
        PreferencesManager.create(login).setUserId(1);
        ((EditText) login.findViewById(R.id.edtEventCode)).setText("OPEN2031");
        login.findViewById(R.id.btnJoin).performClick();
        open(SplashActivity.class, nextStarted());
        home = open(HomeActivity.class, nextStarted());
    }

    /** Opens the drawer item's screen, as a tap on its row does. */
    private void show(DrawerMenu.DrawerItem item) {
        // The position comes from the same menu list, built from the synced app assets, so items
        // the assets leave out shift the positions. An item missing from the list gives -1.
        int position = DrawerMenu.getMenuItems(Model.getInstance().getAppAssetsManager().getAppAssets().get(0)).indexOf(item);
        ((ListView) home.findViewById(R.id.lvDrawer)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void videosListAndOneOpensThePlayerWithItsTitle() throws Exception {
        show(DrawerMenu.DrawerItem.VIDEOS);
        RecyclerView list = home.findViewById(R.id.listVideoFeeds);
        // Counts laid-out children rather than adapter items, so rows must actually have been
        // bound.
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(0).findViewById(R.id.imgPlayButtonOverlay).performClick();
        Intent intent = nextStarted();
        // The play overlay on the first row starts the player with that video's ID in
        // YOUTUBE_VIDEO_ID.
        assertEquals("bbbbbbbbbbb", intent.getStringExtra(YoutubePlayerActivity.YOUTUBE_VIDEO_ID));
        YoutubePlayerActivity player = open(YoutubePlayerActivity.class, intent);
        View playerView = player.findViewById(R.id.youtube_player_view);
        // The test holds no reference to the view that shows the title, so findText searches the
        // whole player view tree.
        waitFor(() -> findText(playerView, "Workshop recap"));
    }

    /**
     * A depth-first search. A TextView, which includes EditText and Button, matches only on exact
     * text; a ViewGroup matches if any child does; any other view gives false.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void attendeeSearchNarrowsTheListAndANameMatchingNoneShowsTheEmptyText() throws Exception {
        show(DrawerMenu.DrawerItem.ATTENDEE);
        ListView list = home.findViewById(R.id.listSpeakers);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.actionSearch).getActionView();

        // The query "park" leaves one of the three attendees. Filtering runs asynchronously, hence
        // the waits.
        search.setQuery("park", false);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(shows(home, R.id.txtSearchEmpty));

        // A query that matches nobody empties the list and shows the empty-search text. Clearing
        // the query then restores all three and hides that text.
        search.setQuery("nobody", false);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(shows(home, R.id.txtSearchEmpty));

        search.setQuery("", false);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertFalse(shows(home, R.id.txtSearchEmpty));
    }

    @Test
    public void attendeesOfAnEventWithNoneShowThePlaceholder() throws Exception {
        // The attendee manager's data is cleared before the screen opens, so the screen must end
        // on the placeholder with the progress bar hidden.
        Model.getInstance().getAttendeeManager().clear();
        show(DrawerMenu.DrawerItem.ATTENDEE);
        waitFor(() -> shows(home, R.id.layout_placeholder));
        assertFalse(shows(home, R.id.progressBar));
    }

    /** Takes the shown screen's view down and makes it again, keeping the screen, as a return from the back stack does. */
    private void remake() {
        // Detaching and attaching with commitNow destroys and recreates the fragment's view at
        // once while keeping the same fragment instance.
        FragmentManager manager = home.getSupportFragmentManager();
        Fragment shown = manager.findFragmentById(R.id.container);
        manager.beginTransaction().detach(shown).commitNow();
        manager.beginTransaction().attach(shown).commitNow();
    }

    @Test
    public void videosAndSponsorsListAgainWhenTheirViewIsMadeAgain() throws Exception {
        show(DrawerMenu.DrawerItem.VIDEOS);
        // After the view is recreated, the kept fragment must fill the list again rather than
        // leave it empty.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.listVideoFeeds)).getChildCount() == 2);
        remake();
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.listVideoFeeds)).getChildCount() == 2);

        show(DrawerMenu.DrawerItem.SPONSORS);
        waitFor(() -> ((ListView) home.findViewById(R.id.listSponsors)).getChildCount() == 2);
        remake();
        waitFor(() -> ((ListView) home.findViewById(R.id.listSponsors)).getChildCount() == 2);
    }

    @Test
    public void attendeeDetailShowsNameCompanyAndLinksAndOpensTheChat() throws Exception {
        show(DrawerMenu.DrawerItem.ATTENDEE);
        ListView list = home.findViewById(R.id.listSpeakers);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The first row is the user updated in setUp, whose detail shows the name and the title
        // joined to the company.
        shadowOf(list).performItemClick(0);

        AttendeeDetailActivity detail = open(AttendeeDetailActivity.class, nextStarted());
        assertEquals("Dana Lee", text(detail, R.id.tvName));
        assertEquals("Engineer - Northwind", text(detail, R.id.txtPositionCompany));
        // An attendee with no Facebook link has that icon dimmed to half alpha, and tapping it
        // starts nothing.
        assertEquals(0.5f, detail.findViewById(R.id.ivFacebook).getAlpha(), 0);

        // Each link icon starts an intent built from the stored value: the twitter handle becomes
        // a full profile URL, the website is used as is, and the email becomes a mailto URI.
        detail.findViewById(R.id.ivTwitter).performClick();
        assertEquals("https://twitter.com/danalee", nextStarted().getDataString());
        detail.findViewById(R.id.ivBlog).performClick();
        assertEquals("http://danalee.example", nextStarted().getDataString());
        detail.findViewById(R.id.ivMail).performClick();
        assertEquals("mailto:dana@example.com", nextStarted().getDataString());
        detail.findViewById(R.id.ivFacebook).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        detail.findViewById(R.id.tvChat).performClick();
        // Chat opens with no messages for this attendee.
        ChatActivity chat = open(ChatActivity.class, nextStarted());
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.rvChat)).getAdapter().getItemCount());
    }

    @Test
    public void sponsorsListAndARowOpensTheSponsorsLink() throws Exception {
        show(DrawerMenu.DrawerItem.SPONSORS);
        ListView list = home.findViewById(R.id.listSponsors);
        waitFor(() -> list.getChildCount() == 2);
        // Rows follow the synced sponsor order; the second row's container opens that sponsor's
        // website.
        assertEquals("Northwind", ((TextView) list.getChildAt(0).findViewById(R.id.txtName)).getText().toString());

        list.getChildAt(1).findViewById(R.id.sponsorContainer).performClick();
        assertEquals("http://contoso.example", nextStarted().getDataString());
    }

    @Test
    public void feedbackWithoutTitleIsRefusedAndAFilledOneIsStoredOnTheServer() throws Exception {
        show(DrawerMenu.DrawerItem.FEEDBACK);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        ((EditText) home.findViewById(R.id.edtFeedback)).setText("Loved the keynote");

        // Sending goes through the toolbar's menu action. Without a title, it is refused with a
        // toast.
        toolbar.getMenu().performIdentifierAction(R.id.actionSendFeedback, 0);
        assertEquals(home.getString(R.string.empty_title), ShadowToast.getTextOfLatestToast());

        ((EditText) home.findViewById(R.id.edtTitle)).setText("Day one");
        toolbar.getMenu().performIdentifierAction(R.id.actionSendFeedback, 0);
        // A filled form is posted; on success the toast shows and the title field is cleared.
        waitFor(() -> home.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(home, R.id.edtTitle));

        // The server must hold exactly one entry, with the title and the event ID 101 as brandid.
        JsonArray stored = backend.server.list("feedback");
        assertEquals(1, stored.size());
        assertEquals("Day one", stored.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("101", stored.get(0).getAsJsonObject().get("brandid").getAsString());
    }

    /**
     * Starts RatingActivity through its own static starter, so the intent extras are those the app
     * builds, then opens the started activity.
     */
    private RatingActivity openRating(long sessionId) throws Exception {
        RatingActivity.startActivity(home, sessionId);
        return open(RatingActivity.class, nextStarted());
    }

    @Test
    public void aRatingIsStoredReadBackWhenTheScreenReopensAndItsAverageComesBack() throws Exception {
        // Session 7 has no rating yet. After one rating of 4 is submitted, the result carries a
        // total of 1 and an average of 4.
        RatingActivity rating = openRating(7);
        ((RatingBar) rating.findViewById(R.id.rateReview)).setRating(4);
        ((EditText) rating.findViewById(R.id.edtRating)).setText("Clear talk");
        ((Switch) rating.findViewById(R.id.swtAnonymous)).setChecked(true);
        rating.findViewById(R.id.btnSubmitReview).performClick();
        waitFor(rating::isFinishing);
        Intent result = shadowOf(rating).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());
        assertEquals(1, result.getIntExtra("extra_total_rate", 0));
        assertEquals(4f, result.getFloatExtra("extra_avg_rate", 0), 0);

        // Reopening the same session reads the stored rating back, restoring the stars, text and
        // anonymous switch. The wait on the stars is needed because loading is asynchronous.
        RatingActivity again = openRating(7);
        waitFor(() -> ((RatingBar) again.findViewById(R.id.rateReview)).getRating() == 4);
        assertEquals("Clear talk", text(again, R.id.edtRating));
        assertTrue(((Switch) again.findViewById(R.id.swtAnonymous)).isChecked());
    }

    @Test
    public void programShowsTheSyncedDaysAndASessionOpensItsRatingCleanAndStoresOneAndSocialShowsItsEvent() throws Exception {
        show(DrawerMenu.DrawerItem.PROGRAM);
        ViewPager pager = home.findViewById(R.id.pagerDays);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        // The second page's title is formatted by DateUtils from the second synced program day.
        assertEquals(DateUtils.getWeekNameAndDate(home, Model.getInstance().getProgramManager().getProgramDays().get(1)),
                pager.getAdapter().getPageTitle(1));

        // The session list on the pager's first page; tapping its second session opens that
        // session's rating with ID 12.
        ListView sessions = pager.findViewById(R.id.listEvents);
        waitFor(() -> sessions.getAdapter() != null && sessions.getAdapter().getCount() == 2);
        shadowOf(sessions).performItemClick(1);
        RatingActivity rating = open(RatingActivity.class, nextStarted());
        assertEquals(12, rating.getIntent().getLongExtra("extra_session_id", 0));
        // A dialog shows while the rating loads. Once it has closed and the looper is idle, no
        // snackbar may exist, so a session with no rating opens without a message.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(rating.findViewById(R.id.snackbar_text));

        ((RatingBar) rating.findViewById(R.id.rateReview)).setRating(5);
        rating.findViewById(R.id.btnSubmitReview).performClick();
        waitFor(rating::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());

        // Social events use the same pager layout and must show one day holding one event.
        show(DrawerMenu.DrawerItem.SOCIAL);
        ViewPager socialDays = home.findViewById(R.id.pagerDays);
        waitFor(() -> socialDays.getAdapter().getCount() == 1);
        ListView social = socialDays.findViewById(R.id.listEvents);
        waitFor(() -> social.getAdapter() != null && social.getAdapter().getCount() == 1);
        assertEquals("Harbour dinner", ((EventListItem) social.getAdapter().getItem(0)).getEvent().getName());
    }

    /** Binds a new row to the adapter's first item and then, as a recycled row, to its second. */
    private static <H extends RecyclerView.ViewHolder> View bindFirstThenSecond(RecyclerView.Adapter<H> adapter, ViewGroup parent, int type) {
        H holder = adapter.onCreateViewHolder(parent, type);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    @Test
    public void adaptersBindRowsWithMissingNamesDatesAndIconsAndReportAFurtherFeedPageAsInserted() throws Exception {
        Gson gson = new Gson();
        ViewGroup parent = new FrameLayout(home);
        // Attendees parsed from minimal JSON. One has only an id and no name, so the adapter and
        // its first-letter positions must cope with a missing name; filtering on "an" keeps only
        // the named one.
        List<Attendee> people = Arrays.asList(gson.fromJson("{\"id\":8}", Attendee.class),
                gson.fromJson("{\"id\":9,\"name\":\"Joanna\"}", Attendee.class));
        AttendeesAdapter attendees = new AttendeesAdapter(home, people, AttendeeListFragment.generateFirstLetterPositions(people), null);
        attendees.getView(0, null, parent);
        attendees.getFilter().filter("an");
        waitFor(() -> attendees.getCount() == 1);

        ChatAdapter chat = new ChatAdapter(home);
        // The first message has type 2 and the second type 0. After rebinding to the second,
        // neither the text nor the map image may keep a click listener from the first bind.
        chat.setChatList(Arrays.asList(gson.fromJson("{\"type\":2,\"chatMessage\":\"Hall B:1.5,2.5\"}", ChatModel.class),
                gson.fromJson("{\"type\":0,\"chatMessage\":\"See you there\"}", ChatModel.class)));
        View message = bindFirstThenSecond(chat, parent, R.layout.list_chat_random);
        assertFalse(message.findViewById(R.id.txtChatMessage).hasOnClickListeners());
        assertFalse(message.findViewById(R.id.imgMap).hasOnClickListeners());

        // The second joined event has no dates, so after rebinding the date text must be empty
        // rather than keep the first event's dates.
        JoinedEventsAdapter joined = new JoinedEventsAdapter(home, null);
        joined.setDataList(Arrays.asList(gson.fromJson("{\"eventstartdate\":\"2031-03-10 09:00:00\",\"eventenddate\":"
                + "\"2031-03-12 18:00:00\",\"eventcolor\":\"#3F51B5\"}", JoinedEvents.class),
                gson.fromJson("{\"eventcolor\":\"#3F51B5\"}", JoinedEvents.class)));
        assertEquals("", ((TextView) bindFirstThenSecond(joined, parent, 0).findViewById(R.id.txtConfDate)).getText().toString());

        RecyclerView feed = home.findViewById(R.id.rvFeeds);
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        FeedsAdapter posts = (FeedsAdapter) feed.getAdapter();
        // Holds the start and count of the last insertion reported by the feed adapter.
        int[] inserted = new int[2];
        posts.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        // setFeedList appends: passing a copy of the two shown posts reports an insertion of 2
        // items starting at position 2, after the existing ones.
        posts.setFeedList(new ArrayList<>(posts.getFeedList()));
        assertArrayEquals(new int[]{2, 2}, inserted);

        // With the app assets cleared and an empty thumbnail and link, binding a video row must
        // not throw; the test passes if the bind completes.
        Model.getInstance().getAppAssetsManager().clear();
        VideoFeedsAdapter videos = new VideoFeedsAdapter(home);
        videos.setVideoFeedList(Collections.singletonList(gson.fromJson("{\"feedTitle\":\"Recap\",\"content\":\"Day one\","
                + "\"feedThumb\":\"\",\"feedVideoLink\":\"\"}", VideoFeed.class)));
        videos.onBindViewHolder(videos.onCreateViewHolder(parent, 0), 0);
    }
}
