package com.zenvenex.zhongben;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.manager.ClickControl;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.baseframe.tools.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import standin.Seed;
import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void freshApp() throws Exception {
        // The app keeps these for the process; each test starts as a fresh process would.
        GApplication.clickControl = new ClickControl();
        GApplication.userStatus = 0;
        GApplication.isPayment = "0";
        GApplication.updateDialogIsShowHistroy = false;
        // isRun is private to UserManager, so it is reset by reflection on the singleton instance.
        Field isRun = UserManager.class.getDeclaredField("isRun");
        isRun.setAccessible(true);
        isRun.set(UserManager.getInstance(UserManager.class), false);
    }

    /** Runs the main looper until the condition holds (requests run on other threads). */
    public static void until(String what, Callable<Boolean> condition) {
        // One 8000 ms limit per call, counted from the start of this wait.
        long end = System.currentTimeMillis() + 8000;
        try {
            while (true) {
                // Results posted back to the main thread run only when its looper is idled, so it
                // is idled before every check.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is no Exception and leaves the catch
                    // below unwrapped; exceptions from the condition or the sleep come out as
                    // AssertionError.
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out when returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity the given one started last, opened as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing intent or one for another class fails here, before anything is opened.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return open(expected, intent);
    }

    /** Opens the screen the manifest resolves the intent's action to, as another app's start would. */
    public static <T extends Activity> T byAction(Class<T> cls, Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(cls.getName(), info.activityInfo.name);
        // Made explicit with the resolved class, so the activity opened is the one the manifest
        // chose.
        return open(cls, intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Types the text into a field, a CustomEdittextView or a plain EditText. */
    public static void type(Activity screen, int id, String text) {
        // The id must name one of these two view types; any other fails the cast.
        View field = screen.findViewById(id);
        (field instanceof CustomEdittextView ? ((CustomEdittextView) field).getEdtxt() : (EditText) field).setText(text);
    }

    /** Taps the view where the window shows it, as a finger would; fails when it is not on screen. */
    public static void touch(Activity screen, int id) {
        View view = screen.findViewById(id), window = screen.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(screen.getResources().getResourceEntryName(id) + " on screen",
                view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= window.getHeight());
        // The view's centre: at (0, 100) with size 200×50 it taps (100, 125).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share one time, so this is a tap and never a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The click runs from a posted message, so the looper is idled to deliver it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts the given screen and returns its intent. */
    public static Intent started(final Activity from, final Class<?> expected) {
        final Intent[] found = new Intent[1];
        until(expected.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each check takes the next started intent, so intents for other screens started
                // before the expected one are dropped.
                Intent intent = shadowOf(from).getNextStartedActivity();
                if (intent != null && intent.getComponent() != null
                        && expected.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Waits until the app's message box (or any dialog) shows the text. */
    public static void shows(final String text) {
        until("\"" + text + "\" on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest dialog counts; an older one still showing the text does not.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && text(dialog.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** All visible text under the view, one piece per line. */
    public static String text(View view) {
        // INVISIBLE and GONE both hide the whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            // EditText is a TextView, so typed input is included; each piece ends in '\n', e.g.
            // "工商银行\n信用卡\n".
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(text(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** A pull-down the stand-in refuses, made while the list rests at its top with no page asked for; the rows stay. */
    public static void refusedRefresh(Activity screen, RecyclerView rows, int swipeId, String endpoint) {
        // At the top, the refresh asks for the first page and not a further one.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the next request to this endpoint is refused.
        Seed.refuseOnce(endpoint);
        SwipeRefreshLayout swipe = screen.findViewById(swipeId);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        // setRefreshing(true) above gives the wait a spinner to see stop.
        until("the refused refresh", () -> !swipe.isRefreshing());
    }

    /** The page at the address, fetched as a browser fetches it. */
    public static String page(String url) throws Exception {
        // toASCIIString percent-encodes non-ASCII characters; the body is read as UTF-8 whatever
        // the server declares.
        try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A registered user with a session the app holds, as after a login. */
    public static Store.User loggedIn(String phone, int status, String isPayment) {
        Store.User user;
        // Added, changed and logged in under the lock on Store.class, so a reader taking that lock
        // never sees the user half set.
        synchronized (Store.class) {
            user = Store.addUser(phone, "pass1234", null);
            user.userStatus = status;
            user.isPayment = isPayment;
            String sessionId = Store.login(user);
            SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "userKey", user.userKey);
            SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "sessionId", sessionId);
        }
        // The app reads these statics too; freshApp resets them before each test.
        GApplication.userStatus = status;
        GApplication.isPayment = isPayment;
        return user;
    }

    private static int phones;

    /** A phone number no other test uses. */
    public static String newPhone() {
        // 139 plus eight digits makes 11: 123456789012 µs with counter 0 gives 56789012, so
        // "13956789012". The counter keeps two calls in one microsecond apart.
        return String.format("139%08d", (System.nanoTime() / 1000 + phones++) % 100000000);
    }
}
