package standin;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.check;
import static standin.StandInServer.endpoints;
import static standin.StandInServer.map;
import static standin.StandInServer.ok;

/**
 * The stand-in's cards: the banks it knows by card-number prefix (BIN), the user's savings and
 * credit cards, the settlement (withdrawal) card and the SMS checks that bind and authenticate
 * cards. Nothing reaches a bank: a Luhn-valid number with a known prefix and a matching code pass.
 */
public class CardApi {
    public static class Bank {
        public final String key, name, color, savingsPrefix, creditPrefix;

        Bank(String key, String name, String color, String savingsPrefix, String creditPrefix) {
            this.key = key;
            this.name = name;
            this.color = color;
            this.savingsPrefix = savingsPrefix;
            this.creditPrefix = creditPrefix;
        }

        String logo() {
            return Files.staticUrl("bank-" + key);
        }
    }

    public static class Card {
        public final String key = Store.newKey();
        public final String createTime = Store.now();
        public Store.User user;
        public Bank bank;
        /** "0" savings, "1" credit. */
        public String type;
        public String number;
        public String phone = "";
        public String cvn = "", expiry = "", billDay = "", repaymentDay = "";
        /** "1" once the card passed channel authentication (AddChangJieChannelRate). */
        public String perfectBill = "0";
        public boolean settlement, deleted;
    }

    public static final List<Bank> banks = new ArrayList<>(Arrays.asList(
            new Bank("icbc", "工商银行", "C7000B", "622202", "625330"),
            new Bank("ccb", "建设银行", "0A3C8C", "621700", "436742"),
            new Bank("cmb", "招商银行", "D6001C", "621483", "622575"),
            new Bank("boc", "中国银行", "B31B2E", "621661", "625908")));
    public static final List<Card> cards = new ArrayList<>();

    static void register() {
        endpoints.put("getBankCardList", request -> {
            request.user();
            List<Object> data = new ArrayList<>();
            for (Bank bank : banks) {
                data.add(map("recordKey", bank.key, "bankName", bank.name, "bankLogo", bank.logo()));
            }
            return ok("成功", data);
        });
        endpoints.put("getCardTypeForCardNumber", request -> {
            request.user();
            Card card = probe(request.p("cardNumber"));
            return ok("成功", map("cardType", card.type, "bankKey", card.bank.key, "bankName", card.bank.name));
        });
        endpoints.put("getUserAllBankCardList", request -> {
            Store.User user = request.user();
            Card pick = defaultCard(user, request.p("operationType"));
            List<Object> credit = new ArrayList<>();
            List<Object> savings = new ArrayList<>();
            for (Card card : cards(user)) {
                ("1".equals(card.type) ? credit : savings).add(row(card, card == pick));
            }
            Map<String, Object> data = map("creditCards", credit, "savingsCards", savings);
            if (pick != null) {
                data.put("defaultLoadingInfo", map("recordKey", pick.key, "bankName", pick.bank.name,
                        "bankCardNumber", pick.number, "bankLogo", pick.bank.logo(), "cardType", pick.type));
            }
            return ok("成功", data);
        });
        endpoints.put("getRepaymentList", request -> {
            List<Object> rows = new ArrayList<>();
            for (Card card : cards(request.user())) {
                if ("1".equals(card.type)) {
                    rows.add(row(card, false));
                }
            }
            return ok("成功", request.page(rows));
        });
        endpoints.put("addCreditCardInfo", request -> {
            Store.User user = request.user();
            AccountApi.certified(user);
            check(request.p("bankUserName").isEmpty() || request.p("bankUserName").equals(user.realName), "持卡人须为本人");
            check(request.p("idNumber").isEmpty() || request.p("idNumber").equalsIgnoreCase(user.idNumber), "持卡人须为本人");
            Card card = newCard(request, "1");
            check(request.p("cvnNumber").matches("\\d{3}"), "请输入正确的CVN2码");
            String month = request.p("periodOfValidityMonth");
            String year = request.p("periodOfValidityYear");
            check(month.matches("0?[1-9]|1[0-2]") && year.matches("\\d{2}|\\d{4}")
                    && !YearMonth.of(Integer.parseInt(year) % 100 + 2000, Integer.parseInt(month)).isBefore(YearMonth.now()), "请输入有效的有效期");
            card.cvn = request.p("cvnNumber");
            card.expiry = month + "/" + year;
            card.billDay = day(request.p("billDay"));
            card.repaymentDay = day(request.p("repaymentDay"));
            bind(request, user, card);
            return ok("添加成功", null);
        });
        endpoints.put("addSavingsCardInfo", request -> {
            Store.User user = request.user();
            AccountApi.certified(user);
            Card card = newCard(request, "0");
            byte[] photo = AccountApi.image(request.p("savingsCard"));
            bind(request, user, card);
            Files.put("/files/card/" + card.key + ".jpg", photo);
            card.settlement = true; // the first savings card becomes the settlement card
            for (Card other : cards(user)) {
                card.settlement &= other == card || !other.settlement;
            }
            return ok("添加成功", null);
        });
        endpoints.put("deleteCreditCardInfo", request -> {
            Card card = own(request.user(), request.p("creditCardKey"), null);
            check(!card.settlement, "提现卡不能删除，请先更换提现卡");
            PlanApi.cancelPlans(card);
            card.deleted = true;
            return ok("删除成功", null);
        });
        endpoints.put("updateCreditCardInfo", request -> {
            Card card = own(request.user(), request.p("creditCardKey"), "1");
            String billDay = day(request.p("billDay"));
            card.repaymentDay = day(request.p("repaymentDay"));
            card.billDay = billDay;
            return ok("修改成功", null);
        });
        endpoints.put("getCreditCardLoadInfo", request -> {
            Card card = own(request.user(), request.p("creditCardKey"), null);
            return ok("成功", map("bankName", card.bank.name, "bankCardNumber", card.number,
                    "billDay", card.billDay, "repaymentDay", card.repaymentDay));
        });
        endpoints.put("sendCardVerificationCode", request -> {
            Card card = own(request.user(), request.p("creditCardKey"), "0");
            return sendCode("card:" + card.key, card.phone);
        });
        endpoints.put("updateSettlementCard", request -> {
            Store.User user = request.user();
            Card card = own(user, request.p("creditCardKey"), "0");
            check(Store.useCode("card:" + card.key, request.p("verificationCode")), "验证码错误");
            for (Card other : cards(user)) {
                other.settlement = other == card;
            }
            return ok("提现卡设置成功", null);
        });
        endpoints.put("getUnionPayAuthenticationCode", request -> {
            Store.User user = request.user();
            if (!request.p("creditCardKey").isEmpty()) {
                Card card = own(user, request.p("creditCardKey"), "1");
                return sendCode("auth:" + card.key, card.phone);
            }
            check(!request.p("bankCardNumber").isEmpty(), "参数错误");
            probe(request.p("bankCardNumber"));
            String phone = Store.checkPhone(request.p("mobilePhone"));
            return sendCode("bind:" + request.p("bankCardNumber") + ":" + phone, phone);
        });
        endpoints.put("getHeliPaySendBindValidateCode", request -> {
            request.user();
            probe(request.p("cardNumber"));
            String phone = Store.checkPhone(request.p("mobilePhone"));
            return sendCode("bind:" + request.p("cardNumber") + ":" + phone, phone);
        });
        endpoints.put("AddChangJieChannelRate", request -> {
            Card card = own(request.user(), request.p("creditCardKey"), "1");
            check(Store.useCode("auth:" + card.key, request.p("verificationCode")), "验证码错误");
            card.perfectBill = "1";
            return ok("认证成功", null);
        });
    }

    /** The bank and type a card number belongs to, as an unsaved card. */
    static Card probe(String number) {
        check(number.matches("\\d{12,19}") && luhn(number), "银行卡号不正确");
        for (Bank bank : banks) {
            if (number.startsWith(bank.savingsPrefix) || number.startsWith(bank.creditPrefix)) {
                Card card = new Card();
                card.bank = bank;
                card.type = number.startsWith(bank.creditPrefix) ? "1" : "0";
                card.number = number;
                return card;
            }
        }
        throw new StandInServer.Refused("暂不支持该银行卡");
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 % 10 + digit * 2 / 10;
        }
        return sum % 10 == 0;
    }

    /** The card a card add names, checked against the type the call adds. */
    private static Card newCard(StandInServer.Request request, String type) {
        Card card = probe(request.p("bankCardNumber"));
        check(type.equals(card.type), "1".equals(type) ? "请使用信用卡" : "请使用储蓄卡");
        check(request.p("bankKey").isEmpty() || request.p("bankKey").equals(card.bank.key), "银行与卡号不符");
        return card;
    }

    /** Adds the card once the code sent for its number and phone matches. */
    private static void bind(StandInServer.Request request, Store.User user, Card card) {
        String phone = Store.checkPhone(request.p("mobilePhone"));
        for (Card other : cards(user)) {
            check(!other.number.equals(card.number), "该卡已绑定");
        }
        check(Store.useCode("bind:" + card.number + ":" + phone, request.p("verificationCode")), "验证码错误");
        add(user, card, phone);
    }

    static Card add(Store.User user, Card card, String phone) {
        card.user = user;
        card.phone = phone;
        cards.add(card);
        return card;
    }

    /** The user's cards, oldest first. */
    static List<Card> cards(Store.User user) {
        List<Card> mine = new ArrayList<>();
        for (Card card : cards) {
            if (card.user == user && !card.deleted) {
                mine.add(card);
            }
        }
        return mine;
    }

    /** The user's card with this key, of the type if one is given. */
    static Card own(Store.User user, String key, String type) {
        for (Card card : cards(user)) {
            if (card.key.equals(key)) {
                check(type == null || type.equals(card.type), "1".equals(type) ? "请选择信用卡" : "请选择储蓄卡");
                return card;
            }
        }
        throw new StandInServer.Refused("银行卡不存在");
    }

    /**
     * The card a screen preselects: to pay from ("0"), the card paid with last, else the first credit
     * card, else the first savings card; to receive ("1"), the settlement card, else the first savings card.
     */
    static Card defaultCard(Store.User user, String operationType) {
        Card pick = null;
        for (Card card : cards(user)) {
            if ("1".equals(operationType) ? card.settlement : card.key.equals(user.lastPayCardKey)) {
                pick = card;
            }
        }
        for (String type : "1".equals(operationType) ? new String[]{"0"} : new String[]{"1", "0"}) {
            for (Card card : cards(user)) {
                pick = pick == null && type.equals(card.type) ? card : pick;
            }
        }
        return pick;
    }

    static Map<String, Object> row(Card card, boolean isDefault) {
        PlanApi.Plan plan = PlanApi.livePlan(card);
        return map("recordKey", card.key, "cardType", card.type, "bankLogo", card.bank.logo(), "bankName", card.bank.name,
                "bankCardNumber", card.number, "bankUserName", card.user.realName, "billDay", card.billDay,
                "repaymentDay", card.repaymentDay, "repaymentAmount", Store.money(plan == null ? 0 : plan.amount),
                "showColor", card.bank.color, "isDefault", isDefault ? "1" : "0",
                "isSettlementCard", card.settlement ? "1" : "0", "isPerfectBill", card.perfectBill);
    }

    /** Issues a code for the target and answers with the masked phone; the target is the order id. */
    static Map<String, Object> sendCode(String target, String phone) {
        return ok("验证码已发送至" + Store.mask(phone), map("mobilePhone", Store.mask(phone), "smsOrderId", target,
                "validationCode", Store.issueCode(target)));
    }

    private static String day(String day) {
        check(day.matches("\\d{1,2}") && Integer.parseInt(day) >= 1 && Integer.parseInt(day) <= 28, "账单日和还款日须在1-28日之间");
        return String.valueOf(Integer.parseInt(day));
    }
}
