package com.fennetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eventraft.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Drives the app's screens from the test thread: the main looper is idled until the awaited result shows. */
public final class Screens {

    private Screens() {
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 400);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The next screen the app starts, once it starts one. */
    public static Intent nextStarted() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String snackbarText(Activity activity) throws Exception {
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }
}
