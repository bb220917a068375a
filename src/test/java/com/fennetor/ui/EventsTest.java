/*
 * Exercises the screens reached before entering an event: searching with paged results, event
 * details with sponsors, joining open and passcode events, the joined-events lists, and entering
 * an event through the splash. The Backend rule's "events" list is the data the screens fetch, and
 * addEvents grows it with copies of its first event. Screens are opened from the intents the
 * previous screen started. Network results are awaited with waitFor because they finish
 * asynchronously. titles binds new view holders to read every row, whether or not it is laid out,
 * while row waits for a laid-out holder that can take a tap. Sign-in and stored preferences are
 * set directly through the Model singleton and PreferencesManager, without going through the
 * screens.
 */
package com.fennetor.ui;

import com.fennetor.Backend;
import static com.fennetor.Screens.nextStarted;
import static com.fennetor.Screens.open;
import static com.fennetor.Screens.snackbarText;
import static com.fennetor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eventraft.R;
import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.conferences.Conferences;
import com.fennetor.ui.activity.EventSponsorsActivity;
import com.fennetor.ui.activity.HomeActivity;
import com.fennetor.ui.activity.JoinEventActivity;
import com.fennetor.ui.activity.JoinedEventsActivity;
import com.fennetor.ui.activity.LoginActivity;
import com.fennetor.ui.activity.SearchConferencesActivity;
import com.fennetor.ui.activity.SignUpActivity;
import com.fennetor.ui.activity.SplashActivity;
import com.fennetor.ui.fragment.PastEventFragment;
import com.fennetor.ui.fragment.UpcomingEventFragment;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Events outside an event, as the app opens them, against the backend stand-in on the base_url
 * port: the looper is idled from the test thread until the awaited result shows.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * A new server for each test, so events added in one test are not seen in another.
     */
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void searchFindsTheMatchingEventsAndScrollingLoadsTheNextWindow() throws Exception {
        // On a fresh install the splash opens the code screen, whose link leads to the search.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash started the login screen, which is opened from that intent.
        LoginActivity login = open(LoginActivity.class, nextStarted());
        login.findViewById(R.id.txtSearchEvents).performClick();
        SearchConferencesActivity activity = open(SearchConferencesActivity.class, nextStarted());
        // In the server's data, the keyword 2031 matches exactly these two events, in this order.
        RecyclerView results = search(activity, "2031");
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Open Tech Summit", "Members Forum"), titles(results));

        // Adds "Paging Day 1" to "Paging Day 13", so the paging query matches more than one
        // window.
        addEvents("Paging Day", 13);
        type(activity, R.id.edtSearchEvent, "paging");
        // The first load leaves 11 items; scrolling to index 10, the last of them, requests the
        // next window, after which the adapter holds 13.
        waitFor(() -> results.getAdapter().getItemCount() == 11);
        results.scrollToPosition(10);
        waitFor(() -> results.getAdapter().getItemCount() == 13);
        List<String> paged = titles(results);
        assertEquals(13, paged.size());
        // Only presence is checked, not order, so every added title must appear exactly within the
        // 13 rows.
        for (int i = 1; i <= 13; i++) {
            assertTrue(paged.contains("Paging Day " + i));
        }
        // a search that fails on the network shows no results, not the last window again
        backend.server.stop();
        // With the server stopped, this request fails, and the list is emptied with the empty view
        // shown.
        type(activity, R.id.edtSearchEvent, "summit");
        waitFor(() -> activity.findViewById(R.id.txtEmptyView).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void aNewQueryWhileTheNextWindowLoadsShowsOnlyItsOwnResults() throws Exception {
        // The events are added before the screen opens, so the first search already finds them.
        addEvents("Paging Day", 13);
        SearchConferencesActivity activity = Robolectric.buildActivity(SearchConferencesActivity.class).setup().get();
        RecyclerView results = search(activity, "paging");
        waitFor(() -> results.getAdapter().getItemCount() == 11);
        // the next window's request held back until the new query's results show
        AtomicReference<Runnable> held = new AtomicReference<>();
        // compareAndSet succeeds only for the first task scheduled, which is stored and replaced
        // by a no-op; every later task runs as usual.
        RxJavaPlugins.setScheduleHandler(task -> held.compareAndSet(null, task) ? () -> { } : task);
        results.scrollToPosition(10);
        // Once the scroll's request is captured, the handler is removed so the new query runs
        // normally.
        waitFor(() -> held.get() != null);
        RxJavaPlugins.setScheduleHandler(null);
        type(activity, R.id.edtSearchEvent, "2031");
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        // Running the captured task after the new results show lets the stale window finish late;
        // the list must still hold only the 2031 results.
        held.get().run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Open Tech Summit", "Members Forum"), titles(results));
    }

    @Test
    public void detailsShowDatesColourAndSponsorsAndAnOpenEventIsJoinedThroughSignUp() throws Exception {
        SearchConferencesActivity search = Robolectric.buildActivity(SearchConferencesActivity.class).setup().get();
        RecyclerView results = search(search, "summit");
        // The keyword summit matches a single event in the server's data.
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        // row waits until that position is laid out before tapping it.
        row(results, 0).performClick();
        JoinEventActivity join = open(JoinEventActivity.class, nextStarted());

        TextView date = join.findViewById(R.id.txtEventDate);
        waitFor(() -> date.getText().length() > 0);
        // The details screen fills the date range from the server, in this format.
        assertEquals("10 Mar 2031 to 11 Mar 2031", date.getText().toString());
        // For an event the user has not joined, the join bar has this colour and reads JOIN.
        assertEquals(0xFF43A047, ((ColorDrawable) join.findViewById(R.id.llJoinEvent).getBackground()).getColor());
        assertEquals("JOIN", ((TextView) join.findViewById(R.id.txtJoin)).getText().toString());
        assertEquals(2, ((RecyclerView) join.findViewById(R.id.rvSponsors)).getAdapter().getItemCount());

        join.findViewById(R.id.txtViewAllSponsors).performClick();
        EventSponsorsActivity sponsors = open(EventSponsorsActivity.class, nextStarted());
        RecyclerView list = sponsors.findViewById(R.id.rvSponsors);
        assertEquals(2, list.getAdapter().getItemCount());
        // bound binds a new holder, so the name is read without waiting for the new screen's
        // layout.
        assertEquals("Northwind", ((TextView) bound(list, 0).findViewById(R.id.txtSponsorName)).getText().toString());

        // With no user signed in, joining shows a toast and starts the sign-up with
        // JOIN_AFTER_SIGN_UP set.
        join.findViewById(R.id.llJoinEvent).performClick();
        assertEquals("Please do sign-in or sign-up first.", ShadowToast.getTextOfLatestToast());
        Intent toSignUp = nextStarted();
        assertTrue(toSignUp.getBooleanExtra("JOIN_AFTER_SIGN_UP", false));
        SignUpActivity signUp = open(SignUpActivity.class, toSignUp);
        type(signUp, R.id.edtName, "Lee Park");
        type(signUp, R.id.edtEmail, "lee@example.com");
        type(signUp, R.id.edtPassword, "pass123");
        type(signUp, R.id.edtConfirmPassword, "pass123");
        signUp.findViewById(R.id.cbPrivacyPolicy).performClick();
        signUp.findViewById(R.id.btnSignUp).performClick();
        // The sign-up's confirmation dialog appears only after the server replies.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(signUp::isFinishing);

        // Robolectric does not hand results back by itself, so the sign-up's result code and
        // intent are passed to the details screen here.
        shadowOf(join).receiveResult(toSignUp, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        // The join that follows the sign-up starts the splash and saves this event's id, 101.
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Integer.valueOf(101), prefs().getLoginID());
        // The new user's joined events, fetched again from the server, begin with this event's
        // code.
        assertTrue(Model.getInstance().getUserEventsListManager().setParams(prefs().getUserId()).fetchData());
        assertEquals("OPEN2031", Model.getInstance().getUserEventsListManager().getData().getData().get(0).getCode());
    }

    @Test
    public void signingUpFromAnEventThatIsNotFoundJoinsNothing() throws Exception {
        // Brand id 999 is not in the server's data, so the screen shows its empty view.
        JoinEventActivity join = openEvent(999, "Gone", false);
        waitFor(() -> join.findViewById(R.id.txtEmptyView).getVisibility() == View.VISIBLE);
        join.findViewById(R.id.llJoinEvent).performClick();
        Intent toSignUp = nextStarted();
        // Even a result that says the sign-up succeeded starts nothing, because no event was
        // loaded to join.
        shadowOf(join).receiveResult(toSignUp, Activity.RESULT_OK, new Intent().putExtra("JOIN_AFTER_SIGN_UP", true));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPasscodeEventRefusesAWrongCodeAndAcceptsTheRightOne() throws Exception {
        signIn("5550111000", "secret2");
        // Event 102 asks for a passcode, so pressing join shows the access-code field.
        JoinEventActivity join = openEvent(102, "Members Forum", false);
        waitFor(() -> ((TextView) join.findViewById(R.id.txtEventDate)).getText().length() > 0);
        join.findViewById(R.id.llJoinEvent).performClick();
        waitFor(() -> join.findViewById(R.id.edtAccessPIN) != null);

        type(join, R.id.edtAccessPIN, "1111");
        join.findViewById(R.id.btnLogin).performClick();
        assertEquals("Invalid access code", snackbarText(join));
        // After a wrong code, nothing is started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(join, R.id.edtAccessPIN, "4321");
        // The right code is sent under Arabic, a language with its own digits; the topic must
        // still read topic_102.
        Locale device = inLanguageWithOwnDigits();
        join.findViewById(R.id.btnLogin).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        Locale.setDefault(device);
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("topic_102"));
        // The event's code and id are stored for the splash to use.
        assertEquals("MEMBERS2031", prefs().getLoginPIN());
        assertEquals(Integer.valueOf(102), prefs().getLoginID());
    }

    @Test
    public void joinedEventsShowUnderMyEventsAndEnteringOneRunsTheSplashIntoIt() throws Exception {
        signIn("kim@example.com", "secret3");
        SearchConferencesActivity activity = Robolectric.buildActivity(SearchConferencesActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvJoinedEvents);
        // Kim's joined events fill this grid once fetched, and the profile icon shows for a
        // signed-in user.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, activity.getIvUserProfile().getVisibility());

        ListView menu = activity.findViewById(R.id.lvConfMenu);
        // The first menu entry opens the joined-events screen.
        menu.performItemClick(null, 0, 0);
        JoinedEventsActivity mine = open(JoinedEventsActivity.class, nextStarted());
        // Both tab fragments are created asynchronously, so the test waits until each has a view.
        waitFor(() -> tab(mine, UpcomingEventFragment.class) != null && tab(mine, PastEventFragment.class) != null);
        RecyclerView upcoming = tab(mine, UpcomingEventFragment.class).getView().findViewById(R.id.rvJoinedEvents);
        RecyclerView past = tab(mine, PastEventFragment.class).getView().findViewById(R.id.rvJoinedEvents);
        assertEquals(Arrays.asList("Open Tech Summit"), titles(upcoming));
        assertEquals(Arrays.asList("Spring Expo 2019"), titles(past));

        // An event already joined is entered from its details without joining again.
        row(upcoming, 0).performClick();
        JoinEventActivity details = open(JoinEventActivity.class, nextStarted());
        // An event the user has joined reads CONTINUE instead of JOIN.
        assertEquals("CONTINUE", ((TextView) details.findViewById(R.id.txtJoin)).getText().toString());
        Locale device = inLanguageWithOwnDigits();
        details.findViewById(R.id.llJoinEvent).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("OPEN2031", prefs().getLoginPIN());
        Set<String> topics = FirebaseMessaging.getInstance().getTopics();
        // The topic is removed, so finding it again later proves that the grid tap subscribed it a
        // second time.
        assertTrue(topics.remove("topic_101"));

        // A different code is stored first, so finding OPEN2031 afterwards shows that the grid tap
        // stored the tapped event's code.
        prefs().saveLoginPIN("EXPO2019");
        assertEquals(Arrays.asList("Open Tech Summit"), titles(grid));
        row(grid, 0).performClick();
        // The intent is taken while the Arabic locale is still set, since the subscription happens
        // on the tap.
        Intent toSplash = nextStarted();
        Locale.setDefault(device);
        assertTrue(topics.contains("topic_101"));
        SplashActivity splash = open(SplashActivity.class, toSplash);
        // The splash starts the home screen after loading the event; opening it completes the
        // entry.
        open(HomeActivity.class, nextStarted());
        assertEquals("OPEN2031", prefs().getLoginPIN());
        // The splash's own manager reads the same stored id, and the event's assets have been
        // loaded for event 101.
        assertEquals(Integer.valueOf(101), splash.getPreferenceManager().getLoginID());
        assertEquals("Open Tech Summit", Model.getInstance().getAppAssetsManager().getAppAssets().get(0).getEventTitle());
    }

    @Test
    public void enteringAnEventWithoutACodeSaysItFailed() throws Exception {
        // A copy of the first event with brand id 950 and no eventcode, added to the list the
        // server returns.
        JsonObject event = backend.server.list("events").get(0).getAsJsonObject().deepCopy();
        event.addProperty("brandid", 950);
        event.addProperty("eventtitle", "Codeless Day");
        event.remove("eventcode");
        backend.server.list("events").add(event);
        signIn("kim@example.com", "secret3");
        // Opened as not joined, so pressing join attempts a join and then tries to enter.
        JoinEventActivity join = openEvent(950, "Codeless Day", false);
        waitFor(() -> ((TextView) join.findViewById(R.id.txtEventDate)).getText().length() > 0);
        join.findViewById(R.id.llJoinEvent).performClick();
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));

        // the same event entered from the joined events' grid
        ShadowToast.reset();
        SearchConferencesActivity activity = Robolectric.buildActivity(SearchConferencesActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvJoinedEvents);
        // The event is in the grid after the attempt above; its index is found by title.
        waitFor(() -> titles(grid).contains("Codeless Day"));
        row(grid, titles(grid).indexOf("Codeless Day")).performClick();
        // The grid tap fails at once, with the toast and without starting any screen.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Sets the device's language to one written with its own digits, with no topic subscribed yet; returns the one before. */
    private static Locale inLanguageWithOwnDigits() {
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        // Clearing the topics makes later contains checks count only subscriptions made after this
        // call.
        FirebaseMessaging.getInstance().getTopics().clear();
        return device;
    }

    private static PreferencesManager prefs() {
        return PreferencesManager.create(RuntimeEnvironment.getApplication());
    }

    /** Signs in as the sign-in screen does: the user stored by the manager and its id saved. */
    private static void signIn(String username, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // assertTrue fails the test here if the server refuses the sign-in.
        assertTrue(Model.getInstance().getSignInManager().setParams(params).fetchData());
        // The saved user id is what the screens read to treat the user as signed in.
        prefs().setUserId(Model.getInstance().getSignInManager().getUser().getId());
    }

    private static JoinEventActivity openEvent(int brandId, String title, boolean joined) throws Exception {
        // The screen gets only the brand id, title and joined flag; the tests wait for the date,
        // sponsors and code to load by that brand id.
        Conferences conference = new Conferences();
        conference.setBrandid(brandId);
        conference.setEventtitle(title);
        conference.setUsersJoin(joined);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinEventActivity.class);
        return open(JoinEventActivity.class, intent.putExtra("event_data", conference));
    }

    private static RecyclerView search(SearchConferencesActivity activity, String keyword) throws Exception {
        // The search field appears only after txtSearch is pressed, so the test waits for it
        // before typing.
        activity.findViewById(R.id.txtSearch).performClick();
        waitFor(() -> activity.findViewById(R.id.edtSearchEvent) != null);
        type(activity, R.id.edtSearchEvent, keyword);
        return activity.findViewById(R.id.rvEvents);
    }

    /** Adds events to the stand-in's data, as its organisers would. */
    private void addEvents(String title, int count) {
        // The list is the server's own data, so adding to it changes what the next request
        // returns.
        JsonArray events = backend.server.list("events");
        for (int i = 1; i <= count; i++) {
            JsonObject event = events.get(0).getAsJsonObject().deepCopy();
            // Each copy gets brand id 900 + i, code PAGE + i and a numbered title; for count 13
            // that is 901 to 913.
            event.addProperty("brandid", 900 + i);
            event.addProperty("eventcode", "PAGE" + i);
            event.addProperty("eventtitle", title + " " + i);
            events.add(event);
        }
    }

    /**
     * Returns the first fragment of that type that has a view, or null until one exists; callers
     * poll with waitFor.
     */
    private static Fragment tab(JoinedEventsActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    private static View bound(RecyclerView list, int position) {
        // The holder is made with view type 0 and bound directly, which reads any position whether
        // or not it is on screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Titles come out in adapter order, read from each bound row's txtConfName.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) bound(list, i).findViewById(R.id.txtConfName)).getText().toString());
        }
        return titles;
    }

    /** The shown row at the position, which takes taps. */
    private static View row(RecyclerView list, int position) throws Exception {
        // A holder exists only for a laid-out row, so the test waits for it before returning the
        // tappable view.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
