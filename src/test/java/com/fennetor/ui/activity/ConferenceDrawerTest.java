/*
 * Checks the conference search screen's drawer for a signed-in user. The terms and privacy items
 * must open TermsAndPolicyActivity on pages the server answers. The page screen must wrap passed
 * HTML text with the bundled stylesheet, or show a placeholder when given none. Logout must clear
 * the user and reopen the screen locked. setUp signs in through the Model's sign-in manager and
 * stores the user ID before any activity is built, so the screens find a signed-in state when they
 * start.
 */
package com.fennetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.eventraft.R;
import com.fennetor.Backend;
import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;
import com.fennetor.ui.drawer.DrawerMenu;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The terms, privacy and logout items of the conference drawer, for a signed-in user, against the
 * backend stand-in on the base_url port.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceDrawerTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // fetchData is called directly, so the sign-in completes before the test goes on. It
        // leaves a user in the Model, and user ID 1 is stored so PreferencesManager reports a
        // signed-in user.
        Map<String, String> params = new HashMap<>();
        params.put("username", "dana@example.com");
        params.put("password", "secret1");
        Model.getInstance().getSignInManager().setParams(params).fetchData();
        PreferencesManager.create(RuntimeEnvironment.getApplication()).setUserId(1);
    }

    /**
     * The main looper is idled after setup so that tasks posted during creation have run before
     * the test reads any views.
     */
    private static SearchConferencesActivity openConferences() {
        SearchConferencesActivity activity = Robolectric.buildActivity(SearchConferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The item's position is found by matching its string resource in
     * DrawerMenu.CONF_MENU_STRING_RES_ARRAY, so a reordered menu does not break the test. A
     * resource that is not in the array clicks nothing, and the test then fails on the missing
     * intent.
     */
    private static Intent tapItem(SearchConferencesActivity activity, int item) {
        ListView menu = (ListView) activity.findViewById(R.id.lvConfMenu);
        for (int i = 0; i < DrawerMenu.CONF_MENU_STRING_RES_ARRAY.length; i++) {
            if (DrawerMenu.CONF_MENU_STRING_RES_ARRAY[i] == item) {
                menu.performItemClick(null, i, i);
            }
        }
        // Click handling may post to the main looper, so the looper is idled before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void termsAndPrivacyItemsOpenTheirPages() throws Exception {
        SearchConferencesActivity conferences = openConferences();
        Map<Integer, String> pages = new HashMap<>();
        pages.put(R.string.terms_of_services, "policy/terms_condition.html");
        pages.put(R.string.privacy_policy, "policy/privacy_policy.html");
        // HashMap iteration order is not fixed, but each item is opened and checked on its own, so
        // the order does not matter.
        for (int item : pages.keySet()) {
            Intent intent = tapItem(conferences, item);
            TermsAndPolicyActivity page = Robolectric.buildActivity(TermsAndPolicyActivity.class, intent).setup().get();

            assertEquals(TermsAndPolicyActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page.getString(item), ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
            String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
            // The loaded URL is the cdn_url string followed by the relative page path, for example
            // cdn_url plus "policy/terms_condition.html". The request below then checks that the
            // server answers that URL with 200.
            assertEquals(page.getString(R.string.cdn_url) + pages.get(item), url);
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        }
    }

    @Test
    public void pageTextIsStyledFromTheAssetsAndNoTextShowsThePlaceholder() throws Exception {
        // With EXTRA_DETAILS_CONTENT set, the activity loads the HTML through loadDataWithBaseURL
        // against the asset folder, so the relative stylesheet link resolves inside the app's
        // assets.
        Intent text = new Intent().putExtra(TermsAndPolicyActivity.EXTRA_DETAILS_CONTENT, "<p>Be kind.</p>");
        TermsAndPolicyActivity page = Robolectric.buildActivity(TermsAndPolicyActivity.class, text).setup().get();
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", loaded.baseUrl);
        assertTrue(loaded.data.contains("href='css/style.css'") && loaded.data.contains("<p>Be kind.</p>"));
        // Opening the asset proves that css/style.css exists, so the page's link points at a real
        // file; open throws if it is missing.
        page.getAssets().open("css/style.css").close();

        // An intent without the extra must show the placeholder and hide the scroll view.
        TermsAndPolicyActivity empty = Robolectric.buildActivity(TermsAndPolicyActivity.class, new Intent()).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_placeholder).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.scroll_view).getVisibility());
    }

    @Test
    public void logoutForgetsTheUserAndAsksForSignInAgain() {
        SearchConferencesActivity conferences = openConferences();
        DrawerLayout drawer = (DrawerLayout) conferences.findViewById(R.id.drawerLayout);
        // A signed-in user's drawer is unlocked; the test later checks that it is locked closed
        // once the user is signed out.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));

        Intent next = tapItem(conferences, R.string.logout);

        // Logout clears the Model's user and the stored ID, finishes this screen, and starts a new
        // one through the intent returned above.
        assertNull(Model.getInstance().getSignInManager().getUser());
        assertEquals(0, PreferencesManager.create(conferences).getUserId());
        assertTrue(conferences.isFinishing());
        // Rebuilding the screen from that intent must give its signed-out form, with the sign-up
        // text shown and the drawer locked closed.
        SearchConferencesActivity signedOut = Robolectric.buildActivity(SearchConferencesActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, signedOut.findViewById(R.id.llSignUpText).getVisibility());
        DrawerLayout lockedDrawer = (DrawerLayout) signedOut.findViewById(R.id.drawerLayout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, lockedDrawer.getDrawerLockMode(GravityCompat.START));
    }
}
