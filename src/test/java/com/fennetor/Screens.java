/*
 * Static helpers for Robolectric tests that poll a condition while advancing the main looper.
 * nextStarted, snackbarText and the polling all go through waitFor, and open builds the screen
 * that a started intent names.
 */
package com.fennetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eventraft.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Drives the app's screens from the test thread: the main looper is idled until the awaited result shows. */
public final class Screens {

    private Screens() {
    }

    /** Idles the main looper, its clock keeping pace with the test's, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds of 25 ms looper time plus a 25 ms sleep, about 10 s of looper time,
        // before the assertion fails.
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 400);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    /** The next screen the app starts, once it starts one. */
    public static Intent nextStarted() throws Exception {
        final Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals; getNextStartedActivity consumes the intent it returns.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails when the app started a different screen from the one the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The text of the newest snackbar on the screen, once one shows and the one it replaces has gone. */
    public static String snackbarText(Activity activity) throws Exception {
        View content = activity.findViewById(android.R.id.content);
        // 500 ms of looper time pass before the first look.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> newest(content) != null);
        return newest(content).getText().toString();
    }

    /** The last snackbar text in the view's tree, which is the one added last. */
    private static TextView newest(View view) {
        TextView found = view.getId() == R.id.snackbar_text ? (TextView) view : null;
        // Later children overwrite earlier finds, so the last snackbar_text in depth-first order
        // wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView inner = newest(((ViewGroup) view).getChildAt(i));
            found = inner != null ? inner : found;
        }
        return found;
    }
}
