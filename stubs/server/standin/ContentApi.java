package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.endpoints;
import static standin.StandInServer.map;
import static standin.StandInServer.pages;

/**
 * The stand-in's app content: button switches, version, card offers, banner and notice, agreement,
 * customer service, marketing copy, outside links and the online service page.
 */
public class ContentApi {
    /** Each entry button the app asks about, "1" on and "0" off. */
    public static final Map<String, String> buttons = new LinkedHashMap<>();
    public static String versionNumber = "1";
    /** "0" optional update, "1" forced, anything else no prompt. */
    public static String isUpdate = "2";
    public static String notice = "欢迎使用中本卡管家，还款计划请提前预留额度。";
    public static String agreement = "用户注册协议\n1. 用户须提供本人真实信息并完成实名认证。\n"
            + "2. 还款计划按用户设定执行，服务费按计划金额收取。\n3. 用户应妥善保管账户密码和验证码。";
    public static String serviceCall = "400-000-0000";
    /** Marketing copy by queryType ("1" marketing, "2" materials): title and text of each item, newest first. */
    public static final Map<String, String[][]> copywriter = new LinkedHashMap<>();

    static {
        copywriter.put("1", new String[][]{{"智能还款", "一张卡也能轻松还款，告别逾期。"},
                {"邀请好友", "邀请好友激活，奖励立即到账。"}, {"新户福利", "首次设置还款计划免服务费体验。"}});
        copywriter.put("2", new String[][]{{"推广海报", "长按保存海报，分享到朋友圈。"}, {"产品介绍", "一分钟了解卡管家。"}});
    }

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
                    "downloadPath", downloadPath()));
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
        endpoints.put("getAgreement", request -> StandInServer.ok("成功", map("agreement", agreement)));
        endpoints.put("getVersionUpdate", request -> StandInServer.ok("成功",
                map("isNewVersion", versionNumber.equals(request.p("currentVersion")) ? "0" : "1")));
        endpoints.put("getCustomerServiceInfo", request -> {
            List<Object> data = new ArrayList<>();
            String[][] items = {{"常见问题", "还款计划、充值与提现的常见问题"}, {"在线客服", "工作日 9:00-18:00 在线解答"}};
            for (int i = 0; i < items.length; i++) {
                data.add(map("title", items[i][0], "briefDescription", items[i][1],
                        "linkAddress", StandInServer.url("/static/service" + i + ".png")));
            }
            Map<String, Object> body = StandInServer.ok("成功", data);
            body.put("serviceCall", serviceCall);
            return body;
        });
        // The online chat is a service that cannot be had here: the page says so and shows whom it was opened for.
        pages.put("/webpage/OnlineService.aspx", request -> StandInServer.html("在线客服",
                "<p>Stand-in page: the online chat is a service that cannot be had here.</p>"
                        + "<p>姓名：" + request.p("name") + "</p><p>手机号：" + request.p("phone") + "</p>"));
        endpoints.put("getCentralCopywriter", request -> {
            List<Object> data = new ArrayList<>();
            String[][] items = copywriter.getOrDefault(request.p("queryType"), new String[0][]);
            for (int i = 0; i < items.length; i++) {
                String key = "copy" + request.p("queryType") + "-" + i;
                data.add(map("recordKey", key, "title", items[i][0], "describeContent", items[i][1],
                        "createTime", String.format("2024-06-%02d 09:30:00", 20 - i), "pictureData",
                        Collections.singletonList(map("thumbFilePath", Files.staticUrl(key), "filePath", Files.staticUrl(key)))));
            }
            return StandInServer.ok("成功", request.page(data));
        });
        endpoints.put("getExternalLinksList", request -> {
            List<Object> data = new ArrayList<>();
            String type = request.p("linkType");
            int count = "3".equals(type) || "5".equals(type) ? 3 : 0; // "3" carousel, "5" enterprises
            for (int i = 0; i < count; i++) {
                data.add(map("skey", "link" + type + "-" + i, "imgUrl", Files.staticUrl("link" + type + "-" + i),
                        "title_one", "3".equals(type) ? "精选活动" + (i + 1) : "合作企业" + (i + 1),
                        "title_two", "3".equals(type) ? "点击查看活动详情" : "中本合作伙伴", "click_hint_content", "立即查看",
                        "click_link_address", StandInServer.url("/static/page" + type + "-" + i + ".png")));
            }
            return StandInServer.ok("成功", data);
        });
    }

    static String downloadPath() {
        return StandInServer.url("/static/download.png");
    }
}
