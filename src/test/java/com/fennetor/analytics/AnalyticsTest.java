package com.fennetor.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.fennetor.model.database.LAPIDBRegister;
import com.fennetor.ui.activity.LoginActivity;
import com.fennetor.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import backend.BackendServer;
import timber.log.Timber;

/**
 * The app's analytics from its start: the splash's userdetails ping to the backend stand-in on the
 * base_url port, a screen's open event recorded by the Flurry package, and a throwable logged
 * through Timber reaching crash logging.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(18080);
    }

    @After
    public void tearDown() {
        server.stop();
        LAPIDBRegister.getInstance().unregister("eventraft_db");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !condition.call(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Whether Flurry's own event record, which keeps names and values in Base64, holds the text. */
    private static boolean flurryRecorded(String text) throws Exception {
        String encoded = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        for (Path file : (Iterable<Path>) Files.walk(RuntimeEnvironment.getApplication().getFilesDir().toPath())::iterator) {
            if (Files.isRegularFile(file) && new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(encoded)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSplashPingsAScreenLogsItsOpeningAndThrowablesReachCrashLogging() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> server.devices().size() == 1);
        assertEquals("1", server.devices().get(0).getAsJsonObject().get("devicetype").getAsString());

        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(() -> flurryRecorded("screen_open") && flurryRecorded("LoginActivity"));

        RuntimeException error = new RuntimeException("sync failed");
        Timber.e(error, "while syncing");
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> log.throwable == error));
    }
}
