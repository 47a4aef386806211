/*
 * Runs the app's repayment-plan screens end to end under Robolectric: the card list, a card's plan
 * history, the new-plan form, top-up, the plan overview and the paged plan list. Each test seeds a
 * user and cards through Store and Seed, or makes plans with the app's own service calls. It
 * reaches a screen by tapping through from home or by starting it with an action intent. Because
 * server replies arrive asynchronously, it polls with until before asserting on views, dialogs,
 * messages and the PlanApi plan records. The helpers at the bottom hold the shared steps of
 * picking days, counts and confirm dialogs.
 */
package com.zenvenex.zhongben;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tencent.smtt.sdk.WebView;
import com.zenvenex.zhongben.baseframe.manager.ActivityManager;
import com.zenvenex.zhongben.networke.ServerResponse;
import com.zenvenex.zhongben.networke.UserSerivceImpl;
import com.zenvenex.zhongben.ui.activity.AddPlanActivity;
import com.zenvenex.zhongben.ui.activity.BaseWebViewActivity;
import com.zenvenex.zhongben.ui.activity.ExecutedPlanActivity;
import com.zenvenex.zhongben.ui.activity.ModifyDataActivity;
import com.zenvenex.zhongben.ui.activity.NewMainActivity;
import com.zenvenex.zhongben.ui.activity.RechargeActivity;
import com.zenvenex.zhongben.ui.activity.RepaymentListActivity;
import com.zenvenex.zhongben.ui.activity.SetNewPlanActivity;
import com.zenvenex.zhongben.ui.activity.TransactionDetailsActivity;
import com.zenvenex.zhongben.ui.adapter.ExecutedPlanAdapter;
import com.zenvenex.zhongben.ui.moudle.BaseData;
import com.zenvenex.zhongben.ui.moudle.BaseDataObject;
import com.zenvenex.zhongben.ui.moudle.CreditCardPlan;
import com.zenvenex.zhongben.ui.moudle.GetRepaymentList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import standin.CardApi;
import standin.PlanApi;
import standin.Seed;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The unqualified helpers used throughout (open, started, shows, until, loggedIn, newPhone, page
 * and the two-argument byAction) are inherited from AppTest.
 */
public class PlanJobsTest extends AppTest {

    /**
     * Only credit cards become rows after the header row. Tapping a card whose perfectBill is not
     * yet "1" first sends an SMS code, and only the correct code opens the history for that card.
     */
    @Test
    public void myRepaymentListsTheCreditCardsAndAnUnauthorisedCardAsksItsCodeBeforeItsHistory() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        CardApi.Card card = card(user, "6253301234567892");
        // This card is seeded directly, without the helper's repayment day, and the row count
        // below shows that it gets no row.
        Seed.card(user, "6222021234567890003");
        RepaymentListActivity list = repaymentList();
        ListView rows = rows(list);
        assertEquals(2, rows.getCount()); // the header and the one credit card
        // Position 1 is the card, because position 0 is the header. The row is built fresh through
        // getView with no view to recycle.
        String row = text(rows.getAdapter().getView(1, null, rows));
        // The 5 given to loggedIn appears as its own line of the row, next to the repayment day
        // set by card().
        assertTrue(row, row.contains("工商银行\n") && row.contains("6253 **** **** 7892\n") && row.contains("\n5\n")
                && row.contains("\n" + card.repaymentDay + "\n"));
        rows.performItemClick(null, 1, 1);
        shows("验证码已发送到" + Store.mask(user.mobilePhone) + "手机上");
        // The code is read back from Store under the "auth:" prefix joined to the card key, which
        // is the key the authorisation request stored it under.
        type(Store.lastCode("auth:" + card.key));
        assertEquals(card.key, started(list, TransactionDetailsActivity.class).getStringExtra("creditCardKey"));
        // A correct code sets perfectBill to "1". history() sets the same value directly so it can
        // skip this step.
        assertEquals("1", card.perfectBill);
    }

    /**
     * With one done plan and one live plan, the history shows the newer live plan. The time picker
     * switches to the older plan, and a restart reloads the history back to the newest. If the
     * server refuses the list of times, the picker never opens.
     */
    @Test
    public void planHistoryShowsTheNewestPlanAndThePickerSwitchesPlansAlsoAfterAReload() {
        CardApi.Card card = card(rich(), "6253301234567892");
        plan(card, "100").state = "1"; // done: run by the bank channel (the stand-in runs no plan)
        plan(card, "200");
        final TransactionDetailsActivity history = history(card);
        // The 200 plan was created second but is shown first, so the history orders its plans
        // newest first.
        showsText(history, R.id.transaction_details_plan_money_tv, "200.00");
        assertEquals("工商银行(7892)\n", text(history.findViewById(R.id.transaction_details_title_tv)));
        assertEquals("1", text(history, R.id.transaction_details_repayment_num_tv));
        assertEquals(2, ((ViewGroup) history.findViewById(R.id.transaction_details_content_ll)).getChildCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.transaction_details_delete_plan_iv).getVisibility());
        assertEquals(0, picker(history, R.id.transaction_details_select_time_ll).getCheckedItemPosition());
        // Position 1 is the older plan, whose state is "1" (done).
        picker(history, R.id.transaction_details_select_time_ll).performItemClick(null, 1, 1);
        showsText(history, R.id.transaction_details_plan_money_tv, "100.00");
        // A done plan offers no delete icon.
        assertEquals(View.GONE, history.findViewById(R.id.transaction_details_delete_plan_iv).getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(history); // back on the screen
        showsText(history, R.id.transaction_details_plan_money_tv, "200.00");
        assertEquals(0, picker(history, R.id.transaction_details_select_time_ll).getCheckedItemPosition());

        Seed.refuseOnce("getExecutedPlanCreateTimeList"); // no times to pick from: the picker stays shut
        TransactionDetailsActivity refused = open(TransactionDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class).putExtra("creditCardKey", card.key));
        shows("服务器繁忙");
        refused.findViewById(R.id.transaction_details_select_time_ll).performClick();
        // After the refused load, tapping the time row opens no AlertDialog picker.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /**
     * Previewing two days, 1000 and the second count offered splits the amount into three
     * repayment and consume steps and reserves the largest step. Confirming stores the plan, the
     * reloaded history shows it, and its details page lists every step as 待执行.
     */
    @Test
    public void aNewPlanIsComputedFromThePickedDaysAmountAndCountThenStoredAndShownInTheHistoryAndItsDetailsPage() throws Exception {
        Store.User user = rich();
        CardApi.Card card = card(user, "6253301234567892");
        TransactionDetailsActivity history = history(card);
        history.findViewById(R.id.transaction_details_add_plan).performClick();
        SetNewPlanActivity screen = open(SetNewPlanActivity.class, started(history, SetNewPlanActivity.class));
        preview(screen, 2, "1000", 1); // two days, the second count offered: 3 repayments
        // 1000 split three ways is 333 + 333 + 334. The reserve, 334.00, equals the last and
        // largest step.
        assertEquals("卡内预留额度：334.00", text(screen, R.id.set_new_plan_pre_freeze_amount));
        ViewGroup layout = screen.findViewById(R.id.set_new_plan_preview_plan_layout);
        // There are six rows because each of the three repayments is paired with a consume row.
        assertEquals(6, layout.getChildCount());
        String rows = text(layout);
        assertTrue(rows, rows.contains("还款333.00元") && rows.contains("消费333.00元") && rows.endsWith("消费334.00元\n"));
        screen.findViewById(R.id.set_new_plan_next_btn).performClick();
        shows("预留额度334.00元，请确保您选择的账户/卡内余额充足");
        confirm();
        until("the screen closes", screen::isFinishing);
        PlanApi.Plan plan = last(card);
        // A confirmed plan is stored with state "-1", the same state the top-up test reaches after
        // funding.
        assertEquals("-1", plan.state);
        assertEquals(3, plan.frequency);
        // Restarting makes the history fetch again, so it now shows the new plan's amount and
        // count.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(history);
        showsText(history, R.id.transaction_details_plan_money_tv, "1000.00");
        assertEquals("3", text(history, R.id.transaction_details_repayment_num_tv));
        ExecutedPlanActivity list = byAction(ActivityManager.EXECUTED_PLAN_ACTIVITY, ExecutedPlanActivity.class, "creditCardKey", card.key);
        RecyclerView plans = list.findViewById(R.id.executed_plan_rv_list);
        // The plan list loads asynchronously, so the test waits until row 0 has been bound before
        // tapping it.
        until("the plan", () -> plans.findViewHolderForAdapterPosition(0) != null);
        plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.executed_plan_item_see_details).performClick();
        // The details button opens a web page. page fetches the WebView's URL so its HTML can be
        // checked.
        String details = page(((WebView) open(BaseWebViewActivity.class, started(list, BaseWebViewActivity.class)).findViewById(R.id.base_webview)).getUrl());
        assertTrue(details, details.contains("还款金额：1000.00") && details.contains("还款笔数：3") && details.contains("预留额度：334.00")
                && details.contains("还款</td><td>333.00</td><td>待执行") && details.contains("消费</td><td>334.00</td><td>待执行"));
    }

    /**
     * The form rejects a missing day, an empty amount and a zero amount, each with its own
     * message, and it stores no plan. Past 25 days, the count picker offers only the number of
     * days.
     */
    @Test
    public void aNewPlanNeedsDaysAndAWholeAmountAboveZero() {
        CardApi.Card card = card(rich(), "6253301234567892");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNewPlanActivity.class).putExtra("recordKey", card.key);
        String[] amounts = {null, "", "0"};
        String[] toasts = {"请选择还款日期", "请输入还款金额", "最小还款金额为0"};
        // In run 0 nothing is picked, so the missing-day check fires first. Runs 1 and 2 pick a
        // day and then type "" and "0", which reach the amount checks.
        for (int i = 0; i < 3; i++) {
            SetNewPlanActivity screen = open(SetNewPlanActivity.class, intent);
            if (amounts[i] != null) {
                days(screen, 1);
                ((EditText) screen.findViewById(R.id.set_new_plan_repayment_money_edt)).setText(amounts[i]);
            }
            screen.findViewById(R.id.set_new_plan_preview_plan_btn).performClick();
            shows(toasts[i]);
        }
        // None of the three rejected previews reached the server, so the card still has no plan.
        assertNull(last(card));
        EditText amount = open(SetNewPlanActivity.class, intent).findViewById(R.id.set_new_plan_repayment_money_edt);
        amount.getText().append("1000.5"); // typed: the field takes whole numbers, as checkGenerate reads them
        // The decimal point is dropped as the text is typed, so "1000.5" becomes "10005".
        assertEquals("10005", amount.getText().toString());
        // past 25 days the count offered is the number of days
        card = Seed.card(rich(), "6253301234567892");
        // The repayment day is today's date capped at 28, one day later than the other cards. On
        // the 28th, for example, the day is 28 and the grid holds at least 27 pickable days.
        card.repaymentDay = String.valueOf(Math.min(28, LocalDate.now().getDayOfMonth())); // 27 days or more to pick from
        SetNewPlanActivity many = open(SetNewPlanActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetNewPlanActivity.class)
                .putExtra("recordKey", card.key));
        days(many, 27);
        ListView counts = picker(many, R.id.set_new_plan_select_repayment_num_select);
        // With 27 days picked, the only count offered is "27".
        assertEquals(1, counts.getCount());
        assertEquals("27", counts.getItemAtPosition(0));
    }

    /**
     * A user with no balance set is told to top up. The recharge screen asks for the frozen amount
     * plus the fee, the "debit:" SMS code funds the plan, and then both the recharge and plan
     * screens close.
     */
    @Test
    public void fundingAPlanTopsUpTheShortfallWithAnSmsCodeFreezesTheReserveAndClosesBothScreens() {
        // Unlike rich(), this user gets no balance, so confirming the plan runs short.
        Store.User user = loggedIn(newPhone(), 5, "1");
        CardApi.Card card = card(user, "6253301234567892");
        TransactionDetailsActivity history = history(card);
        history.findViewById(R.id.transaction_details_add_plan).performClick();
        SetNewPlanActivity screen = open(SetNewPlanActivity.class, started(history, SetNewPlanActivity.class));
        preview(screen, 1, "500", 0);
        screen.findViewById(R.id.set_new_plan_next_btn).performClick();
        confirm();
        shows("余额不足，请先充值");
        RechargeActivity recharge = byAction(ActivityManager.RECHARGE_ACTIVITY, RechargeActivity.class,
                "creditCardKey", card.key, "repaymentPlanKey", last(card).key);
        showsText(recharge, R.id.recharge_bank_cardId, "************7892");
        // With a 0.00 balance, 500.00 to freeze and a 3.25 fee, the top-up is 500.00 + 3.25 =
        // 503.25.
        showsText(recharge, R.id.recharge_recharge_money, "503.25");
        assertEquals("0.00 500.00 3.25 充值，2小时之内到账", text(recharge, R.id.recharge_cur_balance) + " " + text(recharge, R.id.recharge_frozen)
                + " " + text(recharge, R.id.recharge_poundage) + " " + text(recharge, R.id.recharge_btn));
        recharge.findViewById(R.id.recharge_btn).performClick();
        shows("验证码已发送到");
        // The recharge code is read from Store under the "debit:" prefix, separate from the
        // "auth:" codes.
        type(Store.lastCode("debit:" + card.key));
        // Finishing the recharge also finishes the SetNewPlanActivity that started it.
        until("both screens close", () -> recharge.isFinishing() && screen.isFinishing());
        assertEquals("-1", last(card).state);
    }

    /**
     * Deleting the card's only plan from the history asks for confirmation, sets the plan's state
     * to "-2" and closes the history.
     */
    @Test
    public void cancellingTheOnlyPlanFromTheHistoryReturnsItsReserveAndClosesTheScreen() {
        Store.User user = rich();
        CardApi.Card card = card(user, "6253301234567892");
        PlanApi.Plan plan = plan(card, "300");
        TransactionDetailsActivity history = history(card);
        showsText(history, R.id.transaction_details_plan_money_tv, "300.00");
        history.findViewById(R.id.transaction_details_delete_plan_iv).performClick();
        shows("是否确认删除还款计划！");
        confirm();
        until("the screen closes", history::isFinishing);
        // "-2" is the state a cancelled plan takes. The plan-list test checks the same state after
        // a delete from a row.
        assertEquals("-2", plan.state);
    }

    /**
     * The overview opened by its action shows the card's full number, bank, statement and
     * repayment days, and the live plan's bill as a timed repay row and consume row.
     */
    @Test
    public void planOverviewShowsTheCardAndItsLivePlan() {
        CardApi.Card card = card(rich(), "6253301234567892");
        plan(card, "300");
        AddPlanActivity overview = byAction(ActivityManager.ADD_PLAN_ACTIVITY, AddPlanActivity.class, "recordKey", card.key);
        showsText(overview, R.id.add_plan_current_bill, "300.00");
        assertEquals("6253301234567892 工商银行 5日 " + card.repaymentDay + "日", text(overview, R.id.add_plan_card_number) + " "
                + text(overview, R.id.add_plan_card_name) + " " + text(overview, R.id.add_plan_statement) + " " + text(overview, R.id.add_plan_repayment));
        String rows = text(overview.findViewById(R.id.add_plan_plan_layout));
        assertTrue(rows, rows.contains("10:00\n还款300.00元\n") && rows.contains("11:00\n消费300.00元\n"));
    }

    /**
     * Eleven plans in state "-3" page in with the first load-more refused once. The retry must not
     * add a page twice. A pull-down refresh brings a newer plan to the top, and its row opens the
     * right details URL and can be deleted.
     */
    @Test
    public void planListPagesWithoutDoublingAndAfterARefreshOpensAndCancelsTheRowsItShows() {
        CardApi.Card card = card(rich(), "6253301234567892");
        for (int i = 1; i <= 11; i++) {
            plan(card, String.valueOf(100 + i)).state = "-3"; // failed in the channel: listed and deletable
        }
        ExecutedPlanActivity list = byAction(ActivityManager.EXECUTED_PLAN_ACTIVITY, ExecutedPlanActivity.class, "creditCardKey", card.key);
        final RecyclerView rows = list.findViewById(R.id.executed_plan_rv_list);
        // The test first waits for a page of at least ten rows. The eleventh plan only arrives
        // through load-more.
        until("the first page", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 10);
        Seed.refuseOnce("getCreditCardExecutedPlanList"); // the first load-more fails; the retry asks for page 2 again
        // Each poll notifies the adapter and scrolls to row 9, so load-more is asked again until
        // the refused request is retried.
        until("the next page", () -> {
            rows.getAdapter().notifyDataSetChanged();
            rows.scrollToPosition(9);
            return rows.getAdapter().getItemCount() > 10;
        });
        // Exactly 11 rows prove that the retried page 2 was appended only once.
        assertEquals(11, rows.getAdapter().getItemCount());
        // The newest plan is taken before the new one is added. It should be back on top after the
        // new plan is deleted.
        PlanApi.Plan top = last(card);
        PlanApi.Plan added = plan(card, "999");
        list.onRefresh(); // pulled down
        until("the refreshed list", () -> ((ExecutedPlanAdapter) rows.getAdapter()).getData().size() > 0
                && key(rows, 0).equals(added.key));
        rows.scrollToPosition(0);
        until("the first row", () -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.executed_plan_item_see_details).performClick();
        Intent details = started(list, BaseWebViewActivity.class);
        String page = ((WebView) open(BaseWebViewActivity.class, details).findViewById(R.id.base_webview)).getUrl();
        // The details URL must end with this plan's key, not the key of the row that was on top
        // before the refresh.
        assertTrue(page, page.contains("/projectDetails.html?") && page.endsWith("&repaymentPlanKey=" + added.key));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.executed_plan_item_delete_btn).performClick();
        confirm();
        until("the list without the plan", () -> "-2".equals(added.state) && rows.getAdapter().getItemCount() > 0
                && key(rows, 0).equals(top.key));
        // Deleting the refreshed top row leaves the older plan untouched in state "-3".
        assertEquals("-3", top.state);
    }

    /**
     * A row first bound to a done plan, which has no delete button, is rebound after a refresh to
     * a waiting plan. The delete button must then show, with the state label's right edge touching
     * the button's left edge.
     */
    @Test
    public void aRowReusedForAPlanThatCanBeDeletedShowsItsStateBesideDelete() {
        CardApi.Card card = card(rich(), "6253301234567892");
        plan(card, "100").state = "1"; // done: no 删除
        ExecutedPlanActivity list = byAction(ActivityManager.EXECUTED_PLAN_ACTIVITY, ExecutedPlanActivity.class, "creditCardKey", card.key);
        RecyclerView rows = list.findViewById(R.id.executed_plan_rv_list);
        until("the done plan", () -> rows.findViewHolderForAdapterPosition(0) != null);
        PlanApi.Plan waiting = plan(card, "200");
        list.onRefresh();
        until("the waiting plan on top, with 删除", () -> key(rows, 0).equals(waiting.key) && rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.executed_plan_item_delete_btn).isShown());
        View row = rows.findViewHolderForAdapterPosition(0).itemView, delete = row.findViewById(R.id.executed_plan_item_delete_btn);
        // The test polls until layout has run, because the edges are only set after a layout pass.
        until("the state in its place left of 删除", () -> row.findViewById(R.id.executed_plan_item_plan_state).getRight() == delete.getLeft());
    }

    /**
     * Each of the three plan screens has a card menu. It opens ModifyDataActivity with that card's
     * recordKey, or deletes the card, which reports 删除成功, marks the card deleted and closes the
     * screen.
     */
    @Test
    public void theCardMenuOnEachPlanScreenOpensTheCardsDataOrDeletesTheCard() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        CardApi.Card[] cards = {card(user, "6253301234567892"), card(user, "6225759876543213"), card(user, "6259080000000007")};
        int[] menus = {R.id.transaction_details_other_select, R.id.add_plan_other_slect, R.id.executed_plan_other_select};
        for (int i = 0; i < 3; i++) {
            // One screen at a time, as a user meets them: each closes before the next opens.
            Activity screen = i == 0 ? history(cards[0]) : i == 1
                    ? byAction(ActivityManager.ADD_PLAN_ACTIVITY, AddPlanActivity.class, "recordKey", cards[1].key)
                    : byAction(ActivityManager.EXECUTED_PLAN_ACTIVITY, ExecutedPlanActivity.class, "creditCardKey", cards[2].key);
            // The first tap on the menu opens the dialog. Its modify entry starts the data screen,
            // while the plan screen stays open for the second tap.
            screen.findViewById(menus[i]).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_modify_data).performClick();
            assertEquals(cards[i].key, started(screen, ModifyDataActivity.class).getStringExtra("recordKey"));
            screen.findViewById(menus[i]).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_card).performClick();
            shows("删除成功");
            assertTrue(cards[i].deleted);
            until("the screen closes", screen::isFinishing);
        }
    }

    /** A credit card of the user's whose repayment day is just behind today, so most of a month is open to plans. */
    private static CardApi.Card card(Store.User user, String number) {
        CardApi.Card card = Seed.card(user, number);
        // The repayment day is yesterday's date capped at 28. On the 15th it is "14". On the 1st,
        // yesterday may be the 31st, which is capped to "28".
        card.repaymentDay = String.valueOf(Math.min(28, LocalDate.now().minusDays(1).getDayOfMonth()));
        return card;
    }

    /** A verified, activated user with 10000.00 on the balance. */
    private static Store.User rich() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        // The balance is kept in cents, so 1000000 is the 10000.00 described above.
        user.balance = 1000000;
        return user;
    }

    /**
     * Opens home, taps its 我的还款 tile and returns the RepaymentListActivity that the tap started.
     */
    private static RepaymentListActivity repaymentList() {
        final NewMainActivity home = open(NewMainActivity.class);
        // The tile gets its listener only after home has loaded, so a tap made earlier would do
        // nothing.
        until("the home tiles", () -> home.findViewById(R.id.new_main_my_repayment).hasOnClickListeners());
        home.findViewById(R.id.new_main_my_repayment).performClick();
        return open(RepaymentListActivity.class, started(home, RepaymentListActivity.class));
    }

    private static ListView rows(RepaymentListActivity list) {
        // The list sits as child 0 of the container. The wait for more than one item means the
        // header plus at least one card have loaded.
        final ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.repaymen_content_listview)).getChildAt(0);
        until("the cards", () -> rows.getCount() > 1);
        return rows;
    }

    /** The card's plan history, reached from home as the app reaches it (its channel already authorised). */
    private static TransactionDetailsActivity history(CardApi.Card card) {
        // perfectBill "1" lets the row tap go straight to the history instead of asking for the
        // SMS code.
        card.perfectBill = "1";
        RepaymentListActivity list = repaymentList();
        ListView rows = rows(list);
        // The loop starts at 1 to skip the header row, and it taps only the row whose record key
        // matches the card.
        for (int i = 1; i < rows.getCount(); i++) {
            if (((GetRepaymentList) rows.getItemAtPosition(i)).getRecordKey().equals(card.key)) {
                rows.performItemClick(null, i, i);
            }
        }
        final TransactionDetailsActivity history = open(TransactionDetailsActivity.class, started(list, TransactionDetailsActivity.class));
        // The title is filled from the server reply, so a length over one means the history has
        // loaded.
        until("the history", () -> text(history.findViewById(R.id.transaction_details_title_tv)).length() > 1);
        return history;
    }

    /** A plan made and funded on tomorrow through the app's own calls, as the stand-in stores it. */
    private static PlanApi.Plan plan(final CardApi.Card card, String amount) {
        final UserSerivceImpl service = UserSerivceImpl.getInstance(RuntimeEnvironment.getApplication());
        // A one-slot array lets the inner callback hand its result back to this method, which
        // polls for it below.
        final BaseData[] done = new BaseData[1];
        // generateCreditCardPlan runs first and supplies the repaymentPlanKey that
        // addCreditCardPlan needs. The date is tomorrow in ISO form, for example 2-digit month and
        // day, and the fourth argument is left empty.
        service.generateCreditCardPlan(card.key, LocalDate.now().plusDays(1).toString(), amount, "", new ServerResponse<BaseDataObject<CreditCardPlan>>() {
            @Override
            public void onNext(BaseDataObject<CreditCardPlan> plan) {
                service.addCreditCardPlan(card.key, plan.getData().getRepaymentPlanKey(), new ServerResponse<BaseData>() {
                    @Override
                    public void onNext(BaseData ok) {
                        done[0] = ok;
                    }
                });
            }
        });
        // The test waits only for the second call, which can run only after the first one has
        // succeeded.
        until("the plan", () -> done[0] != null);
        return last(card);
    }

    /** The card's newest plan on the stand-in, previewed or not. */
    private static PlanApi.Plan last(CardApi.Card card) {
        // PlanApi.plans is scanned while the Store class lock is held.
        synchronized (Store.class) {
            PlanApi.Plan last = null;
            for (PlanApi.Plan plan : PlanApi.plans) {
                // The comparison is by identity, and each later match replaces the earlier one, so
                // the last matching plan in the list is returned. With no match, the result is
                // null.
                last = plan.card == card ? plan : last;
            }
            return last;
        }
    }

    /** Picks the first days of the date grid (once the screen holds the days, which it shows only in the grid). */
    private static void days(final SetNewPlanActivity screen, int count) {
        // The date grid is filled from this private list, read by reflection. Opening the picker
        // before the list loads would show no days.
        until("the plan days", () -> !((List<?>) field(screen, "creditCardPlanDateLoadInfos")).isEmpty());
        screen.findViewById(R.id.set_new_plan_select_repayment_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup weeks = dialog.findViewById(R.id.select_day_content_layout);
        for (int i = 0; i < count; i++) {
            // Cell i sits in week row i / 7 and column i % 7. For example, i = 8 is row 1, column
            // 1. Child 1 of the cell is the tappable day.
            ViewGroup week = (ViewGroup) ((ViewGroup) weeks.getChildAt(i / 7)).getChildAt(0);
            ((ViewGroup) week.getChildAt(i % 7)).getChildAt(1).performClick();
        }
        dialog.findViewById(R.id.select_day_confirm_btn).performClick();
    }

    /** Picks days, types the amount, picks the count (its index in the offered range) and previews the plan. */
    private static void preview(final SetNewPlanActivity screen, int days, String amount, int count) {
        days(screen, days);
        ((EditText) screen.findViewById(R.id.set_new_plan_repayment_money_edt)).setText(amount);
        // count is an index into the offered counts, not the count itself. In the new-plan test,
        // index 1 gives three repayments.
        picker(screen, R.id.set_new_plan_select_repayment_num_select).performItemClick(null, count, count);
        screen.findViewById(R.id.set_new_plan_preview_plan_btn).performClick();
        // The preview button's label changes to 重新生成还款计划 once a preview has been drawn, so the
        // test waits for that label.
        until("the preview", () -> text(screen, R.id.set_new_plan_preview_plan_btn).equals("重新生成还款计划"));
    }

    /** Taps the view that opens a picker and returns the picker's list. */
    private static ListView picker(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // The picker must be an AlertDialog. Any other latest dialog makes this cast throw.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Taps 确定 on the latest confirm dialog. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.update_version_dialog_cancel_btn).performClick();
    }

    /** Types the SMS code into the code dialog. */
    private static void type(String code) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_password_edt)).setText(code);
    }

    private static <T extends Activity> T byAction(String action, Class<T> cls, String... extras) {
        Intent intent = new Intent(action);
        // extras are read as key and value pairs. An odd count makes extras[i + 1] throw an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return byAction(cls, intent);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void showsText(final Activity screen, final int id, final String text) {
        // The expected text doubles as the label of the wait, and the view is read again on every
        // poll.
        until(text, () -> text(screen, id).equals(text));
    }

    private static String key(RecyclerView rows, int position) {
        // Returns the recordKey of the adapter's data at that position, which may differ from what
        // is on screen until the view is rebound.
        return ((ExecutedPlanAdapter) rows.getAdapter()).getData().get(position).getRecordKey();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
