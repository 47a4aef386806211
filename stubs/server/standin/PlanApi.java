package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import standin.CardApi.Card;

import static standin.StandInServer.check;
import static standin.StandInServer.endpoints;
import static standin.StandInServer.map;
import static standin.StandInServer.ok;
import static standin.StandInServer.pages;

/**
 * The stand-in's repayment plans: a plan on a credit card is computed from the chosen days and
 * amount as pairs of repayment and consumption steps, previewed, then funded from the balance
 * (its reserve frozen, its service fee paid) and shown until cancelled, also as a details page.
 * Nothing executes a plan here (that is a bank channel's work), so its steps stay pending.
 */
public class PlanApi {
    /** Service fee of each consumption step, in ten-thousandths of its amount. */
    public static final long FEE_RATE = 65;

    public static class Step {
        public final String key = Store.newKey();
        /** "1" repayment, "0" consumption. */
        public String type;
        /** yyyy-MM-dd HH:mm */
        public String time;
        public long amount, fee;
        /** "0" pending, "1" done, "2" failed, as the app draws them. */
        public String state = "0";
    }

    public static class Plan {
        public final String key = Store.newKey();
        public Card card;
        /** "preview" until funded, then "-1" (待执行); "-2" once cancelled. */
        public String state = "preview";
        public long amount, freezing, fee;
        public int frequency;
        public String start, end, createTime = "";
        public final List<Step> steps = new ArrayList<>();

        void step(String time, String type, long amount, long fee) {
            Step step = new Step();
            step.time = time;
            step.type = type;
            step.amount = amount;
            step.fee = fee;
            steps.add(step);
            freezing = Math.max(freezing, amount);
            this.fee += fee;
        }
    }

    public static final List<Plan> plans = new ArrayList<>();

    static void register() {
        endpoints.put("getCreditCardPlanDateLoadInfo", request -> {
            Card card = CardApi.own(request.user(), request.p("creditCardKey"), "1");
            List<Object> data = new ArrayList<>();
            for (String date : livePlan(card) == null ? dates(card) : new ArrayList<String>()) {
                data.add(map("canRepaymentDay", date));
            }
            return ok("成功", data);
        });
        endpoints.put("generateCreditCardPlan", request -> {
            Store.User user = request.user();
            AccountApi.certified(user);
            Card card = CardApi.own(user, request.p("creditCardKey"), "1");
            check(livePlan(card) == null, "该卡已有还款计划");
            List<String> chosen = Arrays.asList(request.p("repaymentDate").split(","));
            TreeSet<String> dates = new TreeSet<>(chosen);
            check(dates.size() == chosen.size() && dates.size() <= 25 && dates(card).containsAll(dates), "请选择可用的还款日期");
            long amount = Store.cents(request.p("repaymentAmount"));
            int k = dates.size();
            String frequency = request.p("repaymentFrequency");
            int n = frequency.matches("\\d{1,2}") ? Integer.parseInt(frequency) : k;
            check(n >= k && n <= Math.min(2 * k, 25), "还款笔数须在" + k + "到" + Math.min(2 * k, 25) + "之间");
            long chunk = amount / n / 100 * 100;
            check(chunk >= 100, "还款金额过小");
            Plan plan = new Plan();
            plan.card = card;
            plan.amount = amount;
            plan.frequency = n;
            plan.start = dates.first();
            plan.end = dates.last();
            int day = 0;
            for (String date : dates) {
                for (int slot = 0; slot < n / k + (day < n % k ? 1 : 0); slot++) {
                    long x = plan.steps.size() == 2 * (n - 1) ? amount - (n - 1) * chunk : chunk;
                    plan.step(date + (slot == 0 ? " 10:00" : " 15:00"), "1", x, 0);
                    plan.step(date + (slot == 0 ? " 11:00" : " 16:00"), "0", x, (x * FEE_RATE + 5000) / 10000);
                }
                day++;
            }
            plans.removeIf(other -> other.card == card && "preview".equals(other.state));
            plans.add(plan);
            return ok("生成成功", map("repaymentPlanKey", plan.key, "freezingAmount", Store.money(plan.freezing),
                    "repaymentPlanData", steps(plan, false)));
        });
        endpoints.put("addCreditCardPlan", request -> {
            Store.User user = request.user();
            fund(user, preview(user, request));
            return ok("计划提交成功", null);
        });
        endpoints.put("getPlanPrepaidAmount", request -> {
            Store.User user = request.user();
            Plan plan = preview(user, request);
            return ok("成功", map("canCashWithdrawal", Store.money(user.balance), "freezingAmount", Store.money(plan.freezing),
                    "serviceCharge", Store.money(plan.fee), "rechargeAmount", Store.money(plan.freezing + plan.fee - user.balance),
                    "bankKey", plan.card.bank.key, "bankLogo", plan.card.bank.logo(), "bankName", plan.card.bank.name,
                    "bankCardNumber", plan.card.number));
        });
        endpoints.put("addPlanPrepaidAmount", request -> {
            Store.User user = request.user();
            Plan plan = preview(user, request);
            long shortfall = plan.freezing + plan.fee - user.balance;
            if (shortfall > 0) {
                long amount = Store.cents(request.p("rechargeAmount"));
                check(amount >= shortfall, "充值金额不足");
                MoneyApi.recharge(user, CardApi.own(user, request.p("rechargeCreditCardKey"), null), amount, request.p("paymentPassword"));
            }
            fund(user, plan);
            return ok("提交成功", map("rspCode", 1, "rspDesc", "提交成功"));
        });
        endpoints.put("cancelCreditCardPlan", request -> {
            cancel(listedPlan(request.user(), request.p("creditCardPlanKey")));
            return ok("计划已取消", null);
        });
        endpoints.put("getCreditCardPlanInfo", request -> {
            Card card = CardApi.own(request.user(), request.p("creditCardKey"), "1");
            Plan plan = livePlan(card);
            return ok("成功", map("bankName", card.bank.name, "bankCardNumber", card.number, "billDay", card.billDay,
                    "repaymentDay", card.repaymentDay, "repaymentAmount", Store.money(plan == null ? 0 : plan.amount),
                    "repaymentPlanData", plan == null ? new ArrayList<>() : steps(plan, false)));
        });
        endpoints.put("getCreditCardExecutedPlanList", request -> {
            Card card = CardApi.own(request.user(), request.p("creditCardKey"), "1");
            List<Object> rows = new ArrayList<>();
            for (Plan plan : listed(card)) {
                rows.add(map("recordKey", plan.key, "planState", plan.state, "planStateShow", "待执行",
                        "repaymentAmount", Store.money(plan.amount), "currentAmount", "0.00",
                        "repaymentFrequency", String.valueOf(plan.frequency), "repaymentCycle", plan.start + "至" + plan.end,
                        "totalAmountPaid", Store.money(plan.freezing + plan.fee)));
            }
            return titled(card, request.page(rows));
        });
        endpoints.put("getExecutedPlanCreateTimeList", request -> {
            Card card = CardApi.own(request.user(), request.p("creditCardKey"), "1");
            List<Object> rows = new ArrayList<>();
            for (Plan plan : listed(card)) {
                rows.add(map("recordKey", plan.key, "createTime", plan.createTime));
            }
            return titled(card, rows);
        });
        endpoints.put("getExecutedPlanInfo", request -> {
            Plan plan = listedPlan(request.user(), request.p("repaymentPlanKey"));
            return ok("成功", map("freezingAmount", Store.money(plan.freezing), "repaymentAmount", Store.money(plan.amount),
                    "repaymentFrequency", String.valueOf(plan.frequency), "startdate", plan.start, "endDate", plan.end,
                    "repaymentTotalAmount", "0.00", "operationCount", "0", "consumptionTotalAmount", "0.00",
                    "serviceChargeTotalAmoun", Store.money(plan.fee), "planState", plan.state, "planStateShow", "待执行",
                    "createTime", plan.createTime, "repaymentPlanData", steps(plan, true)));
        });
        pages.put("/projectDetails.html", request -> {
            Plan plan = listedPlan(request.user(), request.p("repaymentPlanKey"));
            String[] states = {"待执行", "已执行", "执行失败"};
            StringBuilder rows = new StringBuilder();
            for (Step step : plan.steps) {
                rows.append("<tr><td>").append(step.time).append("</td><td>").append("1".equals(step.type) ? "还款" : "消费")
                        .append("</td><td>").append(Store.money(step.amount)).append("</td><td>")
                        .append(states[Integer.parseInt(step.state)]).append("</td></tr>");
            }
            return StandInServer.html("计划详情", "<p>还款金额：" + Store.money(plan.amount) + "</p><p>还款笔数：" + plan.frequency
                    + "</p><p>预留额度：" + Store.money(plan.freezing) + "</p><table>" + rows + "</table>");
        });
    }

    /** The days a plan may use: from tomorrow up to the day before the card's next repayment day. */
    static List<String> dates(Card card) {
        List<String> dates = new ArrayList<>();
        LocalDate day = LocalDate.now().plusDays(1);
        do {
            dates.add(day.toString());
            day = day.plusDays(1);
        } while (day.getDayOfMonth() != Integer.parseInt(card.repaymentDay));
        return dates;
    }

    /** The card's funded plan that is waiting or running (not done, failed or cancelled), if any. */
    static Plan livePlan(Card card) {
        for (Plan plan : listed(card)) {
            if ("-1".equals(plan.state) || "0".equals(plan.state)) {
                return plan;
            }
        }
        return null;
    }

    /** The card's funded plans that are not cancelled, newest first. */
    static List<Plan> listed(Card card) {
        List<Plan> listed = new ArrayList<>();
        for (Plan plan : plans) {
            if (plan.card == card && !"preview".equals(plan.state) && !"-2".equals(plan.state)) {
                listed.add(0, plan);
            }
        }
        return listed;
    }

    private static Plan listedPlan(Store.User user, String key) {
        for (Card card : CardApi.cards(user)) {
            for (Plan plan : listed(card)) {
                if (plan.key.equals(key)) {
                    return plan;
                }
            }
        }
        throw new StandInServer.Refused("计划不存在");
    }

    /** The previewed plan the request names, for its card, still ahead of its first step. */
    private static Plan preview(Store.User user, StandInServer.Request request) {
        Card card = CardApi.own(user, request.p("creditCardKey"), "1");
        for (Plan plan : plans) {
            if (plan.key.equals(request.p("repaymentPlanKey")) && plan.card == card && "preview".equals(plan.state)) {
                check(plan.steps.get(0).time.compareTo(Store.now()) > 0, "计划已过期，请重新生成");
                return plan;
            }
        }
        throw new StandInServer.Refused("计划不存在，请重新生成");
    }

    /** Pays the plan from the balance: its reserve is frozen and its service fee taken. */
    private static void fund(Store.User user, Plan plan) {
        check(user.balance >= plan.freezing + plan.fee, "余额不足，请先充值");
        MoneyApi.ledger(user, "计划冻结", -plan.freezing, 0);
        MoneyApi.ledger(user, "计划服务费", -plan.fee, 0);
        user.frozen += plan.freezing;
        MoneyApi.share(user, plan.fee);
        plan.state = "-1";
        plan.createTime = Store.now();
    }

    /** Ends a plan (none has started here): its reserve and fee go back to the balance. */
    private static void cancel(Plan plan) {
        Store.User user = plan.card.user;
        user.frozen -= plan.freezing;
        MoneyApi.ledger(user, "计划取消退回", plan.freezing + plan.fee, 0);
        plan.state = "-2";
    }

    /** Cancels the card's plans, as when the card is deleted. */
    static void cancelPlans(Card card) {
        for (Plan plan : listed(card)) {
            cancel(plan);
        }
    }

    private static List<Object> steps(Plan plan, boolean full) {
        List<Object> rows = new ArrayList<>();
        for (Step step : plan.steps) {
            Map<String, Object> row = map("executionType", step.type, "executionTime", step.time,
                    "executionAction", ("1".equals(step.type) ? "还款" : "消费") + Store.money(step.amount) + "元");
            if (full) {
                row.put("recordKey", step.key);
                row.put("serviceCharge", Store.money(step.fee));
                row.put("executionState", step.state);
            }
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> titled(Card card, List<Object> rows) {
        Map<String, Object> body = ok("成功", rows);
        body.put("pageTitle", card.bank.name + "(" + card.number.substring(card.number.length() - 4) + ")");
        return body;
    }
}
