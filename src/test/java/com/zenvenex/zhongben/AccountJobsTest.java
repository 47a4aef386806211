/*
 * Robolectric tests that drive the account screens through their real views: register, log in and
 * log out, change or reset a password, the user centre, version checks and the tab bar's gates.
 * The tests rely on helpers inherited from AppTest, such as open, started, shows, until, type and
 * loggedIn. Store keeps the users the tests create and read back. ContentApi holds served values
 * such as the agreement, the service number, the version fields and the button switches; tests
 * that change these restore them in finally. Native graphics mode lets the header test read real
 * pixels from the image Glide shows.
 */
package com.zenvenex.zhongben;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.tools.SharedPreferencesUtil;
import com.zenvenex.zhongben.ui.activity.ActivationAppActivity;
import com.zenvenex.zhongben.ui.activity.CardManageActivity;
import com.zenvenex.zhongben.ui.activity.CentralCopywriterActivity;
import com.zenvenex.zhongben.ui.activity.CertificationActivity;
import com.zenvenex.zhongben.ui.activity.LoginActivity;
import com.zenvenex.zhongben.ui.activity.ModifyPasswordActivity;
import com.zenvenex.zhongben.ui.activity.NewMainActivity;
import com.zenvenex.zhongben.ui.activity.RegisterActivity;
import com.zenvenex.zhongben.ui.activity.ShareActivity;
import com.zenvenex.zhongben.ui.activity.UserContentActivity;
import com.zenvenex.zhongben.ui.activity.VersionInformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.ContentApi;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: register, log in and out, passwords, the user centre, version information, the tab bar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the header test compares the shown image's pixels
public class AccountJobsTest extends AppTest {

    /**
     * Full sign-up from the login screen. The agreement dialog must be accepted first. The SMS
     * code the screen fills in must equal the last code Store issued for that phone. The recorded
     * inviter must be the fixed account that a later test uses as an already registered phone.
     */
    @Test
    public void registerFromLoginWithTheAgreementAndTheSmsCodeTheServerSends() {
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.login_to_registerbtn);
        RegisterActivity register = open(RegisterActivity.class, started(login, RegisterActivity.class));
        shows(ContentApi.agreement);
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement_dialog_ok_btn).performClick();
        String phone = newPhone();
        type(register, R.id.register_invitation_code, "100000");
        type(register, R.id.register_phonenumber, phone);
        tap(register, R.id.register_obtain_btn);
        CustomEdittextView code = register.findViewById(R.id.register_verification);
        // The code is never typed here; the test waits until the screen itself has put six
        // characters into the field.
        until("the code filled in", () -> code.getInput().length() == 6);
        assertEquals(Store.lastCode(phone), code.getInput());
        type(register, R.id.register_password, "abc123");
        type(register, R.id.register_confirm_password, "abc123");
        tap(register, R.id.register_registerbtn);
        shows("注册成功");
        // Success means both the message and the screen finishing; after that, Store must hold the
        // password exactly as typed.
        until("the screen closes", register::isFinishing);
        Store.User user = Store.userByPhone(phone);
        assertEquals("abc123", user.password);
        assertEquals(Store.userByPhone("13800000000").userKey, user.inviterKey);
    }

    /**
     * Each tap trips the next check, in order: missing invitation code, a ten-digit phone,
     * mismatched passwords, a wrong SMS code, then a phone that is already registered. toast waits
     * for each box to close so the next message can be seen.
     */
    @Test
    public void registerRefusesMissingCodeBadPhoneDifferentPasswordsWrongSmsCodeAndATakenPhone() {
        RegisterActivity register = open(RegisterActivity.class);
        shows(ContentApi.agreement);
        tap(register, R.id.register_registerbtn);
        toast("请输入邀请码！");
        type(register, R.id.register_invitation_code, "100000");
        // Ten digits long, which the screen rejects as a phone number.
        type(register, R.id.register_phonenumber, "1390000000");
        tap(register, R.id.register_registerbtn);
        toast("请输入正确的手机号！");
        type(register, R.id.register_phonenumber, newPhone());
        type(register, R.id.register_verification, "000000");
        type(register, R.id.register_password, "abc123");
        type(register, R.id.register_confirm_password, "abc124");
        tap(register, R.id.register_registerbtn);
        toast("两次输入的密码不一致！");
        type(register, R.id.register_confirm_password, "abc123");
        tap(register, R.id.register_registerbtn);
        // 000000 was typed without ever asking for a code for this phone.
        toast("验证码错误");
        type(register, R.id.register_phonenumber, "13800000000");
        tap(register, R.id.register_registerbtn);
        shows("该手机号已注册");
    }

    /**
     * Seeds a user, logs in from the home tab after one wrong password, then checks the saved
     * userKey, the device entry, the basic info cached in GApplication, and what the user centre
     * shows.
     */
    @Test
    public void logInFromTheTabBarStoresTheSessionAndTheUserCentreShowsTheUser() {
        String phone = newPhone();
        // Every direct change to Store in this class holds the Store class lock.
        synchronized (Store.class) {
            Store.addUser(phone, "pass1234", null).realName = "李四";
        }
        ActivityController<NewMainActivity> home = Robolectric.buildActivity(NewMainActivity.class).setup();
        tap(home.get(), R.id.menu_userbtn);
        LoginActivity login = open(LoginActivity.class, started(home.get(), LoginActivity.class));
        // Home is paused while the login screen is in front and resumed once that screen has
        // closed, matching Android's order.
        home.pause();
        logIn(login, phone, "wrong123");
        toast("手机号或密码错误");
        logIn(login, phone, "pass1234");
        shows("登录成功");
        until("the screen closes", login::isFinishing);
        Store.User user = Store.userByPhone(phone);
        assertEquals(user.userKey, SharedPreferencesUtil.getData(login, "userKey", ""));
        // The login message alone is not enough; the wait also covers the device entry in Store
        // and the user name in the cached basic info.
        until("the device info and the basic info", () -> !user.device.isEmpty()
                && GApplication.getUserBasicInfo() != null && "李四".equals(GApplication.getUserBasicInfo().getUserName()));
        home.resume();
        tap(home.get(), R.id.menu_userbtn);
        UserContentActivity centre = open(UserContentActivity.class, started(home.get(), UserContentActivity.class));
        until("the user", () -> "李四".equals(text(centre, R.id.user_content_name)));
        assertEquals(Store.mask(phone), text(centre, R.id.user_content_phone));
    }

    /**
     * After log-out, the login screen was launched, and both the session id and the user key in
     * shared preferences are empty.
     */
    @Test
    public void logOutFromTheUserCentreClearsTheSessionAndOpensLogin() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        UserContentActivity centre = userCentre(user);
        tap(centre, R.id.user_content_safe_logOut);
        shows("退出登录成功！");
        started(centre, LoginActivity.class);
        assertEquals("", SharedPreferencesUtil.getData(centre, "sessionId", ""));
        assertEquals("", SharedPreferencesUtil.getData(centre, "userKey", ""));
    }

    /**
     * After a password change the app sends the user to login, where the old password is refused
     * and the new one is accepted.
     */
    @Test
    public void changeThePasswordFromTheUserCentreThenOnlyTheNewOneLogsIn() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        UserContentActivity centre = userCentre(user);
        tap(centre, R.id.user_content_modify_password);
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, started(centre, ModifyPasswordActivity.class));
        type(modify, R.id.modify_first_old_pass, "pass1234");
        type(modify, R.id.modify_first_new_pass, "word5678");
        tap(modify, R.id.modify_first_confirm_btn);
        shows("密码修改成功，请重新登录");
        LoginActivity login = open(LoginActivity.class, started(modify, LoginActivity.class));
        logIn(login, user.mobilePhone, "pass1234");
        toast("手机号或密码错误");
        logIn(login, user.mobilePhone, "word5678");
        shows("登录成功");
    }

    /**
     * Reset from the forgotten-password link: the screen fills in the six-character code itself,
     * shows the third page for the new password, then closes. The login screen that stayed open
     * underneath then accepts the new password.
     */
    @Test
    public void resetAForgottenPasswordWithAnSmsCodeThenTheNewOneLogsIn() {
        String phone = newPhone();
        synchronized (Store.class) {
            Store.addUser(phone, "pass1234", null);
        }
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.login_forgot_passwordbtn);
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, started(login, ModifyPasswordActivity.class));
        type(modify, R.id.modify_second_phonenumber, phone);
        tap(modify, R.id.modify_second_count_down);
        CustomEdittextView code = modify.findViewById(R.id.modify_second_vcode);
        until("the code filled in", () -> code.getInput().length() == 6);
        tap(modify, R.id.modify_second_next_btn);
        until("the new-password page", () -> modify.findViewById(R.id.modify_password_third_layout).getVisibility() == View.VISIBLE);
        type(modify, R.id.modify_third_new_pass, "word5678");
        tap(modify, R.id.modify_third_confirm_btn);
        shows("密码修改成功");
        until("the screen closes", modify::isFinishing);
        logIn(login, phone, "word5678");
        shows("登录成功");
    }

    /**
     * An availableIncome of 12345 must appear as ￥123.45, so the screen divides by 100 and keeps
     * two decimals; status 3 must show as verified.
     */
    @Test
    public void theUserCentreShowsTheUserAndTheServiceNumberAndUploadsAPickedHeadImage() throws Exception {
        Store.User user = loggedIn(newPhone(), 3, "0");
        synchronized (Store.class) {
            user.realName = "王五";
            user.availableIncome = 12345;
        }
        NewMainActivity home = open(NewMainActivity.class);
        tap(home, R.id.menu_userbtn);
        UserContentActivity centre = open(UserContentActivity.class, started(home, UserContentActivity.class));
        until("the user", () -> "王五".equals(text(centre, R.id.user_content_name)));
        assertEquals(Store.mask(user.mobilePhone), text(centre, R.id.user_content_phone));
        assertEquals("￥123.45", text(centre, R.id.user_content_profit_num));
        assertEquals("已认证", text(centre, R.id.user_content_certification_state));
        until("the service number", () -> ContentApi.serviceCall.equals(text(centre, R.id.user_content_service_phone)));

        // Writes a solid 16 by 16 PNG to the public Pictures folder before the header is tapped.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        BufferedImage png = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // 256 = 16 × 16, so i % 16 and i / 16 visit every pixel exactly once.
        for (int i = 0; i < 256; i++) {
            png.setRGB(i % 16, i / 16, 0x2080C0);
        }
        ImageIO.write(png, "png", new File(pictures, "head.png"));
        tap(centre, R.id.user_content_header);
        // Chooses the first item of the dialog that the header tap opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Done when Store holds an image address for the user and the header's centre pixel is
        // within 8 of that colour on each channel.
        until("the header shows the upload", () -> !user.imgUrl.isEmpty() && headerShows(centre, 0x2080C0));
    }

    /**
     * The centre must reload when it comes back to the front. The status is changed in Store while
     * certification is on top, and after going back the new status shows without reopening the
     * centre. The call button must start ACTION_CALL with a tel: address.
     */
    @Test
    public void theUserCentreReloadsWhenTheScreenAboveClosesAndCallsTheServiceNumber() {
        Store.User user = loggedIn(newPhone(), 0, "0");
        ActivityController<UserContentActivity> centre = Robolectric.buildActivity(UserContentActivity.class).setup();
        until("the status", () -> "未认证".equals(text(centre.get(), R.id.user_content_certification_state)));
        tap(centre.get(), R.id.user_content_certification);
        ActivityController<CertificationActivity> above = Robolectric.buildActivity(CertificationActivity.class,
                started(centre.get(), CertificationActivity.class)).setup();
        // Sent to the background by hand while the certification screen is up.
        centre.pause().stop();
        synchronized (Store.class) {
            user.userStatus = 2; // certified and photos sent: in review
        }
        above.get().finish(); // back, in Android's order: the upper pauses, the lower restarts, then the upper goes
        above.pause();
        centre.restart().resume();
        above.stop().destroy();
        until("the reloaded status", () -> "审核中".equals(text(centre.get(), R.id.user_content_certification_state)));
        tap(centre.get(), R.id.user_content_certification);
        shows("实名审核中");
        until("the service number", () -> ContentApi.serviceCall.equals(text(centre.get(), R.id.user_content_service_phone)));
        tap(centre.get(), R.id.user_content_call_phone);
        // The dial intent carries the number as "tel:" followed by the service number from
        // ContentApi.
        Intent call = shadowOf(centre.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ContentApi.serviceCall, call.getDataString());
    }

    /**
     * The app reports version 1.0, and the first check matches the served version. The served
     * version is then raised to "2" with isUpdate "0", so an update is offered and its confirm
     * button opens the download. Both values go back to "1" and "2" in finally, so other tests see
     * them unchanged.
     */
    @Test
    public void versionInformationShowsTheVersionAndChecksTheServersVersion() {
        UserContentActivity centre = userCentre(loggedIn(newPhone(), 5, "1"));
        tap(centre, R.id.user_content_version_information);
        VersionInformationActivity version = open(VersionInformationActivity.class, started(centre, VersionInformationActivity.class));
        assertEquals("版本号1.0", text(version, R.id.version_number));
        tap(version, R.id.version_checkVersion);
        shows("您是最新版！");
        // Changed only inside the try, so the finally always restores it.
        ContentApi.versionNumber = "2";
        ContentApi.isUpdate = "0";
        try {
            tap(version, R.id.version_checkVersion);
            shows("检测到版本更新");
            ShadowDialog.getLatestDialog().findViewById(R.id.update_version_dialog_confirm_btn).performClick();
            Intent download = shadowOf(version).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertTrue(download.getDataString().endsWith("/static/download.png"));
            ShadowDialog.getLatestDialog().dismiss();
            tap(version, R.id.version_checkVersion); // asked again, the dialog shows again
            shows("检测到版本更新");
        } finally {
            ContentApi.versionNumber = "1";
            ContentApi.isUpdate = "2";
        }
    }

    /**
     * Turns the user-centre switch off and waits for the app to see it. Logged out, all four tabs
     * open login. After loggedIn with 0 and "0", the card tab asks for verification and leaves
     * home checked. After 3 and "0", sharing opens activation. After 5 and "1", the user tab shows
     * the in-development message, while card, share and service open their screens.
     */
    @Test
    public void eachTabOpensItsScreenOnlyPastItsGates() {
        ContentApi.buttons.put("userContentClick", "0");
        try {
            NewMainActivity home = open(NewMainActivity.class);
            until("the server's switches", () -> !GApplication.clickControl.isUserContentClick());
            for (int tab : new int[]{R.id.menu_cardbtn, R.id.menu_sharebtn, R.id.menu_custom_servicebtn, R.id.menu_userbtn}) {
                tap(home, tab);
                started(home, LoginActivity.class);
            }
            loggedIn(newPhone(), 0, "0");
            tap(home, R.id.menu_cardbtn);
            shows("请先实名认证");
            assertTrue(((RadioButton) home.findViewById(R.id.menu_homebtn)).isChecked());
            // After the dialog's cancel button, the certification screen must have been started.
            ShadowDialog.getLatestDialog().findViewById(R.id.update_version_dialog_cancel_btn).performClick();
            started(home, CertificationActivity.class);
            loggedIn(newPhone(), 3, "0");
            tap(home, R.id.menu_sharebtn);
            started(home, ActivationAppActivity.class);
            loggedIn(newPhone(), 5, "1");
            tap(home, R.id.menu_userbtn);
            shows("此功能正在开发中");
            tap(home, R.id.menu_cardbtn);
            started(home, CardManageActivity.class);
            tap(home, R.id.menu_sharebtn);
            started(home, ShareActivity.class);
            tap(home, R.id.menu_custom_servicebtn);
            CentralCopywriterActivity service = open(CentralCopywriterActivity.class, started(home, CentralCopywriterActivity.class));
            tap(service, R.id.menu_homebtn);
            // Home from the service screen must carry FLAG_ACTIVITY_CLEAR_TOP, so Android goes
            // back to the existing home screen instead of stacking a new one.
            assertTrue((started(service, NewMainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        } finally {
            // Restored so the switch is on again for other tests.
            ContentApi.buttons.put("userContentClick", "1");
        }
    }

    /**
     * Store.logoutAll ends the session before the centre opens, so the first request reports a
     * login timeout. The login screen must start, the centre must close and the saved session id
     * must be cleared.
     */
    @Test
    public void anExpiredSessionOnTheUserCentreLogsOutThroughLoginException() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        synchronized (Store.class) {
            Store.logoutAll(user, null);
        }
        UserContentActivity centre = open(UserContentActivity.class);
        shows("登录超时！");
        started(centre, LoginActivity.class);
        until("the screen closes", centre::isFinishing);
        assertEquals("", SharedPreferencesUtil.getData(centre, "sessionId", ""));
    }

    /**
     * Fires the view's click listener directly; no touch events are generated.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message box shows the text; the next one shows only once it has closed. */
    private static void toast(String text) {
        shows(text);
        // The box is captured once, so the wait follows this box even if another one becomes the
        // latest.
        final Dialog box = ShadowDialog.getLatestDialog();
        until("the message box to close", () -> !box.isShowing());
    }

    /**
     * The login button is pressed with touch from AppTest, not with tap.
     */
    private static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.login_phonenumber, phone);
        type(login, R.id.login_password, password);
        touch(login, R.id.login_loginbtn);
    }

    /**
     * Returns once this user's masked phone is shown, which confirms the profile for this user has
     * loaded.
     */
    private static UserContentActivity userCentre(Store.User user) {
        UserContentActivity centre = open(UserContentActivity.class);
        until("the user's data", () -> Store.mask(user.mobilePhone).equals(text(centre, R.id.user_content_phone)));
        return centre;
    }

    /** Whether the header shows an image Glide loaded, of about the given colour. */
    private static boolean headerShows(Activity centre, int rgb) {
        // getCurrent resolves a state-dependent drawable; a LayerDrawable is reduced to its last
        // layer, the one drawn on top.
        Drawable shown = ((ImageView) centre.findViewById(R.id.user_content_header)).getDrawable().getCurrent();
        if (shown instanceof LayerDrawable) {
            shown = ((LayerDrawable) shown).getDrawable(((LayerDrawable) shown).getNumberOfLayers() - 1).getCurrent();
        }
        if (!(shown instanceof GlideBitmapDrawable)) {
            return false;
        }
        Bitmap image = ((GlideBitmapDrawable) shown).getBitmap();
        // Samples the centre pixel, for example (8, 8) in a 16 by 16 bitmap.
        int pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // Shifts 0, 8 and 16 take the three colour bytes from lowest to highest. Any byte that
        // differs by more than 8 fails the check, and alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs(((pixel >> shift) & 255) - ((rgb >> shift) & 255)) > 8) {
                return false;
            }
        }
        return true;
    }
}
