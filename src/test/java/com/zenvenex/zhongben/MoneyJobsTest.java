/*
 * Exercises the money screens against a local HTTP server from the standin package. Each test logs
 * in a fresh user and seeds cards through Seed. History is built through call, which posts form
 * requests straight to the server's .ashx endpoints. Screens are opened by clicking through home
 * or the user centre (tile, fromUserCentre) or directly by intent. The checks read text views,
 * adapter data, the server's MoneyApi.bills and Store users. Server amounts are kept in cents, so
 * 500 typed yuan becomes 50000. Every wait goes through until, because the screens fill
 * asynchronously.
 */
package com.zenvenex.zhongben;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zenvenex.zhongben.baseframe.manager.ActivityManager;
import com.zenvenex.zhongben.ui.activity.BalanceRechargeActivity;
import com.zenvenex.zhongben.ui.activity.CardManageAddCardActivity;
import com.zenvenex.zhongben.ui.activity.CardPlanActivity;
import com.zenvenex.zhongben.ui.activity.CardPlanDetailsActivity;
import com.zenvenex.zhongben.ui.activity.MyAccountActivity;
import com.zenvenex.zhongben.ui.activity.MyAccountDetailsActivity;
import com.zenvenex.zhongben.ui.activity.MyBalanceActivity;
import com.zenvenex.zhongben.ui.activity.NewMainActivity;
import com.zenvenex.zhongben.ui.activity.PresentApplicationActivity;
import com.zenvenex.zhongben.ui.activity.ProfitActivity;
import com.zenvenex.zhongben.ui.activity.RechargeOrWithdrawalsActivity;
import com.zenvenex.zhongben.ui.activity.UserContentActivity;
import com.zenvenex.zhongben.ui.moudle.BillData;
import com.zenvenex.zhongben.ui.moudle.UserIncomeBean;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.CardApi;
import standin.MoneyApi;
import standin.Seed;
import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyJobsTest extends AppTest {
    /**
     * A 16-digit credit number and a 19-digit savings number; the screens mask all but the last
     * four digits, 7892 and 3338.
     */
    private static final String CREDIT = "6253301234567892", SAVINGS = "6217001111222233338";

    @Test
    public void myBillsListTheCreditCardsAndACardsBillLinesPageByPage() throws Exception {
        Store.User user = loggedIn(newPhone(), 5, "1");
        CardApi.Card credit = Seed.card(user, CREDIT);
        Seed.card(user, SAVINGS);
        // Eleven recharges of 100 up to 1100, one more than a page of ten, so the second page
        // holds exactly one row.
        for (int i = 1; i <= 11; i++) {
            recharge(user, credit, i + "00");
        }
        CardPlanActivity cards = open(CardPlanActivity.class, tile(R.id.new_main_my_bill, CardPlanActivity.class));
        LinearLayout list = cards.findViewById(R.id.card_plan_content_layout);
        until("the credit cards", () -> list.getChildCount() > 0);
        // Only the credit card is listed, though a savings card was also seeded.
        assertEquals(1, list.getChildCount());
        assertTrue(text(list).contains("工商银行"));
        list.getChildAt(0).performClick();
        CardPlanDetailsActivity details = open(CardPlanDetailsActivity.class, started(cards, CardPlanDetailsActivity.class));
        RecyclerView rows = details.findViewById(R.id.card_plan_content_rv_list);
        // Rows come newest first, so the first page opens with the 1100 recharge, shown as a debit
        // from the card.
        List<BillData> bills = loaded(rows, 10);
        assertEquals("余额充值 -1100.00", bills.get(0).getDetailType() + " " + bills.get(0).getVariableAmount());
        // Scrolling to the end loads the eleventh and oldest row, the 100 recharge.
        bills = loaded(rows, 11);
        assertEquals("-100.00", bills.get(10).getVariableAmount());
        recharge(user, credit, "1200");
        // After a new bill, refresh must reload from page one: the 1200 bill comes first and the
        // list is back to ten rows, not twelve.
        details.onRefresh();
        until("the refreshed first page", () -> "-1200.00".equals(((BillData) data(rows).get(0)).getVariableAmount()));
        assertEquals(10, data(rows).size());
    }

    @Test
    public void accountDetailsListTheLedgerPageByPage() throws Exception {
        Store.User user = loggedIn(newPhone(), 5, "1");
        CardApi.Card credit = Seed.card(user, CREDIT);
        Seed.card(user, SAVINGS);
        // Recharges of 10 up to 110 sum to 660, so the newest ledger row is +110.00 with balance
        // 660.00 and the oldest has balance 10.00.
        for (int i = 1; i <= 11; i++) {
            recharge(user, credit, i + "0");
        }
        MyAccountDetailsActivity details = open(MyAccountDetailsActivity.class, tile(R.id.new_main_my_account, MyAccountDetailsActivity.class));
        RecyclerView rows = details.findViewById(R.id.my_account_details_rv_list);
        List<BillData> bills = loaded(rows, 10);
        BillData first = bills.get(0);
        assertEquals("充值 +110.00 660.00", first.getDetailType() + " " + first.getVariableAmount() + " " + first.getCurrentBalance());
        assertTrue(text(rows).contains("+110.00"));
        bills = loaded(rows, 11);
        assertEquals("10.00", bills.get(10).getCurrentBalance());
        // A withdrawal of 60 made directly on the server; after the refresh it must be the newest
        // row.
        call(user, "addWithdrawals", "cashWithdrawal", "60", "cardKey", "");
        details.onRefresh();
        until("the refreshed first page", () -> "提现".equals(((BillData) data(rows).get(0)).getDetailType()));
    }

    @Test
    public void accountOverviewShowsWithdrawableAndInPlanAmountsAndOpensDetailsAndWithdrawal() throws Exception {
        Store.User user = loggedIn(newPhone(), 5, "1");
        CardApi.Card credit = Seed.card(user, CREDIT);
        // Recharging 2000 and then reserving a 1000.00 plan with a 6.50 fee leaves 2000 - 1000 -
        // 6.50 = 993.50 withdrawable and 1000.00 in the plan.
        recharge(user, credit, "2000");
        fundPlan(user, credit);
        // Opened through the action string in ActivityManager rather than through its class.
        MyAccountActivity account = byAction(MyAccountActivity.class, new Intent(ActivityManager.MY_ACCOUNT_ACTIVITY));
        until("the amounts", () -> !shown(account, R.id.my_account_in).isEmpty());
        assertEquals("993.50", shown(account, R.id.my_account_can));
        assertEquals("1000.00", shown(account, R.id.my_account_in));
        account.findViewById(R.id.my_account_details).performClick();
        started(account, MyAccountDetailsActivity.class);
        account.findViewById(R.id.my_account_present_btn).performClick();
        started(account, PresentApplicationActivity.class);
    }

    @Test
    public void myBalanceShowsTheAmountsAndOpensTopUp() throws Exception {
        Store.User user = loggedIn(newPhone(), 5, "1");
        recharge(user, Seed.card(user, CREDIT), "300");
        MyBalanceActivity balance = open(MyBalanceActivity.class, fromUserCentre(R.id.user_balance_btn, MyBalanceActivity.class));
        until("the balance", () -> !shown(balance, R.id.balance_recharge_can).isEmpty());
        // Balance 300 from the recharge; the second amount is zero because no plan exists.
        assertEquals("￥300.00", shown(balance, R.id.balance_recharge_can));
        assertEquals("￥0.00", shown(balance, R.id.balance_recharge_in));
        balance.findViewById(R.id.balance_recharge_btn).performClick();
        started(balance, BalanceRechargeActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the logo and the label measured as drawn
    public void topUpFromAPickedSavingsCardRaisesTheBalanceAndWritesBills() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        Seed.card(user, CREDIT);
        CardApi.Card savings = Seed.card(user, SAVINGS);
        MyBalanceActivity balance = open(MyBalanceActivity.class);
        balance.findViewById(R.id.balance_recharge_btn).performClick();
        BalanceRechargeActivity topUp = open(BalanceRechargeActivity.class, started(balance, BalanceRechargeActivity.class));
        until("the default card", () -> !shown(topUp, R.id.recharge_balance_bank_cardId).isEmpty());
        // The credit card is picked by default, masked to 12 stars and its last four digits.
        assertEquals("************7892", shown(topUp, R.id.recharge_balance_bank_cardId));
        // Native graphics mode gives real widths and positions, so the logo's left edge can be
        // required to lie at or past the label's right edge.
        int[] label = new int[2], logo = new int[2];
        topUp.findViewById(R.id.recharge_balance_label).getLocationInWindow(label);
        topUp.findViewById(R.id.recharge_balance_bank_icon).getLocationInWindow(logo);
        assertTrue("the logo beside the label", logo[0] >= label[0] + topUp.findViewById(R.id.recharge_balance_label).getWidth());
        topUp.findViewById(R.id.recharge_balance_select_bank).performClick();
        // The bank picker is a popup window; its savings tab and then its first row select the
        // savings card, masked to 15 stars and 3338.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        picker.findViewById(R.id.bank_select_savings_deposit_card).performClick();
        ((LinearLayout) picker.findViewById(R.id.lv_bankcard)).getChildAt(0).performClick();
        assertEquals("***************3338", shown(topUp, R.id.recharge_balance_bank_cardId));
        type(topUp, R.id.recharge_balance_input_money, "500");
        touch(topUp, R.id.recharge_balance_next_btn);
        // The code is read under the savings card's debit: key, because the top-up now draws from
        // that card.
        code(savings, true);
        shows("充值成功");
        // 500 yuan in cents.
        assertEquals(50000, user.balance);
        // Two rows are written: the ledger credit last, with no card and balance 50000, and before
        // it the debit on the savings card.
        MoneyApi.Bill ledger = bill(1), cardBill = bill(2);
        assertEquals("充值 50000 50000 null", ledger.detailType + " " + ledger.amount + " " + ledger.balance + " " + ledger.card);
        assertEquals("余额充值 -50000", cardBill.detailType + " " + cardBill.amount);
        assertEquals(savings, cardBill.card);
        until("the screen closes", topUp::isFinishing);
        // Restarting the balance screen makes it reload its amounts, and they now show 500.00.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(balance);
        until("the new balance", () -> "￥500.00".equals(shown(balance, R.id.balance_recharge_can)));
    }

    @Test
    public void cardToCardTransferTakesFromTheSourceAndPaysTheSettlementCard() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        CardApi.Card credit = Seed.card(user, CREDIT), savings = Seed.card(user, SAVINGS);
        RechargeOrWithdrawalsActivity transfer = open(RechargeOrWithdrawalsActivity.class,
                tile(R.id.new_main_my_recharge, RechargeOrWithdrawalsActivity.class));
        until("both cards", () -> !shown(transfer, R.id.rw_withdraw_bank_name).isEmpty()
                && !shown(transfer, R.id.rw_recharge_bank_name).isEmpty());
        // The recharge side shows the credit card's bank and the withdraw side the savings card's
        // bank.
        assertTrue(text(transfer.findViewById(R.id.rw_recharge_select_bank)).contains("工商银行"));
        assertTrue(text(transfer.findViewById(R.id.rw_withdraw_select_bank)).contains("建设银行"));
        type(transfer, R.id.rw_in_recharge_money, "500");
        transfer.findViewById(R.id.rw_recharge_btn).performClick();
        code(credit, true);
        shows("提交成功，2小时内到账");
        // 500 moves from the credit card to the savings card: the debit row sits on the credit
        // card, the newest row on savings, and the account balance stays 0.
        MoneyApi.Bill out = bill(2), in = bill(1);
        assertEquals("刷卡转出 -50000", out.detailType + " " + out.amount);
        assertEquals(credit, out.card);
        assertEquals(savings, in.card);
        assertEquals(0, user.balance);
    }

    @Test
    public void withdrawalFromUserCentreLowersTheBalanceToTheSettlementCard() throws Exception {
        Store.User user = loggedIn(newPhone(), 5, "1");
        // The balance is 80000 cents, so withdrawing 300 leaves 50000.
        recharge(user, Seed.card(user, CREDIT), "800");
        CardApi.Card savings = Seed.card(user, SAVINGS);
        PresentApplicationActivity present = open(PresentApplicationActivity.class,
                fromUserCentre(R.id.user_content_present_application_btn, PresentApplicationActivity.class));
        until("the settlement card", () -> !shown(present, R.id.present_application_card).isEmpty());
        // The settlement card shows as the bank name with the savings card's last four digits.
        assertEquals("建设银行(3338)", shown(present, R.id.present_application_card));
        assertEquals("800.00", shown(present, R.id.present_application_can));
        type(present, R.id.present_application_input_money, "300");
        touch(present, R.id.present_application_btn);
        shows("提现申请已提交");
        assertEquals(50000, user.balance);
        MoneyApi.Bill payout = bill(1);
        // The payout row carries 30000 cents with detailState 0 and points at the savings card.
        assertEquals("提现到账 30000 0", payout.detailType + " " + payout.amount + " " + payout.detailState);
        assertEquals(savings, payout.card);
        until("the screen closes", present::isFinishing);
    }

    @Test
    public void myIncomeShowsAFriendsFeeSharesPageByPageAndWithdrawsThem() throws Exception {
        Store.User user = loggedIn(newPhone(), 5, "1");
        Seed.card(user, SAVINGS);
        Store.User friend;
        // The friend is created under the Store lock with user.userKey as the third argument, and
        // the user later sees the friend's fee shares as income.
        synchronized (Store.class) {
            friend = Store.addUser(newPhone(), "pass1234", user.userKey);
            friend.userStatus = 5;
            friend.isPayment = "1";
        }
        CardApi.Card card = Seed.card(friend, CREDIT);
        recharge(friend, card, "2000");
        // Each plan is funded and cancelled at once; 21 of them give 21 share rows and 27.30 in
        // total, which is 1.30 per plan.
        for (int i = 0; i < 21; i++) {
            call(friend, "cancelCreditCardPlan", "creditCardPlanKey", fundPlan(friend, card));
        }
        ProfitActivity profit = open(ProfitActivity.class, fromUserCentre(R.id.user_content_profit, ProfitActivity.class));
        RecyclerView rows = profit.findViewById(R.id.profit_content_rv_list);
        loaded(rows, 10);
        assertTrue(text(rows).contains("服务费分润"));
        assertEquals("27.30", shown(profit, R.id.profit_totalIncome));
        assertEquals("27.30", shown(profit, R.id.profit_availableIncome));
        loaded(rows, 20);
        // After the refused refresh, loading on must reach exactly 21 rows.
        refusedRefresh(profit, rows, R.id.profit_content_swipe, "getUserIncomeList");
        loaded(rows, 21); // the last page, once
        profit.findViewById(R.id.profit_withdrawals_btn).performClick();
        PresentApplicationActivity present = open(PresentApplicationActivity.class, started(profit, PresentApplicationActivity.class));
        assertEquals("27.30", shown(present, R.id.present_application_can));
        // Withdrawing 10 of the 27.30 income leaves 17.30, which is 1730 in cents; the total
        // income stays 27.30.
        type(present, R.id.present_application_input_money, "10");
        present.findViewById(R.id.present_application_btn).performClick();
        shows("提现申请已提交");
        assertEquals(1730, user.availableIncome);
        profit.onRefresh();
        until("the withdrawal on top", () -> "提现".equals(((UserIncomeBean.InComeRecord) data(rows).get(0)).getOperationTypeShow()));
        assertEquals("17.30", shown(profit, R.id.profit_availableIncome));
        assertEquals("27.30", shown(profit, R.id.profit_totalIncome));
    }

    @Test
    public void topUpChecksTheAmountAndCardAndTheServerRefusesAWrongCode() {
        Store.User user = loggedIn(newPhone(), 5, "1");
        BalanceRechargeActivity topUp = open(BalanceRechargeActivity.class);
        // With no card on file, the no-card text shows; the next button checks the amount first
        // and only then the card.
        until("no card", () -> topUp.findViewById(R.id.recharge_balance_nocard_txt).getVisibility() == View.VISIBLE);
        topUp.findViewById(R.id.recharge_balance_next_btn).performClick();
        shows("请输入充值金额");
        hudGone();
        type(topUp, R.id.recharge_balance_input_money, "100");
        topUp.findViewById(R.id.recharge_balance_next_btn).performClick();
        shows("请先添加信用卡");
        topUp.findViewById(R.id.recharge_balance_select_bank).performClick();
        Intent add = started(topUp, CardManageAddCardActivity.class);
        CardApi.Card credit = Seed.card(user, CREDIT);
        // The card is seeded on the server before the add-card result comes back, so the screen's
        // reload finds it.
        shadowOf(topUp).receiveResult(add, Activity.RESULT_OK, null);
        until("the added card", () -> !shown(topUp, R.id.recharge_balance_bank_cardId).isEmpty());
        hudGone();
        topUp.findViewById(R.id.recharge_balance_next_btn).performClick();
        // The server refuses the wrong code, and the balance stays 0.
        code(credit, false);
        shows("验证码错误");
        assertEquals(0, user.balance);
    }

    @Test
    public void transferAndWithdrawalCheckTheAmountAndTheServerRefusesMoreThanIsAvailable() throws Exception {
        Store.User user = loggedIn(newPhone(), 5, "1");
        CardApi.Card credit = Seed.card(user, CREDIT);
        Seed.card(user, SAVINGS);
        MyAccountActivity account = open(MyAccountActivity.class, new Intent(ActivityManager.MY_ACCOUNT_ACTIVITY));
        until("the amounts", () -> !shown(account, R.id.my_account_can).isEmpty());
        // With nothing withdrawable, the withdrawal button gets no click listener.
        assertFalse(account.findViewById(R.id.my_account_present_btn).hasOnClickListeners());
        RechargeOrWithdrawalsActivity transfer = open(RechargeOrWithdrawalsActivity.class);
        until("the cards", () -> !shown(transfer, R.id.rw_withdraw_bank_name).isEmpty()
                && !shown(transfer, R.id.rw_recharge_bank_name).isEmpty());
        // 349 is one under the minimum and is refused with the 350 message.
        type(transfer, R.id.rw_in_recharge_money, "349");
        transfer.findViewById(R.id.rw_recharge_btn).performClick();
        shows("最小提现金额为350！");

        recharge(user, credit, "100");
        PresentApplicationActivity present = open(PresentApplicationActivity.class);
        until("the settlement card", () -> !shown(present, R.id.present_application_card).isEmpty());
        present.findViewById(R.id.present_application_btn).performClick();
        shows("请输入提现金额");
        hudGone();
        // 100.01 is one cent over the 100 balance; it is refused, and the balance stays 10000
        // cents.
        type(present, R.id.present_application_input_money, "100.01");
        present.findViewById(R.id.present_application_btn).performClick();
        shows("可提现余额不足");
        assertEquals(10000, user.balance);

        PresentApplicationActivity profit = open(PresentApplicationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PresentApplicationActivity.class).putExtra("available", "0.00"));
        until("the settlement card", () -> !shown(profit, R.id.present_application_card).isEmpty());
        type(profit, R.id.present_application_input_money, "1");
        profit.findViewById(R.id.present_application_btn).performClick();
        shows("可提现收益不足");
    }

    @Test
    public void aCardBillRowShowsItsFeeAgainAfterARefresh() throws Exception {
        Store.User user = loggedIn(newPhone(), 5, "1");
        CardApi.Card credit = Seed.card(user, CREDIT), savings = Seed.card(user, SAVINGS);
        recharge(user, credit, "100"); // a bill without a fee
        CardPlanDetailsActivity details = open(CardPlanDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardPlanDetailsActivity.class).putExtra("recordKey", credit.key));
        RecyclerView rows = details.findViewById(R.id.card_plan_content_rv_list);
        until("the bill", () -> rows.findViewHolderForAdapterPosition(0) != null);
        // A 500 transfer to savings made directly on the server; after the refresh its row takes
        // position 0, where the fee-less bill used to be.
        call(user, "getByCreditCardValidateCode", "creditCardKey", credit.key);
        call(user, "addBalanceRecharge", "creditCardKey", credit.key, "rechargeAmount", "500",
                "paymentPassword", Store.lastCode("debit:" + credit.key), "withdrawalsCardKey", savings.key);
        details.onRefresh();
        until("the transfer on top", () -> rows.findViewHolderForAdapterPosition(1) != null
                && "-500.00".equals(((BillData) data(rows).get(0)).getVariableAmount()));
        TextView fee = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_plan_details_item_service_charge);
        // isShown also checks every ancestor view, so a fee hidden anywhere up the tree reads as
        // hidden.
        assertEquals("3.00", fee.isShown() ? fee.getText().toString() : "hidden");
    }

    @Test
    public void aFailedLoadMoreOrRefreshLeavesTheNextPageToLoad() throws Exception {
        Store.User user = loggedIn(newPhone(), 5, "1");
        CardApi.Card credit = Seed.card(user, CREDIT);
        for (int i = 1; i <= 21; i++) {
            recharge(user, credit, i + "0");
        }
        // The same paging checks run on the account ledger and on the credit card's bills.
        for (Class<? extends Activity> cls : Arrays.asList(MyAccountDetailsActivity.class, CardPlanDetailsActivity.class)) {
            Activity screen = open(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("recordKey", credit.key));
            boolean bills = cls == CardPlanDetailsActivity.class;
            RecyclerView rows = screen.findViewById(bills ? R.id.card_plan_content_rv_list : R.id.my_account_details_rv_list);
            until("the first page", () -> rows.getAdapter() != null && data(rows).size() == 10);
            // The next getBillList is refused, so the first try at page two fails and must be
            // retried by scrolling on.
            Seed.refuseOnce("getBillList");
            List<BillData> all = loaded(rows, 20);
            // Row 10 is the 110 recharge: +110.00 in the ledger and -110.00 on the card.
            assertEquals(bills ? "-110.00" : "+110.00", all.get(10).getVariableAmount());
            refusedRefresh(screen, rows, bills ? R.id.card_plan_content_swipeLayout : R.id.my_account_details_swipeLayout, "getBillList");
            all = loaded(rows, 21);
            // Row 20, the oldest, is the 10 recharge.
            assertEquals(bills ? "-10.00" : "+10.00", all.get(20).getVariableAmount());
        }
    }

    /** Home, once its tiles answer, and the screen the tile opens. */
    private static Intent tile(int id, Class<? extends Activity> screen) {
        // The click waits until the tile has a listener, because home sets its tile handlers only
        // after its data answers.
        NewMainActivity home = open(NewMainActivity.class);
        until("the tiles", () -> home.findViewById(id).hasOnClickListeners());
        home.findViewById(id).performClick();
        return started(home, screen);
    }

    /** The user centre's entry and the screen it opens. */
    private static Intent fromUserCentre(int id, Class<? extends Activity> screen) {
        UserContentActivity centre = open(UserContentActivity.class);
        centre.findViewById(id).performClick();
        return started(centre, screen);
    }

    /** The stand-in's bill row written last (1), or the one before (2). */
    private static MoneyApi.Bill bill(int fromEnd) {
        // fromEnd 1 gives the last row; 0, or more than the list size, fails with an index error.
        return MoneyApi.bills.get(MoneyApi.bills.size() - fromEnd);
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the SMS code sent for the card (or, not right, another) into the code dialog once it shows. */
    private static void code(CardApi.Card card, boolean right) {
        until("the code dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.input_password_edt) != null);
        // The newest code issued under the card's debit: key.
        String code = Store.lastCode("debit:" + card.key);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_password_edt))
                .setText(right ? code : String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
    }

    /** Waits until the message box has gone (it shows one message at a time). */
    private static void hudGone() {
        until("the message box to go", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        });
    }

    /** Waits until the list holds this many rows, showing its last row again and again (which asks for the next page). */
    private static <T> List<T> loaded(RecyclerView list, int rows) {
        until(rows + " rows", () -> {
            if (list.getAdapter() != null) {
                // Rebinding and scrolling to the last row shows that row again, which makes the
                // adapter ask for the next page on every poll.
                list.getAdapter().notifyDataSetChanged();
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return list.getAdapter() != null && data(list).size() == rows;
        });
        return data(list);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView list) {
        // The cast assumes a BaseQuickAdapter, and T is unchecked, so a wrong row type fails only
        // where a row is used.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** Tops the user's balance up from the card through the stand-in's calls. */
    private static void recharge(Store.User user, CardApi.Card card, String amount) throws Exception {
        // Asks for a code, then pays with the last code issued for the card; an empty
        // withdrawalsCardKey tops up the balance, while a card key moves the money to that card.
        call(user, "getByCreditCardValidateCode", "creditCardKey", card.key);
        call(user, "addBalanceRecharge", "creditCardKey", card.key, "rechargeAmount", amount,
                "paymentPassword", Store.lastCode("debit:" + card.key), "withdrawalsCardKey", "");
    }

    /** Funds a plan of 1000 on the credit card tomorrow (reserve 1000.00, fee 6.50); its key. */
    private static String fundPlan(Store.User user, CardApi.Card card) throws Exception {
        // The plan is dated tomorrow, and the key in the answer's data map is used to confirm it
        // and is then returned.
        Map<?, ?> plan = (Map<?, ?>) call(user, "generateCreditCardPlan", "creditCardKey", card.key,
                "repaymentDate", LocalDate.now().plusDays(1).toString(), "repaymentAmount", "1000", "repaymentFrequency", "").get("data");
        call(user, "addCreditCardPlan", "creditCardKey", card.key, "repaymentPlanKey", (String) plan.get("repaymentPlanKey"));
        return (String) plan.get("repaymentPlanKey");
    }

    /** A call to the stand-in in a session of the user's; a refused call fails the test. */
    private static Map<?, ?> call(Store.User user, String name, String... form) throws Exception {
        StringBuilder body;
        synchronized (Store.class) {
            // Each call logs in again under the Store lock and puts the new session id first in
            // the body, next to userKey.
            body = new StringBuilder("userKey=" + user.userKey + "&sessionId=" + Store.login(user));
        }
        // form holds name and value pairs, and only values are URL-encoded; an odd count throws at
        // form[i + 1].
        for (int i = 0; i < form.length; i += 2) {
            body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.url("/UserInterface/" + name + ".ashx")).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // Gson reads JSON numbers in a raw Map as Double, hence 1.0 for success; rspDesc becomes
        // the failure message.
        Map<?, ?> answer = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), Map.class);
        assertEquals(String.valueOf(answer.get("rspDesc")), 1.0, answer.get("rspCode"));
        return answer;
    }
}
