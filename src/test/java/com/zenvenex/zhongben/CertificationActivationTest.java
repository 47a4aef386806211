/*
 * Drives the real-name certification and activation screens under Robolectric, from the home
 * screen through the two certification steps to the activation purchase. Each test logs a fresh
 * phone number in at a chosen user status and payment flag, opens the home screen, follows the
 * prompts and dialogs it raises, and then checks the user record the Store holds. The private
 * helpers turn each step into view events. home waits until the home screen holds its flags and
 * this user's info. keypad and press tap keys on the custom ID keyboard by touch coordinates. card
 * types a bank number and moves focus away, after which the tests wait for the bank name. msg
 * waits for a message box to close before the next one can be checked.
 */
package com.zenvenex.zhongben;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvenex.zhongben.baseframe.base.GApplication;
import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.costomView.customKeyBord.MyKeyboardView;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.ui.activity.ActivationAppActivity;
import com.zenvenex.zhongben.ui.activity.CertificationActivity;
import com.zenvenex.zhongben.ui.activity.CertificationUploadPhotosActivity;
import com.zenvenex.zhongben.ui.activity.NewMainActivity;
import com.zenvenex.zhongben.ui.activity.UserContentActivity;
import com.zenvenex.zhongben.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.AccountApi;
import standin.Seed;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CertificationActivationTest extends AppTest {

    @Test
    public void realNameStepOneFromTheHomeDialogMovesTheUserToStatusOneAndOpensThePhotos() {
        // Status 0 and payment flag "0" are the values the final asserts read back through
        // user.userStatus and user.isPayment.
        String phone = newPhone();
        Store.User user = loggedIn(phone, 0, "0");
        NewMainActivity home = home(phone);
        // For a user at status 0, a repayment tap raises the real-name prompt, and after its
        // cancel button is clicked the test expects CertificationActivity to have been started
        // from home.
        home.findViewById(R.id.new_main_my_repayment).performClick();
        shows("请先实名认证");
        click(R.id.update_version_dialog_cancel_btn);
        CertificationActivity screen = open(CertificationActivity.class, started(home, CertificationActivity.class));
        type(screen, R.id.certification_input_name, "张三");
        // Sixteen key presses, then a delete that drops the trailing X, leave 15 characters.
        keypad(screen, "440304199001011X");
        press(screen, Keyboard.KEYCODE_DELETE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.customKeyboard).getVisibility());
        // Each char is passed as its int code, which press matches against a key's first code. The
        // three digits bring the number to 18 characters, "440304199001011233", and the keyboard
        // must then be hidden.
        for (char key : "233".toCharArray()) {
            press(screen, key);
        }
        assertEquals(View.GONE, screen.findViewById(R.id.customKeyboard).getVisibility());
        card(screen, "6222021234567890003");
        // The bank name is filled in by a lookup on the card number, so the test polls for it
        // instead of checking at once.
        until("the bank name", textIs(screen, R.id.certification_input_bankName_txt, "工商银行"));
        type(screen, R.id.certification_input_phoneNumber, phone);
        screen.findViewById(R.id.certification_getcode_btn).performClick();
        msg("验证码已发送");
        // The screen fills the code field itself with the code the Store last issued for this
        // phone.
        assertEquals(Store.lastCode(phone), input(screen, R.id.certification_input_code));
        screen.findViewById(R.id.certification_next_btn).performClick();
        shows("实名信息提交成功");
        started(screen, CertificationUploadPhotosActivity.class);
        // A successful submission moves the user from status 0 to 1 and stores the full
        // 18-character ID built on the keypad.
        assertEquals(1, user.userStatus);
        assertEquals("440304199001011233", user.idNumber);
    }

    @Test
    public void realNameStepOneRefusals() {
        String phone = newPhone();
        Store.User user = loggedIn(phone, 0, "0");
        NewMainActivity home = home(phone);
        ((RadioButton) home.findViewById(R.id.menu_userbtn)).setChecked(true);
        UserContentActivity centre = open(UserContentActivity.class, started(home, UserContentActivity.class));
        centre.findViewById(R.id.user_content_certification).performClick();
        CertificationActivity screen = open(CertificationActivity.class, started(centre, CertificationActivity.class));
        // With every field empty, the first refusal is the missing name.
        next(screen, "请输入姓名！");
        type(screen, R.id.certification_input_name, "李四");
        // Only 16 characters are typed, which is one reason the next step refuses the ID.
        keypad(screen, "1101051949123100");
        next(screen, "请输入正确的身份证号！");
        card(screen, "6222021234567890003");
        until("the bank name", textIs(screen, R.id.certification_input_bankName_txt, "工商银行"));
        card(screen, "6253301234567892"); // a credit card takes the savings card's bank away
        msg("储蓄卡卡号不正确！");
        assertEquals("", ((TextView) screen.findViewById(R.id.certification_input_bankName_txt)).getText().toString());
        // The next card lookup is made to fail, and the msg below expects a busy-server message
        // rather than a bank name.
        Seed.refuseOnce("getCardTypeForCardNumber");
        card(screen, "6217001111222233338");
        msg("服务器繁忙"); // the lookup's error is a message, not a bank name
        type(screen, R.id.certification_input_ID, "11010519491231002X");
        type(screen, R.id.certification_input_code, "000000");
        // The failed lookup left no bank name, so even with name, ID and code filled in, the
        // refusal is about the issuing bank.
        next(screen, "请选择发卡银行！");
        // An 11-digit number starting with 2 is refused as a phone number before any code is sent.
        type(screen, R.id.certification_input_phoneNumber, "21234567890");
        screen.findViewById(R.id.certification_getcode_btn).performClick();
        msg("请输入正确的手机号");
        card(screen, "6217001111222233338");
        until("the bank name", textIs(screen, R.id.certification_input_bankName_txt, "建设银行"));
        type(screen, R.id.certification_input_phoneNumber, phone);
        type(screen, R.id.certification_input_code, "000000");
        type(screen, R.id.certification_input_ID, "11010519491231002X");
        // No code was ever sent to this phone, so "000000" is refused and the user stays at status
        // 0.
        next(screen, "验证码错误");
        assertEquals(0, user.userStatus);
    }

    @Test
    public void photoStepMovesTheUserToReviewAndOpensTheUnpaidActivation() throws Exception {
        String phone = newPhone();
        Store.User user = loggedIn(phone, 1, "0");
        // Puts one 8 by 8 PNG into the public Pictures directory before the photo screen opens, so
        // the directory is not empty when the slots are filled below.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "id.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NewMainActivity home = home(phone);
        home.findViewById(R.id.new_main_my_bill).performClick();
        shows("请先实名认证");
        click(R.id.update_version_dialog_cancel_btn);
        CertificationUploadPhotosActivity screen = open(CertificationUploadPhotosActivity.class,
                started(home, CertificationUploadPhotosActivity.class));
        LinearLayout slots = screen.findViewById(R.id.certification_upload_photos_content);
        View submit = screen.findViewById(R.id.certification_upload_photos_submit_btn);
        // Fills the four slots in order, each through the first item of the dialog its click
        // opens. Before the fourth slot is filled, submit is refused with a request for the
        // savings card's front photo, so three photos are not enough.
        for (int i = 0; i < 4; i++) {
            if (i == 3) {
                submit.performClick();
                msg("请添加储蓄卡正面照片");
            }
            slots.getChildAt(i).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        submit.performClick();
        shows("上传成功，请等待审核");
        started(screen, ActivationAppActivity.class);
        // The upload moves the user from status 1 to 2 and leaves the payment flag unpaid.
        assertEquals(2, user.userStatus);
        assertEquals("0", user.isPayment);
    }

    @Test
    public void reviewApprovalMovesTheUserToStatusThreeBehindTheActivationGate() {
        String phone = newPhone();
        Store.User user = loggedIn(phone, 2, "0");
        NewMainActivity home = home(phone);
        // At status 2 the account button only reports that the review is under way.
        home.findViewById(R.id.new_main_my_account).performClick();
        shows("实名审核中");
        // The Store record changes at once, but the app's own GApplication.userStatus is polled
        // below until it also reads 3.
        AccountApi.approveReview(phone);
        assertEquals(3, user.userStatus);
        ((RadioButton) home.findViewById(R.id.menu_userbtn)).setChecked(true);
        UserContentActivity centre = open(UserContentActivity.class, started(home, UserContentActivity.class));
        until("the approved status", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GApplication.userStatus == 3;
            }
        });
        centre.findViewById(R.id.user_content_certification).performClick();
        shows("您已经实名认证");
        // At status 3 with payment "0", the card management button shows the activation dialog,
        // which leads to ActivationAppActivity.
        centre.findViewById(R.id.user_card_manage_btn).performClick();
        shows("立即激活");
        click(R.id.activation_dialog_activation_btn);
        started(centre, ActivationAppActivity.class);
        assertEquals("0", user.isPayment);
    }

    @Test
    public void theActivationPurchaseFailsOnTheUnpaidBillingAndTheGateStays() {
        String phone = newPhone();
        Store.User user = loggedIn(phone, 3, "0");
        NewMainActivity home = home(phone);
        home.findViewById(R.id.new_main_my_repayment).performClick();
        shows("立即激活");
        click(R.id.activation_dialog_activation_btn);
        ActivationAppActivity screen = open(ActivationAppActivity.class, started(home, ActivationAppActivity.class));
        // The first tap uses the default payment choice; no package named com.tencent.mm is
        // installed, so the screen reports that the app is missing or too old.
        screen.findViewById(R.id.activation_btn).performClick();
        shows("未安装微信或微信版本过低！");
        screen.findViewById(R.id.activation_alipay).performClick();
        screen.findViewById(R.id.activation_btn).performClick();
        shows("支付失败");
        // A failed payment keeps the activation screen open and changes neither the status nor the
        // payment flag, so home still shows the activation dialog.
        assertFalse(screen.isFinishing());
        assertEquals("0", user.isPayment);
        assertEquals(3, user.userStatus);
        home.findViewById(R.id.new_main_my_repayment).performClick();
        shows("立即激活");
    }

    /**
     * Grants storage and phone-state permissions before anything opens, then opens
     * WelcomeActivity, opens the NewMainActivity it started, and waits for that activity to load.
     */
    private static NewMainActivity home(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return loaded(open(NewMainActivity.class, started(open(WelcomeActivity.class), NewMainActivity.class)), phone);
    }

    /** Home once it holds the server's flags and this user's info. */
    private static NewMainActivity loaded(final NewMainActivity home, final String phone) {
        // All three parts must hold at once. The offers layout has children once the flags arrive,
        // and the phone check makes sure the stored info belongs to this test's user and not just
        // to any user.
        until("the flags and the user's info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((LinearLayout) home.findViewById(R.id.new_main_cardapply_layout)).getChildCount() > 0
                        && UserManager.getInstance(UserManager.class).getUserBasicInfo() != null
                        && phone.equals(UserManager.getInstance(UserManager.class).getUserBasicInfo().getMobilePhone());
            }
        });
        return home;
    }

    /**
     * Clicks a view inside whichever dialog was shown last.
     */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Taps the next button and expects the given message, which must close before anything else is
     * checked.
     */
    private static void next(CertificationActivity screen, String message) {
        screen.findViewById(R.id.certification_next_btn).performClick();
        msg(message);
    }

    /** The message box shows the text; waits until it closes, as it takes no other meanwhile. */
    private static void msg(String text) {
        shows(text);
        until("the message box to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private static String input(Activity screen, int id) {
        // Reads the text through the custom view's getInput rather than the raw EditText.
        return ((CustomEdittextView) screen.findViewById(id)).getInput();
    }

    /** Types the card number, then leaves the field for the phone field. */
    private static void card(Activity screen, String number) {
        EditText card = ((CustomEdittextView) screen.findViewById(R.id.certification_input_bankNumber)).getEdtxt();
        card.requestFocus();
        card.setText(number);
        ((CustomEdittextView) screen.findViewById(R.id.certification_input_phoneNumber)).getEdtxt().requestFocus();
    }

    /**
     * Returns a condition for until, which reads the view's current text each time it is polled.
     */
    private static Callable<Boolean> textIs(final Activity screen, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        };
    }

    /** Touches the ID field, which shows the keypad, and taps the keys. */
    private static void keypad(Activity screen, String keys) {
        EditText id = ((CustomEdittextView) screen.findViewById(R.id.certification_input_ID)).getEdtxt();
        touch(id, 1, 1);
        for (char key : keys.toCharArray()) {
            press(screen, key);
        }
    }

    /**
     * Idles the main looper first, so pending work on the keyboard view has run before its keys
     * are read. Each key is touched at its centre, offset by the view's padding: a key at x 0 and
     * width 100 with left padding 4 is touched at x 54. An unknown code fails the test.
     */
    private static void press(Activity screen, int code) {
        MyKeyboardView pad = screen.findViewById(R.id.customKeyboard);
        shadowOf(Looper.getMainLooper()).idle();
        for (Keyboard.Key key : pad.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                touch(pad, pad.getPaddingLeft() + key.x + key.width / 2, pad.getPaddingTop() + key.y + key.height / 2);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    private static void touch(View view, float x, float y) {
        // The down and up events share one down time and occur 10 ms apart at the same point, so
        // together they form a single tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
