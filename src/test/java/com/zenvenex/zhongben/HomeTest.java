/*
 * Drives the app's home screen under Robolectric. The start helper grants two runtime permissions,
 * opens the welcome screen and follows the intent it starts to NewMainActivity. The home helper
 * then waits until the notice text and the card-offer list are both filled. Each test clicks tiles
 * or sends back-key events, then checks which activity was started, what the views hold and which
 * toasts were shown. State such as saved session values or a refused server call is set up through
 * SharedPreferencesUtil and Seed before the screens open.
 */
package com.zenvenex.zhongben;

import android.Manifest;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenex.zhongben.baseframe.tools.SharedPreferencesUtil;
import com.zenvenex.zhongben.ui.activity.CardApplyActivity;
import com.zenvenex.zhongben.ui.activity.LoginActivity;
import com.zenvenex.zhongben.ui.activity.NewMainActivity;
import com.zenvenex.zhongben.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.Callable;

import standin.ContentApi;
import standin.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private static NewMainActivity home(WelcomeActivity welcome) {
        // The welcome screen must have started NewMainActivity, and the intent it used is the one
        // opened here, so home gets exactly the extras the app itself sent.
        final NewMainActivity home = open(NewMainActivity.class, started(welcome, NewMainActivity.class));
        // Waits for both the notice text and at least one offer row, so later counts never run
        // against views that are still empty.
        until("the notice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) home.findViewById(R.id.new_main_notice_txt)).getText().length() > 0
                        && ((LinearLayout) home.findViewById(R.id.new_main_cardapply_layout)).getChildCount() > 0;
            }
        });
        return home;
    }

    private static NewMainActivity start() {
        // Both permissions are granted before the welcome screen exists, so the screen already
        // holds them when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return home(open(WelcomeActivity.class));
    }

    @Test
    public void theLauncherOpensHomeWithTheServersNoticeBannerAndOffers() {
        NewMainActivity home = start();
        // The notice must equal the text ContentApi serves, and the banner's dot row must hold
        // three children.
        assertEquals(ContentApi.notice, ((TextView) home.findViewById(R.id.new_main_notice_txt)).getText().toString());
        assertEquals(3, ((LinearLayout) home.findViewById(R.id.new_main_dots_ll)).getChildCount());
        LinearLayout offers = home.findViewById(R.id.new_main_cardapply_layout);
        assertEquals(3, offers.getChildCount());
        assertTrue(text(offers).contains("招商银行信用卡"));
    }

    @Test
    public void loggedOutAGatedTileOpensLoginAndCardApplyListsEveryOffer() {
        NewMainActivity home = start();
        // While logged out, the repayment tile must lead to LoginActivity rather than to its own
        // screen.
        home.findViewById(R.id.new_main_my_repayment).performClick();
        started(home, LoginActivity.class);
        // Card apply opens without a login, and its list holds four rows, one more than the three
        // shown on home.
        home.findViewById(R.id.new_main_card_aplay).performClick();
        CardApplyActivity cardApply = open(CardApplyActivity.class, started(home, CardApplyActivity.class));
        LinearLayout rows = cardApply.findViewById(R.id.card_apply_content_layout);
        assertEquals(4, rows.getChildCount());
        assertTrue(text(rows).contains("中信银行信用卡"));
    }

    @Test
    public void withoutTheServersSwitchesTheTilesStillAnswerAndTheErrorShows() {
        // Seed.refuseOnce is given getAppLoadInfo, and the test then expects the busy-server
        // toast.
        Seed.refuseOnce("getAppLoadInfo");
        NewMainActivity home = open(NewMainActivity.class);
        shows("服务器繁忙");
        // Even without the load-info answer, the repayment tile still has a click handler and
        // still sends to login.
        home.findViewById(R.id.new_main_my_repayment).performClick();
        started(home, LoginActivity.class);
    }

    @Test
    public void anExpiredSessionLogsOutToLogin() {
        // A saved user key with the session id "expired"; after start, the app must open login and
        // reset userKey to the default empty string.
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "userKey", "someone");
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "sessionId", "expired");
        NewMainActivity home = start();
        started(home, LoginActivity.class);
        assertEquals("", SharedPreferencesUtil.getData(RuntimeEnvironment.getApplication(), "userKey", ""));
    }

    @Test
    public void backOnceWarnsAndBackTwiceWithinTwoSecondsExits() {
        NewMainActivity home = start();
        // The first back press only shows the exit warning toast and leaves the activity running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM, so this security manager turns the exit into a
        // SecurityException carrying the status. Its empty checkPermission lets every other check
        // pass, including the one that restores the previous manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the app did not exit");
        } catch (SecurityException exit) {
            // Status 0 shows the second press, within the two-second window, reached
            // System.exit(0).
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The exception stopped onKeyDown at the exit call, so the activity already finishing
        // means finish ran before exit.
        assertTrue(home.isFinishing());
    }
}
