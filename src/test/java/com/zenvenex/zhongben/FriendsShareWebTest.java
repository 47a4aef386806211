/*
 * Tests the friend list, invite registration, sharing, marketing copy, customer service, the
 * "more" page, card offers and the web pages under Robolectric. Each test seeds the Store, opens a
 * screen either directly or by its intent action, and drives its views. Helpers poll for
 * asynchronous results. rows keeps showing a list's last row until the list reaches a count, which
 * also drives paging. next takes the next started intent. web and webView unwrap the page's
 * WebView. ContentApi.copywriter is static and shared, so entry "1" is saved once and restored
 * after every test.
 */
package com.zenvenex.zhongben;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.baseframe.base.MyJavascriptInterface;
import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.costomView.view_pictures.ImagePagerActivity;
import com.zenvenex.zhongben.baseframe.manager.ActivityManager;
import com.zenvenex.zhongben.baseframe.tools.SharedPreferencesUtil;
import com.zenvenex.zhongben.ui.activity.BaseWebViewActivity;
import com.zenvenex.zhongben.ui.activity.CardApplyActivity;
import com.zenvenex.zhongben.ui.activity.CentralCopywriterActivity;
import com.zenvenex.zhongben.ui.activity.CustomerServiceActivity;
import com.zenvenex.zhongben.ui.activity.ExecutedPlanActivity;
import com.zenvenex.zhongben.ui.activity.FriendListActivity;
import com.zenvenex.zhongben.ui.activity.FriendsOpenedActivity;
import com.zenvenex.zhongben.ui.activity.LoginActivity;
import com.zenvenex.zhongben.ui.activity.MoreActivity;
import com.zenvenex.zhongben.ui.activity.NewMainActivity;
import com.zenvenex.zhongben.ui.activity.ShareActivity;
import com.zenvenex.zhongben.ui.activity.ShareRegisterActivity;
import com.zenvenex.zhongben.ui.activity.UserContentActivity;
import com.zenvenex.zhongben.ui.activity.WebSecondActivity;
import com.zenvenex.zhongben.ui.moudle.CentralCopywriterModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import standin.CardApi;
import standin.ContentApi;
import standin.PlanApi;
import standin.Seed;
import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsShareWebTest extends AppTest {
    /**
     * Read once, when the class is initialised and before any test changes entry "1".
     */
    private static final String[][] COPY = ContentApi.copywriter.get("1");

    @After
    public void restoreCopy() {
        // Only entry "1" is put back; the tests here change that one through copies.
        ContentApi.copywriter.put("1", COPY);
    }

    @Test
    public void friendsShowTheCountsAndRowsRefreshLoadMoreAndARowCallsTheFriend() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        // Twelve friends, of whom only the first has paid.
        for (int i = 0; i < 12; i++) {
            friend(user).isPayment = i == 0 ? "1" : "0";
        }
        UserContentActivity centre = open(UserContentActivity.class);
        centre.findViewById(R.id.user_content_friends).performClick();
        FriendListActivity friends = open(FriendListActivity.class, started(centre, FriendListActivity.class));
        RecyclerView list = friends.findViewById(R.id.friends_list_content_rv_list);
        rows(list, 12);
        // The counts read 12 invited, 1 activated and 12 − 1 = 11 remaining, one line each.
        assertEquals("12\n已邀请\n1\n已激活\n11\n剩余\n", text((View) friends.findViewById(R.id.friends_alreadyInvited).getParent().getParent()));
        Store.User newest = friend(user);
        // The thirteenth friend joins after the list has loaded, so only a refresh can bring the
        // count to 13.
        friends.onRefresh();
        until("the new friend", () -> "13".contentEquals(((TextView) friends.findViewById(R.id.friends_alreadyInvited)).getText()));
        rows(list, 13);
        list.scrollToPosition(0);
        until("the newest friend's row", () -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The newest friend comes first, showing a masked phone number and the not-yet-certified
        // label.
        assertTrue(text(row).startsWith(Store.mask(newest.mobilePhone) + "\n未实名\n"));
        row.performClick();
        Intent call = next(friends);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + newest.mobilePhone, call.getDataString());

        // a pull-down the server refuses leaves the rows, and they still call their friends
        refusedRefresh(friends, list, R.id.friends_list_content_swipe, "getRecommendedUsers");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // next consumes the started intent, so this second call checks the call made by the second
        // row tap.
        assertEquals("tel:" + newest.mobilePhone, next(friends).getDataString());
    }

    @Test
    public void aFriendRegistersOnTheInvitePageWithTheInvitersCode() {
        Store.User inviter = loggedIn(newPhone(), 5, "1");
        // The invite page is opened by its intent action rather than by class.
        FriendsOpenedActivity page = byAction(FriendsOpenedActivity.class, ActivityManager.FRIENDS_OPENED_PAGE);
        String phone = newPhone();
        type(page, R.id.friends_opened_inviteCode, inviter.invitationCode);
        type(page, R.id.friends_opened_phoneNumber, phone);
        page.findViewById(R.id.friends_opened_verificationButton).performClick();
        shows("验证码已发送");
        CustomEdittextView code = page.findViewById(R.id.friends_opened_verificationCode);
        // The page fills in the verification code by itself, so the test waits for the Store's
        // last code for this phone to appear.
        until("the code filled in", () -> code.getInput().equals(Store.lastCode(phone)));
        type(page, R.id.friends_opened_passWord, "abc123");
        type(page, R.id.friends_opened_passWordAgain, "abc123");
        page.findViewById(R.id.friends_opened_register).performClick();
        until("the page closes", page::isFinishing);
        // Registration links the new user to the inviter through the invitation code.
        assertEquals(inviter.userKey, Store.userByPhone(phone).inviterKey);
    }

    @Test
    public void registeringAFriendRefusesMismatchedPasswordsAndAnUnknownInvitationCode() {
        FriendsOpenedActivity page = byAction(FriendsOpenedActivity.class, ActivityManager.FRIENDS_OPENED_PAGE);
        // "999999" is also an unknown code, yet the first refusal is about the passwords, so the
        // passwords are checked before the code.
        type(page, R.id.friends_opened_inviteCode, "999999");
        type(page, R.id.friends_opened_phoneNumber, newPhone());
        type(page, R.id.friends_opened_verificationCode, "123456");
        type(page, R.id.friends_opened_passWord, "abc123");
        type(page, R.id.friends_opened_passWordAgain, "abc124");
        page.findViewById(R.id.friends_opened_register).performClick();
        shows("设置密码和确认密码不一致！");
        type(page, R.id.friends_opened_passWordAgain, "abc123");
        page.findViewById(R.id.friends_opened_register).performClick();
        shows("邀请码无效");
    }

    @Test
    public void shareHandsTheInviteLinkFromTheUsersInfoToTheShareSheet() {
        // Installing a package named com.tencent.mm is what makes the share button visible, as the
        // next test shows from the other side.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Store.User user = loggedIn(newPhone(), 5, "1");
        user.realName = "李雷";
        ShareActivity share = shareTab(user);
        // The title starts with the user's real name.
        assertEquals("李雷邀请好友", ((TextView) share.findViewById(R.id.share_title_tv)).getText().toString());
        View button = share.findViewById(R.id.share_share_to_friend);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Clicks the circle option in the share dialog the button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_circle_ll).performClick();
        Intent chooser = next(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the intent that carries the text, which is two lines followed by the
        // register link with this user's invitation code.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("立即注册中本卡管家\n智能还款，告别逾期\n"
                + StandInServer.url("/share/register?invitationCode=" + user.invitationCode), send.getStringExtra(Intent.EXTRA_TEXT));
        shows("分享成功了");
        ShareRegisterActivity register = byAction(ShareRegisterActivity.class, ActivityManager.REGISTER_SHARE_PAGE);
        assertNotNull(register.findViewById(R.id.share_register_content_iv));
    }

    @Test
    public void withoutWeChatTheShareButtonIsHidden() {
        ShareActivity share = shareTab(loggedIn(newPhone(), 5, "1"));
        View button = share.findViewById(R.id.share_share_to_friend);
        // The button may hide only after the screen's data arrives, so its visibility is polled.
        until("the button hidden", () -> button.getVisibility() == View.GONE);
    }

    @Test
    public void marketingCopyTabsMoreAndLessPicturesSaveAndCopy() throws Exception {
        // Twelve items, the first with text long enough to wrap past three lines.
        copies(12);
        NewMainActivity home = home(loggedIn(newPhone(), 5, "1"));
        home.findViewById(R.id.menu_custom_servicebtn).performClick();
        CentralCopywriterActivity copy = open(CentralCopywriterActivity.class, started(home, CentralCopywriterActivity.class));
        RecyclerView list = copy.findViewById(R.id.central_copywriter_content_rv_list);
        rows(list, 12);
        list.scrollToPosition(0);
        until("the first item", () -> list.findViewHolderForAdapterPosition(0) != null);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        // The first row starts with a date line, a time line and the first item's text, index 1 of
        // its pair.
        assertTrue(text(item).startsWith("2024-06-20\n09:30:00\n" + ContentApi.copywriter.get("1")[0][1]));
        TextView more = item.findViewById(R.id.central_copywriter_view_more);
        TextView content = item.findViewById(R.id.central_copywriter_view_content_txt);
        until("更多 shown for the long text", () -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        // Label and line limit are joined into one string: one tap expands to 100 lines with the
        // collapse label, and a second tap goes back to 3 lines.
        assertEquals("收起100", more.getText().toString() + content.getMaxLines());
        more.performClick();
        assertEquals("更多3", more.getText().toString() + content.getMaxLines());

        item.findViewById(R.id.central_copywriter_view_copy).performClick();
        assertEquals("内容复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ContentApi.copywriter.get("1")[0][1], clipboard.getText().toString());

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        item.findViewById(R.id.central_copywriter_view_sava).performClick();
        // Waits for exactly one file in Pictures, so the directory must hold no files before the
        // save.
        until("the picture saved", () -> pictures.list() != null && pictures.list().length == 1);
        shows("保存成功");
        CentralCopywriterModel.Data shown = (CentralCopywriterModel.Data) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        // Points the first picture at an address that serves no file, so the second save must
        // fail.
        shown.getPictureData().get(0).setFilePath(StandInServer.url("/files/gone.png"));
        item.findViewById(R.id.central_copywriter_view_sava).performClick();
        shows("保存失败");

        AdapterView<?> grid = item.findViewById(R.id.central_copywriter_view_gridview);
        // Tapping the first picture in the grid opens the image pager.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        open(ImagePagerActivity.class, started(copy, ImagePagerActivity.class));

        // The second tab loads entry "2", which has two items until the test replaces it with one
        // and refreshes.
        copy.findViewById(R.id.central_copywriter_wuliao).performClick();
        rows(list, 2);
        assertTrue(text(list).contains(ContentApi.copywriter.get("2")[1][1]));
        ContentApi.copywriter.put("2", new String[][]{{"新海报", "新的推广海报。"}});
        copy.onRefresh();
        rows(list, 1);
        assertTrue(text(list).contains("新的推广海报。"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        Store.User user = loggedIn(newPhone(), 5, "1");
        for (int i = 0; i < 12; i++) {
            friend(user);
        }
        FriendListActivity friends = open(FriendListActivity.class);
        RecyclerView list = friends.findViewById(R.id.friends_list_content_rv_list);
        // The first page holds 10 of the 12 friends, so the refused request is the one for the
        // next page, and the list must still reach 12.
        until("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        Seed.refuseOnce("getRecommendedUsers");
        rows(list, 12);

        copies(12);
        CentralCopywriterActivity copy = open(CentralCopywriterActivity.class);
        RecyclerView copyList = copy.findViewById(R.id.central_copywriter_content_rv_list);
        until("the first page", () -> copyList.getAdapter() != null && copyList.getAdapter().getItemCount() == 10);
        // The same check for the copy list: after a refused load-more, the same page is asked for
        // again.
        Seed.refuseOnce("getCentralCopywriter");
        rows(copyList, 12);
    }

    @Test
    public void customerServiceRowsOpenTheirPagesAndTheHotlineCallsOnceAllowed() {
        CustomerServiceActivity service = byAction(CustomerServiceActivity.class, ActivityManager.CUSTOMER_SERVICE_PAGE);
        LinearLayout rows = service.findViewById(R.id.customer_service_content);
        // The two rows arrive from the server, so their count is polled.
        until("the rows", () -> rows.getChildCount() == 2);
        assertEquals(ContentApi.serviceCall, ((TextView) service.findViewById(R.id.customer_service_phone)).getText().toString());
        assertEquals("常见问题\n还款计划、充值与提现的常见问题\n", text(rows.getChildAt(0)));
        rows.getChildAt(1).performClick();
        BaseWebViewActivity page = open(BaseWebViewActivity.class, started(service, BaseWebViewActivity.class));
        // The row's link is loaded with "type=android" added to its query.
        assertEquals(StandInServer.url("/static/service1.png?type=android"), web(page).getLastLoadedUrl());

        service.findViewById(R.id.customer_telephone_hotline).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(service).getLastRequestedPermission().requestedPermissions[0]);
        // A denied CALL_PHONE request only shows a failure message.
        service.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        shows("电话权限获取失败");
        // The permission is granted on the application before the grant is reported, so the call
        // that follows has it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        service.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = next(service);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ContentApi.serviceCall, call.getDataString());
    }

    @Test
    public void moreShowsTheLinkBannerAndTheEnterpriseRowsThatOpenTheirLinks() {
        NewMainActivity home = home(loggedIn(newPhone(), 5, "1"));
        home.findViewById(R.id.new_main_buy_baoxian).performClick();
        MoreActivity more = open(MoreActivity.class, started(home, MoreActivity.class));
        LinearLayout rows = more.findViewById(R.id.more_zhongben_enterprise_ll);
        // Three enterprise rows and three banner dots are expected.
        until("the enterprise rows", () -> rows.getChildCount() == 3);
        assertEquals("合作企业1\n合作企业2\n合作企业3\n", text(rows));
        assertEquals(3, ((ViewGroup) more.findViewById(R.id.more_dots_ll)).getChildCount());
        rows.getChildAt(1).performClick();
        // The second enterprise row, at index 1, opens its own link.
        assertEquals(StandInServer.url("/static/page5-1.png"), next(more).getDataString());
        ViewGroup banner = (ViewGroup) ((ViewGroup) more.findViewById(R.id.more_viewpager_ll)).getChildAt(0);
        // The first view inside the banner's first page opens the banner link.
        banner.getChildAt(0).performClick();
        assertEquals(StandInServer.url("/static/page3-0.png"), next(more).getDataString());
    }

    @Test
    public void cardOffersFromHomeOpenTheirLinks() {
        // null means no user is logged in, so home waits only for its offers.
        NewMainActivity home = home(null);
        home.findViewById(R.id.new_main_card_aplay).performClick();
        CardApplyActivity offers = open(CardApplyActivity.class, started(home, CardApplyActivity.class));
        ((ViewGroup) offers.findViewById(R.id.card_apply_content_layout)).getChildAt(2).performClick();
        Intent link = next(offers);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(StandInServer.url("/static/apply2.png"), link.getDataString());
    }

    @Test
    public void onlineServiceLoadsWithTheAppsSettingsAndTheBridgeCopiesAndShares() throws Exception {
        Store.User user = loggedIn(newPhone(), 5, "1");
        UserContentActivity centre = open(UserContentActivity.class);
        // The masked phone appears once the user's info has loaded, and the online service link is
        // built from that info.
        until("the user's phone", () -> ((TextView) centre.findViewById(R.id.user_content_phone)).getText().toString().contains("****"));
        centre.findViewById(R.id.user_content_server_content_btn).performClick();
        BaseWebViewActivity page = open(BaseWebViewActivity.class, started(centre, BaseWebViewActivity.class));
        String url = StandInServer.url("/webpage/OnlineService.aspx?name=未实名&phone=" + user.mobilePhone);
        // The page gets the name, shown as not yet certified, and the phone in its query, and
        // loads it with "&type=android" appended.
        assertEquals(url + "&type=android", web(page).getLastLoadedUrl());
        String html = page(web(page).getLastLoadedUrl());
        assertTrue(html, html.contains("<title>在线客服</title>") && html.contains("姓名：未实名") && html.contains("手机号：" + user.mobilePhone));
        assertEquals(View.VISIBLE, page.findViewById(R.id.base_webview_title).getVisibility());
        assertTrue(webView(page).getSettings().getJavaScriptEnabled());
        // The page registers its bridge under the name "back".
        MyJavascriptInterface bridge = (MyJavascriptInterface) web(page).getJavascriptInterface("back");
        bridge.copyUrl();
        until("the link copied", () -> "内容复制成功".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the one without the "&type=android" suffix.
        assertEquals(url, clipboard.getText().toString());
        bridge.share(StandInServer.url("/share/page"));
        Intent send = next(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(StandInServer.url("/share/page")));
        shows("分享成功了");
    }

    @Test
    public void planDetailsFromThePlanListLoadTheirPageAndATimeoutAlertLogsOut() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        CardApi.Card card = Seed.card(user, "6253301234567892");
        PlanApi.Plan plan = new PlanApi.Plan();
        plan.card = card;
        // Plans are added to the shared list under the same Store.class lock that friend takes.
        plan.state = "-1"; // funded, waiting to run
        synchronized (Store.class) {
            PlanApi.plans.add(plan);
        }
        Intent intent = new Intent(ActivityManager.EXECUTED_PLAN_ACTIVITY).putExtra("creditCardKey", card.key);
        ExecutedPlanActivity plans = byAction(ExecutedPlanActivity.class, intent);
        RecyclerView list = plans.findViewById(R.id.executed_plan_rv_list);
        // Polls until the row exists and has bound its details button, which the next line clicks.
        until("the plan", () -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.executed_plan_item_see_details) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.executed_plan_item_see_details).performClick();
        BaseWebViewActivity page = open(BaseWebViewActivity.class, started(plans, BaseWebViewActivity.class));
        String url = web(page).getLastLoadedUrl();
        // The details link carries the user key, a session id and the plan key, in that order.
        assertTrue(url, url.startsWith(StandInServer.url("/projectDetails.html?type=android&userKey=" + user.userKey + "&sessionId=")));
        assertTrue(url, url.endsWith("&repaymentPlanKey=" + plan.key));
        alertLogsOut(page);
    }

    @Test
    public void webSecondLoadsItsPageKeepsLinksInsideAndATimeoutAlertLogsOut() {
        loggedIn(newPhone(), 5, "1");
        String url = StandInServer.url("/static/plan.png");
        WebSecondActivity page = open(WebSecondActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebSecondActivity.class).putExtra("pageUrl", url));
        assertEquals(url, web(page).getLastLoadedUrl());
        assertTrue(web(page).getJavascriptInterface("back") instanceof MyJavascriptInterface);
        // Returning true means the page loads the link in its own view, which the next assert
        // confirms.
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(webView(page), StandInServer.url("/static/next.png")));
        assertEquals(StandInServer.url("/static/next.png"), web(page).getLastLoadedUrl());
        alertLogsOut(page);
    }

    private static void alertLogsOut(Activity page) {
        // A one-element array lets the lambda record that the page answered the alert.
        boolean[] answered = new boolean[1];
        // A login-timeout alert must be answered, then lead to a re-login message, a started
        // LoginActivity and an emptied stored sessionId.
        web(page).getWebChromeClient().onJsAlert(webView(page), "", "登录超时！", new JsResult(result -> answered[0] = true));
        assertTrue("the page's alert answered", answered[0]);
        shows("登录异常，请重新登录！");
        started(page, LoginActivity.class);
        assertEquals("", SharedPreferencesUtil.getData(RuntimeEnvironment.getApplication(), "sessionId", ""));
    }

    /** Home once its offers (and the user's info, when logged in) have arrived. */
    private static NewMainActivity home(Store.User user) {
        NewMainActivity home = open(NewMainActivity.class);
        // && binds tighter than ||, so the condition is: offers arrived and (no user, or info
        // loaded for this user's phone).
        until("home's content", () -> ((LinearLayout) home.findViewById(R.id.new_main_cardapply_layout)).getChildCount() > 0
                && (user == null || GApplication.getUserBasicInfo() != null
                && user.mobilePhone.equals(GApplication.getUserBasicInfo().getMobilePhone())));
        return home;
    }

    private static ShareActivity shareTab(Store.User user) {
        // The share tab is opened from a loaded home screen by its menu button.
        NewMainActivity home = home(user);
        home.findViewById(R.id.menu_sharebtn).performClick();
        return open(ShareActivity.class, started(home, ShareActivity.class));
    }

    private static Store.User friend(Store.User inviter) {
        // Adds the friend while holding the Store.class lock, with a fixed password and the
        // inviter's key.
        synchronized (Store.class) {
            return Store.addUser(newPhone(), "pass1234", inviter.userKey);
        }
    }

    /** Marketing copy of n items; the first one's text runs past three lines. */
    private static void copies(int n) {
        String[][] items = new String[n][];
        for (int i = 0; i < n; i++) {
            // new String(new char[80]) is 80 NUL characters, and replacing each with the sentence
            // repeats it 80 times, enough to pass three lines.
            items[i] = new String[]{"文案" + i, i == 0 ? new String(new char[80]).replace("\0", "一张卡也能轻松还款，告别逾期。") : "文案内容" + i};
        }
        ContentApi.copywriter.put("1", items);
    }

    /** Shows the list's last row (where the adapter asks for the next page) until it holds n rows. */
    private static void rows(RecyclerView list, int n) {
        until(n + " rows", () -> {
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            if (adapter != null && adapter.getItemCount() > 0) {
                // Scrolling to the last row and rebinding it on every poll lets the adapter ask
                // for the next page each time, until the count equals n exactly.
                list.scrollToPosition(adapter.getItemCount() - 1);
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
            }
            return adapter != null && adapter.getItemCount() == n;
        });
    }

    private static Intent next(Activity from) {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields a different
        // started activity.
        until("a started activity", () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static <T extends Activity> T byAction(Class<T> cls, String action) {
        // Opens the activity through the overload that takes an intent built from the bare action.
        return byAction(cls, new Intent(action));
    }

    private static android.webkit.WebView webView(Activity page) {
        // The layout holds a com.tencent.smtt.sdk.WebView, and the platform WebView the shadows
        // work on is the one its getView returns.
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.base_webview)).getView();
    }

    private static ShadowWebView web(Activity page) {
        return shadowOf(webView(page));
    }
}
