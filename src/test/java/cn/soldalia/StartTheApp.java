/*
 * Drives the app's startup under Robolectric against a local stub server, whose address is handed
 * over through the notes.server system property. A loop of at most six steps advances the main
 * looper's clock. In each step it either prints a showing dialog and clicks that dialog's agree
 * button if it has one, or builds the activity that the current screen started; the walk ends
 * early when a step finds neither. The guide screen is paged and skipped, its result is delivered
 * back to the splash controller, and the splash is then cycled back to resumed so it can go on.
 */
package cn.soldalia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.soldalia.notes.R;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the app from the manifest's
 * launcher activity, answers the first-start guide and the user agreement as a user would, prints
 * each screen it reaches with its visible texts, and saves a screenshot of the last one under
 * target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTheApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port, and the finally block stops it even when a
        // step throws.
        StubServer server = new StubServer().start(0);
        // Set before any activity is built, so app code reading this property sees the stub's base
        // URL.
        System.setProperty("notes.server", server.baseUrl());
        // On a device, AndroidUtilCode's file provider starts it with the app; Robolectric starts no providers.
        Utils.init(RuntimeEnvironment.getApplication());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcher, launch).setup();
            Activity screen = splash.get();
            print(screen);
            for (int step = 0; step < 6; step++) {
                // Runs every delayed post due within four seconds of looper time before checking
                // what the screen did.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
                // getLatestDialog keeps returning the last shown dialog even after it closes, so
                // the isShowing check stops a dismissed one from being handled again.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    print(dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                    View agree = dialog.findViewById(R.id.buSureButton);
                    if (agree != null) agree.performClick();
                    continue;
                }
                // The shadow removes the intent it returns, so each start is followed once. Null
                // means this screen started nothing more, and the walk ends.
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next == null) break;
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextClass =
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // Robolectric records starts without launching them, so the started activity is
                // built by hand from the same intent, extras included.
                Activity reached = Robolectric.buildActivity(nextClass, next).setup().get();
                print(reached);
                View nextPage = reached.findViewById(R.id.nextGuideButton);
                if (nextPage != null) {
                    // The first-start guide: page through it, skip writing a first note, and hand
                    // its result back to the splash screen.
                    for (int page = 0; page < 3; page++) {
                        nextPage.performClick();
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                        print(reached);
                    }
                    reached.findViewById(R.id.skipRecordButton).performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    // The request is matched by the same intent the splash started with, and the
                    // guide's result code and data are passed on as onActivityResult would receive
                    // them.
                    shadowOf(screen).receiveResult(next, shadowOf(reached).getResultCode(), shadowOf(reached).getResultIntent());
                    // The lifecycle round trip mimics coming back from the guide. screen stays the
                    // splash, so its next start is found on the following step.
                    splash.pause().stop().restart().start().resume();
                } else {
                    screen = reached;
                }
            }
            screenshot(screen);
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        print(activity.getClass().getName(), activity.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("SCREEN " + title + "\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view ends the recursion for its whole subtree, whether it is INVISIBLE or GONE.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.append("  | ").append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout a view can measure 0 by 0, which createBitmap rejects; Math.max keeps the
        // bitmap at least 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + activity.getClass().getName() + " saved to " + file.getAbsolutePath());
    }
}
