/*
 * Runs one JUnit test as a screen tour. run() drives a loop that advances the main looper, watches
 * for new dialogs, started activities and due clicks, and resets a quiet timer on each. open()
 * builds each activity, and shot() renders a decor view into a numbered PNG. main runs it outside
 * a build tool and turns the result into an exit code.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.eventraft.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: starts the backend stand-in on the base URL's port, creates the
 * Application, launches the manifest's launcher activity as Android does, follows every activity the app starts,
 * and writes a PNG of each screen (and dialog) it reaches to target/screens/. It asserts nothing. The system
 * property start.clicks names view ids (comma-separated) that it clicks in turn, each once its screen is quiet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The tour ends after 15 s with no new screen, dialog or click, or after 120 s in all; a
     * pending click fires once a screen has been quiet for 3 s.
     */
    private static final long QUIET_MS = 15000;
    private static final long LIMIT_MS = 120000;
    private static final long CLICK_MS = 3000;

    private final File dir = new File("target/screens");
    /**
     * An unset property still splits into one empty name, and getIdentifier returns 0 for a name
     * it cannot resolve.
     */
    private final Deque<String> clicks =
            new ArrayDeque<>(Arrays.asList(System.getProperty("start.clicks", "").split(",")));
    /**
     * Numbers the PNGs so that their file names sort in the order the screens were reached.
     */
    private int count;

    public static void main(String[] args) {
        // The exit code is 0 only when the test passed, and failure traces go to stderr.
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(Uri.parse(app.getString(R.string.base_url)).getPort());
        dir.mkdirs();
        try {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity current = open(intent);
            Dialog dialog = null;
            long start = System.currentTimeMillis();
            long quietSince = start;
            while (System.currentTimeMillis() - quietSince < QUIET_MS
                    && System.currentTimeMillis() - start < LIMIT_MS) {
                // Each pass advances the main looper's clock by 100 ms, running posted and delayed
                // work, then sleeps 50 ms so background threads can post their results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                Dialog latest = ShadowDialog.getLatestDialog();
                // A dialog is shot only once, when it first shows as the latest.
                if (latest != null && latest != dialog && latest.isShowing()) {
                    dialog = latest;
                    shot(latest.getWindow().getDecorView(), "dialog");
                    quietSince = System.currentTimeMillis();
                }
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    // The screen being left is shot before the next one is built.
                    shot(current.getWindow().getDecorView(), current.getClass().getSimpleName());
                    current = open(next);
                    quietSince = System.currentTimeMillis();
                }
                // Once the queue is empty, String.valueOf turns the null head into the text null.
                int id = app.getResources().getIdentifier(String.valueOf(clicks.peek()), "id", app.getPackageName());
                // A click waits for 3 s of quiet and for a view with that id on the current
                // screen. The name leaves the queue only when clicked, so the next name waits its
                // turn.
                if (System.currentTimeMillis() - quietSince > CLICK_MS && current.findViewById(id) != null) {
                    current.findViewById(id).performClick();
                    clicks.poll();
                    quietSince = System.currentTimeMillis();
                }
            }
            shot(current.getWindow().getDecorView(), current.getClass().getSimpleName());
        } finally {
            // Stopping the server in finally frees the port even when the tour throws.
            server.stop();
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("screen: " + type.getSimpleName());
        // setup() takes the activity through create, start and resume, and idling then runs the
        // work those steps posted.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void shot(View view, String name) throws Exception {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Measuring and laying out at the exact display size gives every PNG the screen's
        // dimensions, dialogs included.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The third shot, if it is a dialog, is written as 03-dialog.png.
        File file = new File(dir, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
