package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.endpoints;
import static standin.StandInServer.map;

/**
 * The stand-in's app content: button switches, version, card offers, banner and notice.
 */
public class ContentApi {
    /** Each entry button the app asks about, "1" on and "0" off. */
    public static final Map<String, String> buttons = new LinkedHashMap<>();
    public static String versionNumber = "1";
    /** "0" optional update, "1" forced, anything else no prompt. */
    public static String isUpdate = "2";
    public static String notice = "欢迎使用中本卡管家，还款计划请提前预留额度。";

    static {
        for (String id : new String[]{"homeClick", "shareClick", "customerServiceClick", "userContentClick",
                "myAccountClick", "myLoanClick", "aplyForCreditCardClick", "myRechargeClick", "myRepaymentClick",
                "myBillClick", "modifyPasswordClick", "certificationClick", "balanceClick",
                "presentApplicationClick", "versionInformationClick"}) {
            buttons.put(id, "1");
        }
    }

    static void register() {
        endpoints.put("getAppLoadInfo", request -> {
            List<Object> data = new ArrayList<>();
            for (Map.Entry<String, String> button : buttons.entrySet()) {
                data.add(map("buttonId", button.getKey(), "isEnable", button.getValue()));
            }
            List<Object> offers = new ArrayList<>();
            String[][] banks = {{"招商银行信用卡", "新户首刷礼"}, {"广发银行信用卡", "额度高 审批快"},
                    {"浦发银行信用卡", "积分兑换好礼"}, {"中信银行信用卡", "9元看电影"}};
            for (int i = 0; i < banks.length; i++) {
                offers.add(map("skey", "offer" + i, "picture_address", Files.staticUrl("offer" + i),
                        "one_title", banks[i][0], "two_title", banks[i][1],
                        "link_address", StandInServer.url("/static/apply" + i + ".png")));
            }
            Map<String, Object> body = StandInServer.ok("成功", data);
            body.put("below_data", offers);
            body.put("versionInfo", map("versionNumber", versionNumber, "isUpdate", isUpdate,
                    "downloadPath", StandInServer.url("/static/download.png")));
            return body;
        });
        endpoints.put("getCarouselFigureList", request -> {
            List<Object> banners = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                banners.add(map("imgUrl", Files.staticUrl("banner" + i), "linkAddress", i == 0 ? "" : StandInServer.url("/static/news" + i + ".png")));
            }
            Map<String, Object> body = StandInServer.ok("成功", banners);
            body.put("noticeData", notice);
            return body;
        });
    }
}
