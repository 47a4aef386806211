package standin;

import static standin.StandInServer.endpoints;
import static standin.StandInServer.map;

/**
 * The stand-in's account calls: users and what they see of themselves.
 */
public class AccountApi {
    static void register() {
        endpoints.put("getUserBasicInfo", request -> {
            Store.User user = request.user();
            return StandInServer.ok("成功", map("userKey", user.userKey, "userStatus", user.userStatus,
                    "is_payment", user.isPayment, "userName", user.realName.isEmpty() ? "未实名" : user.realName,
                    "idNumber", user.idNumber, "mobilePhone", user.mobilePhone, "realMobilePhone", user.realMobilePhone,
                    "imgUrl", user.imgUrl, "current_profit", Store.money(user.availableIncome),
                    "share_url", StandInServer.url("/share/register?invitationCode=" + user.invitationCode),
                    "share_img_url", Files.staticUrl("share"), "share_title", "立即注册中本卡管家",
                    "share_subtitle", "智能还款，告别逾期", "userType", user.userType,
                    "invitationCode", user.invitationCode));
        });
    }
}
