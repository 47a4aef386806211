package standin;

import java.util.Base64;

import static standin.StandInServer.check;
import static standin.StandInServer.endpoints;
import static standin.StandInServer.map;
import static standin.StandInServer.ok;

/**
 * The stand-in's account calls: codes, registration, login, passwords, real-name certification,
 * photos and the activation payment, whose orders stay unpaid.
 */
public class AccountApi {
    /** Activation price. */
    public static final long ACTIVATION_FEE = 9900;

    static void register() {
        endpoints.put("getUserBasicInfo", request -> {
            Store.User user = request.user();
            return ok("成功", map("userKey", user.userKey, "userStatus", user.userStatus,
                    "is_payment", user.isPayment, "userName", user.realName.isEmpty() ? "未实名" : user.realName,
                    "idNumber", user.idNumber, "mobilePhone", user.mobilePhone, "realMobilePhone", user.realMobilePhone,
                    "imgUrl", user.imgUrl, "current_profit", Store.money(user.availableIncome),
                    "share_url", StandInServer.url("/share/register?invitationCode=" + user.invitationCode),
                    "share_img_url", Files.staticUrl("share"), "share_title", "立即注册中本卡管家",
                    "share_subtitle", "智能还款，告别逾期", "userType", user.userType,
                    "invitationCode", user.invitationCode));
        });
        endpoints.put("getByMobileVerificationCode", request ->
                ok("验证码已发送", map("validationCode", Store.issueCode(Store.checkPhone(request.p("mobilePhone"))))));
        endpoints.put("registerUserInfo", request -> {
            String phone = Store.checkPhone(request.p("mobilePhone"));
            check(Store.userByPhone(phone) == null, "该手机号已注册");
            checkPassword(request.p("setPassword"));
            Store.User inviter = null;
            for (Store.User user : Store.users) {
                if (request.p("invitationCode").equals(user.invitationCode) || request.p("invitationCode").equals(user.mobilePhone)) {
                    inviter = user;
                }
            }
            check(inviter != null, "邀请码无效");
            check(Store.useCode(phone, request.p("verificationCode")), "验证码错误");
            Store.addUser(phone, request.p("setPassword"), inviter.userKey);
            return ok("注册成功", null);
        });
        endpoints.put("loginUserInfo", request -> {
            Store.User user = Store.userByPhone(request.p("mobilePhone"));
            check(user != null && user.password.equals(request.p("password")), "手机号或密码错误");
            boolean forced = "1".equals(ContentApi.isUpdate) && !ContentApi.versionNumber.equals(request.p("currentVersion"));
            return ok("登录成功", map("userKey", user.userKey, "sessionId", Store.login(user),
                    "isNewVersion", forced ? "1" : "0", "downloadPath", ContentApi.downloadPath()));
        });
        endpoints.put("verifyIdNumberAndVerificationCode", request -> {
            Store.User user = Store.userByPhone(request.p("mobilePhone"));
            check(user != null, "该手机号未注册");
            check(request.p("idNumber").isEmpty() || request.p("idNumber").equalsIgnoreCase(user.idNumber), "身份证号不符");
            check(Store.useCode(user.mobilePhone, request.p("verificationCode")), "验证码错误");
            return ok("验证成功", map("userKey", user.userKey, "sessionId", Store.login(user),
                    "isNewVersion", "0", "downloadPath", ""));
        });
        endpoints.put("updatePasswordInfo", request -> {
            Store.User user = request.user();
            user.password = checkPassword(request.p("newPassword"));
            Store.logoutAll(user, null);
            return ok("密码修改成功", null);
        });
        endpoints.put("updateLoginPasswordInfo", request -> {
            Store.User user = request.user();
            check(user.password.equals(request.p("oldPassword")), "原密码错误");
            user.password = checkPassword(request.p("newPassword"));
            Store.logoutAll(user, null);
            return ok("密码修改成功", null);
        });
        endpoints.put("updateUserPushCode", request -> {
            request.user().pushCode = request.p("pushCode");
            return ok("成功", null);
        });
        endpoints.put("addDeviceInfo", request -> {
            Store.User user = request.user();
            user.device = request.p("deviceDescription");
            String sessionId = request.p("sessionId");
            if ("0".equals(request.p("recordType"))) {
                Store.logoutAll(user, sessionId); // one device at a time: older logins end
            } else if ("1".equals(request.p("recordType"))) {
                Store.logout(sessionId);
            }
            return ok("成功", null);
        });
        endpoints.put("addRealNameAuthentication", request -> {
            Store.User user = request.user();
            check(user.userStatus == 0, "已提交实名信息");
            String name = request.p("bankUserName").trim();
            String idNumber = request.p("idNumber").toUpperCase();
            check(!name.isEmpty(), "请输入姓名");
            check(checkIdNumber(idNumber), "身份证号不正确");
            for (Store.User other : Store.users) {
                check(other == user || !idNumber.equals(other.idNumber), "该身份证号已被认证");
            }
            CardApi.Card card = CardApi.probe(request.p("bankCardNumber"));
            check("0".equals(card.type), "请使用储蓄卡");
            check(request.p("bankKey").isEmpty() || request.p("bankKey").equals(card.bank.key), "银行与卡号不符");
            String phone = Store.checkPhone(request.p("mobilePhone"));
            check(Store.useCode(phone, request.p("verificationCode")), "验证码错误");
            user.realName = name;
            user.idNumber = idNumber;
            user.realMobilePhone = phone;
            user.userStatus = 1;
            CardApi.add(user, card, phone).settlement = true;
            return ok("实名信息提交成功", null);
        });
        endpoints.put("uploadCertifiedPhotos", request -> {
            Store.User user = request.user();
            check(user.userStatus == 1, user.userStatus == 0 ? "请先提交实名信息" : "照片已上传，请等待审核");
            for (String name : new String[]{"idCardJust", "idCardBack", "holdIdCardJust", "holdIdCardBack"}) {
                Files.put("/files/cert/" + user.userKey + "-" + name + ".jpg", image(request.p(name)));
            }
            user.userStatus = 2;
            return ok("上传成功，请等待审核", null);
        });
        endpoints.put("updateHeadImage", request -> {
            Store.User user = request.user();
            String path = "/files/head/" + user.userKey + "-" + Store.newKey() + ".jpg";
            Files.put(path, image(request.p("headImage")));
            user.imgUrl = StandInServer.url(path);
            return ok("头像修改成功", null);
        });
        endpoints.put("WPaymentRequest", request -> {
            String order = order(request.user());
            return ok("下单成功", map("w_appid", "wxstandin", "w_partnerid", "1900000000", "w_prepayid", order,
                    "w_package", "Sign=WXPay", "w_noncestr", Store.newKey(),
                    "w_timestamp", String.valueOf(System.currentTimeMillis() / 1000), "w_sign", Store.newKey()));
        });
        endpoints.put("ZPaymentRequest", request -> ok("下单成功",
                "out_trade_no=" + order(request.user()) + "&total_amount=" + Store.money(ACTIVATION_FEE) + "&subject=激活"));
    }

    /** A new activation order; it stays unpaid, as nothing here takes payment. */
    private static String order(Store.User user) {
        check("0".equals(user.isPayment), "已激活");
        check(user.userStatus >= 3, user.userStatus == 2 ? "实名审核中" : "请先完成实名认证");
        return Store.newKey();
    }

    /** For tests: the reviewer approves the user's real-name photos. */
    public static void approveReview(String phone) {
        synchronized (Store.class) {
            Store.User user = Store.userByPhone(phone);
            if (user.userStatus == 2) {
                user.userStatus = 3;
            }
        }
    }

    /** Refuses a user who has not passed real-name certification. */
    static void certified(Store.User user) {
        check(user.userStatus >= 3, "请先完成实名认证");
    }

    private static String checkPassword(String password) {
        check(password.length() >= 6 && password.length() <= 18, "密码长度为6-18位");
        return password;
    }

    static byte[] image(String base64) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            check(data.length > 0, "请上传照片");
            return data;
        } catch (IllegalArgumentException e) {
            throw new StandInServer.Refused("照片格式不正确");
        }
    }

    /** GB11643: 17 digits and a check character from the weighted sum. */
    static boolean checkIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
