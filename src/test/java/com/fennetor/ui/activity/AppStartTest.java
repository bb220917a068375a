/*
 * Drives the app from the splash screen through the event-code screen into home, and checks what
 * the sync leaves in the Model singleton and in preferences. Each step opens whichever activity
 * the previous one started, so every step relies on the one before it having launched its
 * successor. One test checks that a forced update halts the splash at a dialog until the installed
 * version code matches. Another checks that empty and unknown codes keep the user on the code
 * screen with a snackbar.
 */
package com.fennetor.ui.activity;

import com.fennetor.Backend;
import static com.fennetor.Screens.nextStarted;
import static com.fennetor.Screens.open;
import static com.fennetor.Screens.snackbarText;
import static com.fennetor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.eventraft.R;
import com.fennetor.model.Model;
import com.fennetor.model.data.Sponsors;
import com.fennetor.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/**
 * The app from its launcher on, against the backend stand-in on the base_url port: the looper is
 * idled from the test thread until the awaited screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AppStartTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Backend
     * whose server data the assertions read, such as login ID 101, three attendees and two
     * sponsors.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Sets up the splash, then builds the activity it started into a LoginActivity; callers rely
     * on the splash going straight on to the code screen.
     */
    private static LoginActivity landOnCodeScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return open(LoginActivity.class, nextStarted());
    }

    /**
     * Fills the code field and taps join as the user would; the outcome shows only through the
     * next started activity or the snackbar.
     */
    private static void submit(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.edtEventCode)).setText(code);
        login.findViewById(R.id.btnJoin).performClick();
    }

    @Test
    public void seededCodeSyncsTheEventThroughTheSplashToHome() throws Exception {
        LoginActivity login = landOnCodeScreen();
        // The attendee list is empty before the code is submitted, so the three attendees checked
        // below can come only from the sync the code triggers.
        assertTrue(Model.getInstance().getAttendeeManager().getAttendees().isEmpty());

        submit(login, "OPEN2031");
        // Joining starts a second splash, which runs the sync and then starts home; reaching home
        // shows the sync ran to its end.
        SplashActivity splash = open(SplashActivity.class, nextStarted());
        open(HomeActivity.class, nextStarted());

        // Each of the five tick views must end on the ic_checked drawable.
        for (int tick : new int[]{R.id.ivTick1, R.id.ivTick2, R.id.ivTick3, R.id.ivTick4, R.id.ivTick5}) {
            ImageView view = (ImageView) splash.findViewById(tick);
            assertEquals(R.drawable.ic_checked, shadowOf(view.getDrawable()).getCreatedFromResId());
        }
        assertEquals(Integer.valueOf(101), splash.getPreferenceManager().getLoginID());
        assertTrue(splash.getPreferenceManager().isEventUpdated());
        assertEquals(3, Model.getInstance().getAttendeeManager().getAttendees().size());
        List<Sponsors> sponsors = Model.getInstance().getSponsorsManager().getSponsors();
        assertEquals(2, sponsors.size());
        for (Sponsors sponsor : sponsors) {
            // Every sponsor image must be a non-empty file under its stored path; the path is the
            // assertion message, so a failure names the file.
            File image = FileUtils.getFileWithName(sponsor.getFilePath(), splash);
            assertTrue(image.getPath(), image.length() > 0);
        }
        assertEquals("Open Tech Summit", Model.getInstance().getAppAssetsManager().getAppAssets().get(0).getEventTitle());
    }

    @Test
    public void forcedUpdateStopsTheSplashAtItsDialog() throws Exception {
        // The server is told to report a forced Android update before the splash starts, so the
        // version check sees it on the first request.
        backend.server.setAndroidForceUpdate(true);
        Robolectric.buildActivity(SplashActivity.class).setup();

        // The dialog appears only after the version request returns, so the test waits for it
        // instead of asserting right away.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update", ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The synced forced version is 51 and the default build's version code does not meet it,
        // so no activity may be started.
        assertEquals(Integer.valueOf(51), Model.getInstance().getVersionsManager().getVersions().get(0).getAndroidVersion());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a build that already has the forced version goes on
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Raising the installed package's versionCode to 51 meets the forced version, so a second
        // splash passes the check and starts LoginActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).versionCode = 51;
        Robolectric.buildActivity(SplashActivity.class).setup();
        open(LoginActivity.class, nextStarted());
    }

    @Test
    public void codeScreenRejectsAnEmptyAndAWrongCode() throws Exception {
        LoginActivity login = landOnCodeScreen();

        // An empty code is rejected at once without a request, so the snackbar is read without
        // waiting.
        submit(login, "");
        assertEquals(login.getString(R.string.empty_sign_up_code), snackbarText(login));

        submit(login, "NOSUCHCODE");
        // A wrong code needs a server round trip, so the test waits for the server's message;
        // afterwards no next activity may have been queued.
        waitFor(() -> "Invalid event code".equals(snackbarText(login)));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
