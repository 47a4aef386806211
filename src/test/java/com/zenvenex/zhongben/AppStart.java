/*
 * Walks the app from its launcher activity through up to ten screens in turn. For each screen it
 * prints the visible text and, when the window has a size, saves a PNG of it. It first grants two
 * permissions and resolves the launcher activity of this package through the package manager. A
 * loop then waits on each screen, shows it, waits for the next activity it starts and opens that
 * activity with the intent it was started with. The loop relies on AppTest's until, open and text,
 * so the main looper runs between each check.
 */
package com.zenvenex.zhongben;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would: the launcher activity, then each screen it opens, printing each
 * screen's texts and writing a picture of it to target/screens/. Run with
 * mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // The permissions are granted before any activity is created, so screens that ask for them
        // find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that matches the launcher intent within this package; get(0)
        // throws if none is declared.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity screen = open(Class.forName(info.activityInfo.name).asSubclass(Activity.class));
        // The walk stops after ten screens even if screens keep starting one another, and it ends
        // earlier once a screen starts nothing.
        for (int i = 0; i < 10 && screen != null; i++) {
            // The anonymous Callables need a final copy because screen is reassigned at the end of
            // each pass.
            final Activity current = screen;
            // Data arrives from the stand-in; give each screen a moment before it is shown.
            until("a screen", new Callable<Boolean>() {
                // since is fixed when the Callable is built, so each wait is measured from its own
                // start. until idles the main looper between calls, so the screen's queued work
                // runs during the 1.5 s pause. A finishing screen cuts the pause short.
                long since = System.currentTimeMillis();

                @Override
                public Boolean call() {
                    return current.isFinishing() || System.currentTimeMillis() - since > 1500;
                }
            });
            show(current);
            // peek leaves the intent queued, so getNextStartedActivity below still returns it.
            Intent next = shadowOf(current).peekNextStartedActivity();
            // A second wait happens only when nothing has started yet and the screen is still
            // alive. Its 4 s limit is below until's 8 s deadline, so it ends by returning false
            // rather than by failing.
            if (next == null && !current.isFinishing()) {
                until("the next screen", new Callable<Boolean>() {
                    long since = System.currentTimeMillis();

                    @Override
                    public Boolean call() {
                        return shadowOf(current).peekNextStartedActivity() != null || System.currentTimeMillis() - since > 4000;
                    }
                });
            }
            // get removes the intent from the queue; null here ends the walk after this screen.
            next = shadowOf(current).getNextStartedActivity();
            // The next activity is opened with the started intent itself, so any extras it carries
            // reach that activity.
            screen = next == null ? null : open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }

    private static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.println(text(decor).trim());
        // Before layout the decor view can be 0×0, and createBitmap rejects zero sizes, so such
        // screens are only printed.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // Files are named by simple class name, so a class shown twice overwrites its earlier
            // picture.
            try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
