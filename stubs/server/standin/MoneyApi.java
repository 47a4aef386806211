package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.CardApi.Card;

import static standin.StandInServer.check;
import static standin.StandInServer.endpoints;
import static standin.StandInServer.map;
import static standin.StandInServer.ok;

/**
 * The stand-in's money: the user's balance, frozen plan reserves and income, recharges and
 * card-to-card transfers (a card debit authorised by its SMS code is booked, no money moves),
 * withdrawals, the bills every move writes, friends and the income they bring.
 */
public class MoneyApi {
    /** Fees in ten-thousandths of the amount, and the inviter's share of a fee in percent. */
    public static final long RECHARGE_FEE_RATE = 0, TRANSFER_FEE_RATE = 60, SHARE_PERCENT = 20;

    /** A bill row: on the account ledger (no card) or on a card. */
    public static class Bill {
        public final String key = Store.newKey(), createTime = Store.now();
        public Store.User user;
        public Card card;
        public String detailType;
        /** "0" not arrived yet, "1" arrived. */
        public String detailState = "1";
        public long amount, fee, balance;
    }

    public static class Income {
        public final String key = Store.newKey(), createTime = Store.now();
        public Store.User user;
        public String type, remark;
        public long amount;
    }

    public static final List<Bill> bills = new ArrayList<>();
    public static final List<Income> incomes = new ArrayList<>();

    static void register() {
        endpoints.put("getMyAccountInfo", request -> {
            Store.User user = request.user();
            return ok("成功", map("canCashWithdrawal", Store.money(user.balance), "inExecutionAmount", Store.money(user.frozen)));
        });
        endpoints.put("getByCreditCardValidateCode", request -> {
            Card card = CardApi.own(request.user(), request.p("creditCardKey"), null);
            return CardApi.sendCode("debit:" + card.key, card.phone);
        });
        endpoints.put("getBalanceLoadInfo", request -> {
            Store.User user = request.user();
            String key = request.p("creditCardKey");
            Card card = key.isEmpty() ? CardApi.defaultCard(user, "0") : CardApi.own(user, key, null);
            return ok("成功", map("canCashWithdrawal", Store.money(user.balance), "inExecutionAmount", Store.money(user.frozen),
                    "bankName", card == null ? "" : card.bank.name, "bankLogo", card == null ? "" : card.bank.logo(),
                    "bankCardNumber", card == null ? "" : card.number, "cardType", card == null ? "" : card.type));
        });
        endpoints.put("addBalanceRecharge", request -> {
            Store.User user = request.user();
            AccountApi.certified(user);
            Card card = CardApi.own(user, request.p("creditCardKey"), null);
            long amount = Store.cents(request.p("rechargeAmount"));
            if (request.p("withdrawalsCardKey").isEmpty()) {
                recharge(user, card, amount, request.p("paymentPassword"));
                return ok("充值成功", null);
            }
            Card to = CardApi.own(user, request.p("withdrawalsCardKey"), null);
            check(to != card, "到账卡不能与付款卡相同");
            check(amount >= 35000, "最小提现金额为350");
            // Authorising the debit only checks and uses up the one-time code for this card and
            // records it as the last card paid with; no amount is charged to the card, although
            // the bill rows below book the full amount as paid out.
            debit(user, card, request.p("paymentPassword"));
            long fee = amount * TRANSFER_FEE_RATE / 10000;
            cardBill(card, "刷卡转出", -amount, fee, "1");
            cardBill(to, "转账到账", amount - fee, 0, "0"); // no bank pays it out here
            share(user, fee);
            return ok("提交成功，2小时内到账", null);
        });
        endpoints.put("addWithdrawals", request -> {
            Store.User user = request.user();
            long amount = Store.cents(request.p("cashWithdrawal"));
            check(amount <= user.balance, "可提现余额不足");
            Card card = payoutCard(user, request.p("cardKey"));
            ledger(user, "提现", -amount, 0);
            // The payout is booked on the card with state "0", not arrived, and nothing in this
            // class later sets it to "1", so each withdrawal stays pending in the bill list.
            cardBill(card, "提现到账", amount, 0, "0");
            return ok("提现申请已提交", null);
        });
        endpoints.put("addWithdrawalsProfit", request -> {
            Store.User user = request.user();
            long amount = Store.cents(request.p("cashWithdrawal"));
            check(amount <= user.availableIncome, "可提现收益不足");
            Card card = payoutCard(user, request.p("cardKey"));
            income(user, -amount, "提现", "收益提现");
            cardBill(card, "收益提现到账", amount, 0, "0");
            return ok("提现申请已提交", null);
        });
        endpoints.put("getWithdrawalsLoadInfo", request -> {
            Store.User user = request.user();
            Card card = CardApi.defaultCard(user, "1");
            return ok("成功", map("canCashWithdrawal", Store.money(user.balance), "cashInBankName", card == null ? "" : card.bank.name,
                    "cashInBankLogo", card == null ? "" : card.bank.logo(), "cashInBankNumber", card == null ? "" : card.number));
        });
        endpoints.put("getBillList", request -> {
            Store.User user = request.user();
            String type = request.p("queryType");
            Card only = "7".equals(type) ? CardApi.own(user, request.p("bankCardKey"), null) : null;
            List<Object> rows = new ArrayList<>();
            for (int i = bills.size() - 1; i >= 0; i--) {
                Bill bill = bills.get(i);
                Card card = bill.card;
                if (bill.user == user && ("8".equals(type) ? card == null : card != null && ("6".equals(type) || card == only))) {
                    rows.add(map("recordKey", bill.key, "cardType", card == null ? "" : card.type,
                            "bankLogo", card == null ? "" : card.bank.logo(), "bankName", card == null ? "" : card.bank.name,
                            "bankCardNumber", card == null ? "" : card.number, "detailType", bill.detailType,
                            "variableAmount", signed(bill.amount), "createTime", bill.createTime, "detailState", bill.detailState,
                            "serviceCharge", bill.fee > 0 ? Store.money(bill.fee) : "",
                            "currentBalance", card == null ? Store.money(bill.balance) : ""));
                }
            }
            return ok("成功", request.page(rows));
        });
        endpoints.put("getRecommendedUsers", request -> {
            Store.User user = request.user();
            List<Object> rows = new ArrayList<>();
            int activated = 0;
            for (int i = Store.users.size() - 1; i >= 0; i--) {
                Store.User friend = Store.users.get(i);
                if (user.userKey.equals(friend.inviterKey)) {
                    activated += "1".equals(friend.isPayment) ? 1 : 0;
                    rows.add(map("recordKey", friend.userKey, "mobilePhone", friend.mobilePhone,
                            "mobilePhoneShow", Store.mask(friend.mobilePhone), "createTime", friend.createTime,
                            "userStatusShow", "1".equals(friend.isPayment) ? "已激活" : friend.userStatus == 0 ? "未实名"
                                    : friend.userStatus < 3 ? "审核中" : "未激活"));
                }
            }
            return ok("成功", map("totalInfo", map("alreadyInvited", String.valueOf(rows.size()),
                    "alreadyActivated", String.valueOf(activated), "surplus", String.valueOf(rows.size() - activated)),
                    "recordList", request.page(rows)));
        });
        endpoints.put("getUserIncomeList", request -> {
            Store.User user = request.user();
            List<Object> rows = new ArrayList<>();
            for (int i = incomes.size() - 1; i >= 0; i--) {
                Income income = incomes.get(i);
                if (income.user == user) {
                    rows.add(map("recordKey", income.key, "operationAmount", signed(income.amount), "remarkInfo", income.remark,
                            "operationTypeShow", income.type, "createTime", income.createTime));
                }
            }
            return ok("成功", map("totalInfo", map("totalIncome", Store.money(user.totalIncome),
                    "availableIncome", Store.money(user.availableIncome)), "recordList", request.page(rows)));
        });
    }

    /** Books a recharge of the balance from a card, authorised by the code sent for that card. */
    static void recharge(Store.User user, Card card, long amount, String code) {
        debit(user, card, code);
        long fee = amount * RECHARGE_FEE_RATE / 10000;
        cardBill(card, "余额充值", -amount, fee, "1");
        ledger(user, "充值", amount - fee, fee);
        share(user, fee);
    }

    private static void debit(Store.User user, Card card, String code) {
        check(Store.useCode("debit:" + card.key, code), "验证码错误");
        user.lastPayCardKey = card.key;
    }

    /** Changes the balance and writes the ledger row. */
    static void ledger(Store.User user, String type, long amount, long fee) {
        user.balance += amount;
        Bill bill = bill(user, null, type, amount, fee);
        bill.balance = user.balance;
    }

    static void cardBill(Card card, String type, long amount, long fee, String state) {
        bill(card.user, card, type, amount, fee).detailState = state;
    }

    private static Bill bill(Store.User user, Card card, String type, long amount, long fee) {
        Bill bill = new Bill();
        bill.user = user;
        bill.card = card;
        bill.detailType = type;
        bill.amount = amount;
        bill.fee = fee;
        bills.add(bill);
        return bill;
    }

    /** Adds to (or, negative, takes from) the user's available income; none without a user. */
    static void income(Store.User user, long amount, String type, String remark) {
        if (user == null) {
            return;
        }
        user.totalIncome += Math.max(amount, 0);
        user.availableIncome += amount;
        Income income = new Income();
        income.user = user;
        income.amount = amount;
        income.type = type;
        income.remark = remark;
        incomes.add(income);
    }

    /** The payer's inviter gets a share of a service fee. */
    static void share(Store.User payer, long fee) {
        long share = fee * SHARE_PERCENT / 100;
        if (share > 0) {
            income(Store.userByKey(payer.inviterKey), share, "分润", "好友" + Store.mask(payer.mobilePhone) + "服务费分润");
        }
    }

    private static Card payoutCard(Store.User user, String key) {
        Card card = key.isEmpty() ? CardApi.defaultCard(user, "1") : CardApi.own(user, key, "0");
        check(card != null, "请先添加提现卡");
        return card;
    }

    private static String signed(long cents) {
        return (cents >= 0 ? "+" : "") + Store.money(cents);
    }
}
