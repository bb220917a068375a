package com.fennetor.analytics;

import static com.fennetor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennetor.Backend;
import com.fennetor.ui.activity.LoginActivity;
import com.fennetor.ui.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

/**
 * The app's analytics from its start: the splash's userdetails ping to the backend stand-in on the
 * base_url port, a screen's open event handed to Flurry, and a throwable logged through Timber
 * reaching crash logging.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theSplashPingsAScreenLogsItsOpeningAndThrowablesReachCrashLogging() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> backend.server.list("devices").size() == 1);
        assertEquals("1", backend.server.list("devices").get(0).getAsJsonObject().get("devicetype").getAsString());

        Robolectric.buildActivity(LoginActivity.class).setup();
        // The expected message starts with a space.
        assertTrue(ShadowLog.getLogsForTag("L").stream()
                .anyMatch(log -> log.msg.equals(" action: screen_open event: LoginActivity")));

        RuntimeException error = new RuntimeException("sync failed");
        Timber.e(error, "while syncing");
        // == checks that the same exception instance was logged, not merely an equal one.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> log.throwable == error));
    }
}
