package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in's in-memory state: users, their sessions and the SMS codes it issues (returned and
 * logged, never sent). Every request runs under the lock on this class. Cards, plans, bills and
 * income live in CardApi, PlanApi and MoneyApi.
 */
public class Store {
    public static class User {
        public final String userKey = newKey();
        public String mobilePhone;
        public String password;
        public String invitationCode;
        public String inviterKey;
        public String userType = "0";
        public int userStatus;
        public String isPayment = "0";
        public String realName = "";
        public String idNumber = "";
        public String realMobilePhone;
        public String imgUrl = "";
        public String pushCode = "";
        public String device = "";
        public String lastPayCardKey = "";
        public String createTime = now();
        public long balance;
        public long frozen;
        public long totalIncome;
        public long availableIncome;
    }

    public static final List<User> users = new ArrayList<>();
    private static final Map<String, User> sessions = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();

    static {
        // The platform's own account, so that the first registration has an invitation code (100000).
        addUser("13800000000", "zhongben", null).userType = "1";
    }

    public static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static User userByPhone(String phone) {
        for (User user : users) {
            if (user.mobilePhone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public static User userByKey(String userKey) {
        for (User user : users) {
            if (user.userKey.equals(userKey)) {
                return user;
            }
        }
        return null;
    }

    public static User addUser(String phone, String password, String inviterKey) {
        User user = new User();
        user.mobilePhone = phone;
        user.realMobilePhone = phone;
        user.password = password;
        user.inviterKey = inviterKey;
        user.invitationCode = String.valueOf(100000 + users.size());
        users.add(user);
        return user;
    }

    /** Opens a session for the user and returns its id. */
    public static String login(User user) {
        String sessionId = newKey();
        sessions.put(sessionId, user);
        return sessionId;
    }

    static User sessionUser(String userKey, String sessionId) {
        User user = sessions.get(sessionId);
        return user != null && user.userKey.equals(userKey) ? user : null;
    }

    /** Ends the user's sessions, all but the one given (null ends all). */
    public static void logoutAll(User user, String keep) {
        sessions.values().removeIf(u -> u == user);
        if (keep != null) {
            sessions.put(keep, user);
        }
    }

    public static void logout(String sessionId) {
        sessions.remove(sessionId);
    }

    /** Issues a 6-digit code for the target (a phone, or a card and purpose), replacing an older one. */
    public static String issueCode(String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target, code);
        System.out.println("stand-in SMS code for " + target + ": " + code);
        return code;
    }

    /** Uses up the code issued for the target; false when it does not match. */
    public static boolean useCode(String target, String code) {
        if (code == null || code.isEmpty() || !code.equals(codes.get(target))) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    /** The code last issued for the target, as a test would read it off the log. */
    public static String lastCode(String target) {
        return codes.get(target);
    }

    /** Amount in cents as the app shows it, e.g. "1234.50". */
    public static String money(long cents) {
        return (cents < 0 ? "-" : "") + String.format("%d.%02d", Math.abs(cents) / 100, Math.abs(cents) % 100);
    }

    /** A positive amount of at most two decimals, in cents. */
    public static long cents(String amount) {
        StandInServer.check(amount.matches("\\d{1,9}(\\.\\d{1,2})?"), "请输入正确的金额");
        long cents = Math.round(Double.parseDouble(amount) * 100);
        StandInServer.check(cents > 0, "请输入正确的金额");
        return cents;
    }

    public static String checkPhone(String phone) {
        StandInServer.check(phone.matches("1\\d{10}"), "请输入正确的手机号");
        return phone;
    }

    /** 13812345678 as 138****5678. */
    public static String mask(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
