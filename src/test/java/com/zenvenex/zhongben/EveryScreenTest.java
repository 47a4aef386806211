/*
 * Opens every activity the app's manifest declares, after logging in a user at status 5 with a
 * credit card and a savings card. It checks that only WelcomeActivity is exported and that each
 * screen puts a view into its content frame.
 */
package com.zenvenex.zhongben;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.ui.activity.NewMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.CardApi;
import standin.Seed;
import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EveryScreenTest extends AppTest {

    @Test
    public void everyActivityInTheManifestOpensWithItsLayout() throws Exception {
        // The credit card's key is what the launch intents pass as their record and card keys.
        Store.User user = loggedIn(newPhone(), 5, "1");
        CardApi.Card credit = Seed.card(user, "6253301234567892");
        Seed.card(user, "6222021234567890003");
        // Waits for the user's basic info, so the screens opened after it start with a loaded
        // user.
        open(NewMainActivity.class);
        until("the user's basic info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getInstance(UserManager.class).getUserBasicInfo() != null;
            }
        });
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
            // The exported flag must be true exactly for the activity whose name ends in
            // ".WelcomeActivity" and false for every other one.
            assertEquals(info.name + " exported", info.name.endsWith(".WelcomeActivity"), info.exported);
            // The extras each screen's starter passes.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                    .putExtra("recordKey", credit.key)
                    .putExtra("creditCardKey", credit.key)
                    .putExtra("repaymentPlanKey", "")
                    .putExtra("pageUrl", StandInServer.url("/static/page.png"))
                    .putExtra("cardApply", new ArrayList<Object>())
                    .putStringArrayListExtra("image_urls", new ArrayList<>(Arrays.asList(StandInServer.url("/static/a.png"))))
                    .putExtra("image_index", 0);
            Activity screen = open(cls, intent);
            // Gives each screen a moment to build its views before its content frame is checked.
            shortWait();
            ViewGroup content = screen.findViewById(android.R.id.content);
            assertTrue(info.name + " shows its layout", content.getChildCount() > 0);
        }
    }

    private static void shortWait() {
        // Polls until more than 300 ms of wall-clock time have passed since the call.
        final long since = System.currentTimeMillis();
        until("a moment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() - since > 300;
            }
        });
    }
}
