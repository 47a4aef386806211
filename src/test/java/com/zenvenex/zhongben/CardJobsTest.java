/*
 * Drives the card screens end to end against StandInServer: card management's tabs, adding credit
 * and savings cards, deleting a card, switching the withdrawal card, the older add form and
 * editing a card's days. Each test logs in a fresh user through loggedIn(newPhone(), 5, "1"),
 * seeds cards with Seed.card, then opens screens and works them through the private helpers.
 * Because the server answers on other threads, every step that depends on a reply waits through
 * until, shows or started instead of asserting at once. Verification codes are read back with
 * Store.lastCode under keys such as "bind:" + number + ":" + phone or "card:" + key. Results are
 * checked through list text, message dialogs, drawable resource ids and CardApi.cards.
 */
package com.zenvenex.zhongben;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvenex.zhongben.baseframe.costomView.CustomEdittextView;
import com.zenvenex.zhongben.baseframe.manager.ActivityManager;
import com.zenvenex.zhongben.baseframe.manager.UserManager;
import com.zenvenex.zhongben.ui.activity.AddCardActivity;
import com.zenvenex.zhongben.ui.activity.CardManageActivity;
import com.zenvenex.zhongben.ui.activity.CardManageAddCardActivity;
import com.zenvenex.zhongben.ui.activity.ModifyDataActivity;
import com.zenvenex.zhongben.ui.activity.NewMainActivity;
import com.zenvenex.zhongben.ui.activity.RepaymentListActivity;
import com.zenvenex.zhongben.ui.activity.TransactionDetailsActivity;
import com.zenvenex.zhongben.ui.activity.UserContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.CardApi;
import standin.Seed;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardJobsTest extends AppTest {
    /**
     * The list shows only the last four digits; for example, ICBC_CREDIT appears as "**** ****
     * **** 7892".
     */
    private static final String ICBC_CREDIT = "6253301234567892", CMB_CREDIT = "6225759876543213";
    private static final String ICBC_SAVINGS = "6222021234567890003", CCB_SAVINGS = "6217001111222233338";

    @Test
    public void theCardListShowsEachTabsCardsAndTheEmptyView() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        Seed.card(user, ICBC_CREDIT);
        CardManageActivity screen = cardManage().get();
        LinearLayout list = screen.findViewById(R.id.card_manage_content_layout);
        assertEquals(1, list.getChildCount());
        assertEquals("工商银行\n信用卡\n**** **** **** 7892\n", text(list));
        // The row background is read as a GradientDrawable, and its solid colour is compared as an
        // int against the parsed hex value.
        assertEquals(Color.parseColor("#C7000B"), ((GradientDrawable) list.getChildAt(0).getBackground()).getColor().getDefaultColor());
        // No savings card is seeded, so the savings tab holds only the empty-view text.
        screen.findViewById(R.id.card_manage_savings_btn).performClick();
        assertEquals("暂无数据\n", text(list));
    }

    @Test
    public void aCreditCardAddedFromCardManagementShowsInTheList() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        ActivityController<CardManageActivity> manage = cardManage();
        CardManageAddCardActivity add = addCardScreen(manage.get(), R.id.card_manage_add_card_btn);
        // When next returns, the credit form is showing and the bank name label has already been
        // filled from the typed number.
        next(add, CMB_CREDIT, R.id.card_manage_add_card_credit_info_layout);
        assertEquals("招商银行", ((TextView) add.findViewById(R.id.card_manage_add_credit_card_bankname)).getText().toString());
        // Typed as the four digits "1230"; the check below expects the field to read "12/30", so
        // the field adds the slash itself.
        typeKeys(add, R.id.card_manage_add_credit_card_term_of_validity, "1230");
        creditForm(add);
        assertEquals("12/30", input(add, R.id.card_manage_add_credit_card_term_of_validity));
        // The last argument is the key under which Store records the code it sent, and askCode
        // types back exactly that code.
        askCode(add, R.id.card_manage_add_card_phone, R.id.card_manage_add_credit_card_obtain_btn,
                R.id.card_manage_add_credit_card_register_verification, user.mobilePhone, "bind:" + CMB_CREDIT + ":" + user.mobilePhone);
        confirmAdded(add, R.id.card_manage_add_credit_card_confirm_btn);
        // reloaded waits until the list text differs from the earlier text, and the new card's row
        // must then be part of it.
        assertTrue(reloaded(manage).contains("招商银行\n信用卡\n**** **** **** 3213\n"));
    }

    @Test
    public void aSavingsCardAddedWithItsPhotoShowsOnTheSavingsTab() throws Exception {
        Store.User user = loggedIn(newPhone(), 5, "1");
        ActivityController<CardManageActivity> manage = cardManage();
        manage.get().findViewById(R.id.card_manage_savings_btn).performClick();
        CardManageAddCardActivity add = addCardScreen(manage.get(), R.id.card_manage_add_card_btn);
        next(add, CCB_SAVINGS, R.id.card_manage_add_card_savings_info_layout);
        // A 4×4 PNG is written to the public Pictures directory before the photo button is tapped;
        // pick(0) then takes the first row of the dialog that opens.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "card.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        add.findViewById(R.id.card_manage_add_card_savings_photo_btn).performClick();
        pick(0);
        askCode(add, R.id.card_manage_add_card_phone, R.id.card_manage_add_credit_card_obtain_btn,
                R.id.card_manage_add_credit_card_register_verification, user.mobilePhone, "bind:" + CCB_SAVINGS + ":" + user.mobilePhone);
        confirmAdded(add, R.id.card_manage_add_credit_card_confirm_btn);
        // This is the only savings card, so its row carries the extra "提现卡" line and the
        // R.mipmap.xz mark.
        assertEquals("建设银行\n储蓄卡\n**** **** **** 3338\n提现卡\n", reloaded(manage));
        assertEquals(R.mipmap.xz, mark((LinearLayout) manage.get().findViewById(R.id.card_manage_content_layout), 0));
    }

    @Test
    public void addCardRefusesEmptyFieldsAnExpiredDateAWrongCodeAndADebitNumberInCreditMode() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        RepaymentListActivity repayments = open(RepaymentListActivity.class);
        CardManageAddCardActivity add = addCardScreen(repayments, R.id.repaymentList_addCard);
        next(add, ICBC_CREDIT, R.id.card_manage_add_card_credit_info_layout);
        // "0120" is a date the form refuses later. The first confirm reports the missing CVN2
        // instead, so that check comes first.
        typeKeys(add, R.id.card_manage_add_credit_card_term_of_validity, "0120");
        add.findViewById(R.id.card_manage_add_credit_card_confirm_btn).performClick();
        shows("请输入cvn2码");
        creditForm(add);
        typeKeys(add, R.id.card_manage_add_card_phone, user.mobilePhone);
        // A code is typed without asking for one, so once the date is accepted the next refusal is
        // "验证码错误".
        typeKeys(add, R.id.card_manage_add_credit_card_register_verification, "123456");
        add.findViewById(R.id.card_manage_add_credit_card_confirm_btn).performClick();
        shows("请输入有效的有效期");
        ((CustomEdittextView) add.findViewById(R.id.card_manage_add_credit_card_term_of_validity)).getEdtxt().setText("");
        typeKeys(add, R.id.card_manage_add_credit_card_term_of_validity, "1230");
        add.findViewById(R.id.card_manage_add_credit_card_confirm_btn).performClick();
        shows("验证码错误");
        // A fresh add screen from the repayment list rejects a savings number at the first step,
        // and that step stays visible.
        add = addCardScreen(repayments, R.id.repaymentList_addCard);
        typeKeys(add, R.id.card_manage_add_card_number, ICBC_SAVINGS);
        add.findViewById(R.id.card_manage_add_card_next_btn).performClick();
        shows("请输入信用卡卡号！");
        assertEquals(View.VISIBLE, add.findViewById(R.id.card_manage_add_card_first_layout).getVisibility());
    }

    @Test
    public void theOlderFormOpenedByItsActionAddsACreditCard() {
        final Store.User user = loggedIn(newPhone(), 5, "1");
        // Name and ID are set under the Store.class lock, as loggedIn sets its fields, because the
        // server's threads read the same Store.
        synchronized (Store.class) {
            user.realName = "张三";
            user.idNumber = "11010519491231002X";
        }
        open(NewMainActivity.class);
        // The add form fills its name from UserManager's basic info, so that info must be loaded
        // through the main screen before the form opens.
        until("the user's basic info", () -> UserManager.getInstance(UserManager.class).getUserBasicInfo() != null);
        AddCardActivity add = byAction(AddCardActivity.class, new Intent(ActivityManager.ADD_CARDACTIVITY));
        assertEquals("张三", input(add, R.id.add_card_name));
        typeKeys(add, R.id.add_card_bankcard, ICBC_CREDIT);
        typeKeys(add, R.id.add_card_cvn2, "123");
        typeKeys(add, R.id.add_card_term_of_validity, "1230");
        add.findViewById(R.id.add_card_statement_layout).performClick();
        // pick takes zero-based rows: rows 4 and 19 become billDay "5" and repaymentDay "20" in
        // the check at the end.
        pick(4);
        add.findViewById(R.id.add_card_repayment_layout).performClick();
        pick(19);
        askCode(add, R.id.add_card_phonenumber, R.id.addcard_obtain_btn, R.id.register_verification,
                user.mobilePhone, "bind:" + ICBC_CREDIT + ":" + user.mobilePhone);
        add.findViewById(R.id.add_card_lssuing_layout).performClick();
        pick(0);
        EditText validity = ((CustomEdittextView) add.findViewById(R.id.add_card_term_of_validity)).getEdtxt();
        // "12/" gives a month and no year, which the add button refuses below.
        validity.setText("12/"); // no year
        // The code request's message is still open after askCode. Waiting until no shown dialog is
        // showing makes the latest dialog, which shows reads, the new message.
        until("the code's message to go", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        add.findViewById(R.id.add_card_add_btn).performClick();
        shows("请输入正确的有效期（月／年）!");
        validity.setText("12/30");
        add.findViewById(R.id.add_card_add_btn).performClick();
        until("the screen closes", add::isFinishing);
        boolean added = false;
        // The server's card list is checked directly. With |=, one matching card is enough, and
        // the user is compared by identity.
        for (CardApi.Card card : CardApi.cards) {
            added |= card.user == user && card.number.equals(ICBC_CREDIT) && card.billDay.equals("5") && card.repaymentDay.equals("20");
        }
        assertTrue(added);
    }

    @Test
    public void aLongPressedCardIsDeletedOnConfirmAndTheListReloadsWithoutIt() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        Seed.card(user, ICBC_CREDIT);
        Seed.card(user, CMB_CREDIT);
        CardManageActivity screen = cardManage().get();
        final LinearLayout list = screen.findViewById(R.id.card_manage_content_layout);
        list.getChildAt(0).performLongClick();
        // The long press opens a popup window, and its tv_copy_txt item brings up the delete
        // confirmation.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_copy_txt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("是否要删除(" + ICBC_CREDIT + ")银行卡？"));
        // In this confirmation the update_version_dialog_cancel_btn button is the one that goes on
        // with the deletion.
        confirm.findViewById(R.id.update_version_dialog_cancel_btn).performClick();
        // The list reloads from the server. Only the second seeded card is left, so one child
        // remains.
        until("the list without it", () -> list.getChildCount() == 1);
        assertEquals("招商银行\n信用卡\n**** **** **** 3213\n", text(list));
    }

    @Test
    public void anotherSavingsCardBecomesTheWithdrawalCardByCodeAndTheCurrentOneSaysSo() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        Seed.card(user, ICBC_SAVINGS);
        CardApi.Card second = Seed.card(user, CCB_SAVINGS);
        CardManageActivity screen = cardManage().get();
        screen.findViewById(R.id.card_manage_savings_btn).performClick();
        final LinearLayout list = screen.findViewById(R.id.card_manage_content_layout);
        // The first seeded savings card starts with the withdrawal mark.
        assertEquals(R.mipmap.xz, mark(list, 0));
        list.getChildAt(1).findViewById(R.id.card_manage_savings_item_set_default_card).performClick();
        // Confirming sends a code request; the input box appears only after the reply, hence the
        // wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_version_dialog_cancel_btn).performClick();
        until("the code box", () -> ShadowDialog.getLatestDialog().findViewById(R.id.input_password_edt) != null);
        Dialog codeBox = ShadowDialog.getLatestDialog();
        assertTrue(text(codeBox.getWindow().getDecorView()).contains("验证码已发送到" + Store.mask(user.mobilePhone) + "手机上"));
        ((EditText) codeBox.findViewById(R.id.input_password_edt)).setText(Store.lastCode("card:" + second.key));
        // The marks swap: row 1 gets R.mipmap.xz and row 0 gets R.mipmap.xx.
        until("the mark on the second card", () -> mark(list, 1) == R.mipmap.xz && mark(list, 0) == R.mipmap.xx);
        // Tapping the current withdrawal card again only shows a message.
        list.getChildAt(1).findViewById(R.id.card_manage_savings_item_set_default_card).performClick();
        shows("已是提现卡！");
    }

    @Test
    public void cardDetailsFromAPlanScreenSaveNewBillAndRepaymentDays() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        Seed.card(user, ICBC_CREDIT).perfectBill = "1";
        RepaymentListActivity repayments = open(RepaymentListActivity.class);
        // The ListView is the first child of the container view.
        final ListView rows = (ListView) ((ViewGroup) repayments.findViewById(R.id.repaymen_content_listview)).getChildAt(0);
        // The wait is for an adapter holding two items; position 1 is then clicked with no view.
        until("the card row", () -> rows.getAdapter() != null && rows.getCount() == 2);
        rows.performItemClick(null, 1, 0);
        TransactionDetailsActivity plans = open(TransactionDetailsActivity.class, started(repayments, TransactionDetailsActivity.class));
        ModifyDataActivity details = cardDetails(plans);
        assertEquals("5日", ((TextView) details.findViewById(R.id.modify_data_bill_day_txt)).getText().toString());
        details.findViewById(R.id.modify_data_bill_day_layout).performClick();
        // Rows 9 and 24 give "10日" and "25日", as read back below.
        pick(9);
        details.findViewById(R.id.modify_data_repayment_day_layout).performClick();
        pick(24);
        details.findViewById(R.id.modify_data_confirm_btn).performClick();
        shows("修改成功");
        // Reopening the details screen reads the days back from the server rather than from the
        // edited screen.
        details = cardDetails(plans);
        assertEquals("10日", ((TextView) details.findViewById(R.id.modify_data_bill_day_txt)).getText().toString());
        assertEquals("25日", ((TextView) details.findViewById(R.id.modify_data_repayment_day_txt)).getText().toString());
    }

    /** Card management, opened from the user centre's 卡管理 as its gate opens it, once its list is in. */
    private static ActivityController<CardManageActivity> cardManage() {
        // The button is clicked on the user centre, and started polls until the centre actually
        // starts card management, so any check the centre makes first has time to finish.
        UserContentActivity centre = open(UserContentActivity.class);
        centre.findViewById(R.id.user_card_manage_btn).performClick();
        // The controller is returned rather than the activity, so reloaded can drive its
        // lifecycle.
        ActivityController<CardManageActivity> manage = Robolectric.buildActivity(CardManageActivity.class, started(centre, CardManageActivity.class)).setup();
        final LinearLayout list = manage.get().findViewById(R.id.card_manage_content_layout);
        // An empty list still holds its empty-view child, so a count above zero means the first
        // load is done either way.
        until("the card list", () -> list.getChildCount() > 0);
        return manage;
    }

    /** Back on card management: it reloads its list on restart; returns the reloaded list's text. */
    private static String reloaded(ActivityController<CardManageActivity> manage) {
        final String before = text(manage.get().findViewById(R.id.card_manage_content_layout));
        // Replays a return from another screen, which runs the restart path that reloads the list.
        manage.pause().stop().restart().start().resume();
        // If the reloaded text equals the earlier text, this wait fails after until's 8 s
        // deadline, so callers must change the cards first.
        until("the list reloads", () -> !text(manage.get().findViewById(R.id.card_manage_content_layout)).equals(before));
        return text(manage.get().findViewById(R.id.card_manage_content_layout));
    }

    private static CardManageAddCardActivity addCardScreen(Activity from, int button) {
        from.findViewById(button).performClick();
        return open(CardManageAddCardActivity.class, started(from, CardManageAddCardActivity.class));
    }

    /** Types the card number, taps 下一步 and waits for the form of its type. */
    private static void next(final Activity add, String number, final int form) {
        typeKeys(add, R.id.card_manage_add_card_number, number);
        add.findViewById(R.id.card_manage_add_card_next_btn).performClick();
        // isShown requires the form and every ancestor to be visible, so a hidden first step does
        // not count.
        until("the card's form", () -> add.findViewById(form).isShown());
    }

    /** CVN2 123, bill day 5日 and repayment day 20日. */
    private static void creditForm(Activity add) {
        typeKeys(add, R.id.card_manage_add_credit_card_cvn2, "123");
        add.findViewById(R.id.card_manage_add_credit_card_statement_layout).performClick();
        // Rows 4 and 19 give bill day 5 and repayment day 20.
        pick(4);
        add.findViewById(R.id.card_manage_add_credit_card_repayment_layout).performClick();
        pick(19);
    }

    /** Types the phone, asks for the code and types the code the stand-in sent. */
    private static void askCode(Activity screen, int phone, int button, int code, String number, String target) {
        typeKeys(screen, phone, number);
        screen.findViewById(button).performClick();
        // The prefix is matched within the latest dialog. Code is read only after this, once the
        // server has recorded it.
        shows("验证码已发送至");
        typeKeys(screen, code, Store.lastCode(target));
    }

    private static void confirmAdded(final Activity add, int button) {
        add.findViewById(button).performClick();
        shows("添加成功");
        // A successful add shows "添加成功" and then closes the screen.
        until("the screen closes", add::isFinishing);
    }

    /** The plan screen's ⋯ → 修改资料, opened once it shows the card. */
    private static ModifyDataActivity cardDetails(TransactionDetailsActivity plans) {
        plans.findViewById(R.id.transaction_details_other_select).performClick();
        // The ⋯ button opens a dialog, and its dialog_modify_data entry starts the details screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_modify_data).performClick();
        final ModifyDataActivity details = open(ModifyDataActivity.class, started(plans, ModifyDataActivity.class));
        // The card number field fills in after a reply, so the screen is returned only once it
        // equals ICBC_CREDIT.
        until("the card", () -> ((TextView) details.findViewById(R.id.modify_data_card_number)).getText().toString().equals(ICBC_CREDIT));
        return details;
    }

    /** Types key by key, so the fields' text watchers see each character. */
    private static void typeKeys(Activity screen, int field, String input) {
        // The cast to CustomEdittextView means these fields must be that view, unlike
        // AppTest.type, which also takes a plain EditText.
        EditText edit = ((CustomEdittextView) screen.findViewById(field)).getEdtxt();
        for (char c : input.toCharArray()) {
            // One append per character fires the field's watchers once for each key; for example,
            // "1230" becomes "12/30".
            edit.append(String.valueOf(c));
        }
    }

    private static String input(Activity screen, int field) {
        return ((CustomEdittextView) screen.findViewById(field)).getInput();
    }

    /** Picks a row of the list dialog showing (day pickers, bank picker, photo list). */
    private static void pick(int index) {
        // Clicks the zero-based row of the latest alert dialog, whichever list it shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** The withdrawal-card mark of a savings row. */
    private static int mark(LinearLayout list, int row) {
        // The mark is the first child of the row's set-default view. It is compared by the
        // resource id its background was created from, such as R.mipmap.xz or R.mipmap.xx.
        View mark = ((ViewGroup) list.getChildAt(row).findViewById(R.id.card_manage_savings_item_set_default_card)).getChildAt(0);
        return shadowOf(((ImageView) mark).getBackground()).getCreatedFromResId();
    }
}
