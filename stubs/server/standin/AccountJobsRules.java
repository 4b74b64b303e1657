// Stand-in backend (test code, not the app's): rules for the account jobs (register, reset and change
// password, log in by SMS code or WeChat openid, bind a phone to an openid), read under the parameter
// names the app's presenters send (authCode, newPwd, confirmPwd, oldPwd, mobileTel, openid).
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountJobsRules {
    /** The message the app's phone checks compare with, to tell a taken number from other errors. */
    static final String PHONE_TAKEN = "手机号已被注册";

    private AccountJobsRules() {
    }

    /** /web/checkPhone: a well-formed number that no account has yet. */
    public static Object checkPhone(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return StandInServer.error(1, "bad phone number");
        if (s.find("users", "phone", phone) != null) return StandInServer.error(2, PHONE_TAKEN);
        return StandInServer.ok(new LinkedHashMap<>());
    }

    /** /web/codeCheck: the code last issued to the phone; it stays valid for the step that follows. */
    public static Object codeCheck(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        return codeOk(s, p) ? StandInServer.ok(new LinkedHashMap<>()) : StandInServer.error(1, "wrong code");
    }

    /** /web/register: a new account for a free phone whose code is right; answers a session like log in. */
    public static Object register(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        String phone = p.get("phone");
        String password = p.get("password");
        if (!codeOk(s, p)) return StandInServer.error(1, "wrong code");
        if (s.find("users", "phone", phone) != null) return StandInServer.error(2, PHONE_TAKEN);
        if (password == null || password.length() < 6) return StandInServer.error(4, "password too short");
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", s.newId());
        u.put("phone", phone);
        u.put("loginName", phone);
        u.put("fullName", phone);
        u.put("password", password);
        s.table("users").add(u);
        s.smsCodes.remove(phone);
        return session(s, u);
    }

    /** /web/forgetPwd: a new password for the phone's account, with the code issued to that phone. */
    public static Object forgetPwd(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> u = s.find("users", "phone", p.get("phone"));
        if (u == null) return StandInServer.error(1, "no such user");
        if (!codeOk(s, p)) return StandInServer.error(1, "wrong code");
        String pwd = p.get("newPwd");
        if (pwd == null || pwd.isEmpty() || !pwd.equals(p.get("confirmPwd"))) return StandInServer.error(4, "passwords differ");
        u.put("password", pwd);
        s.smsCodes.remove(p.get("phone"));
        return StandInServer.ok(new LinkedHashMap<>());
    }

    /** /web/modifyPwd: the logged-in user's password, when the old one is right. */
    public static Object modifyPwd(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        if (!String.valueOf(user.get("password")).equals(p.get("oldPwd"))) return StandInServer.error(1, "wrong old password");
        String pwd = p.get("newPwd");
        if (pwd == null || pwd.isEmpty() || !pwd.equals(p.get("confirmPwd"))) return StandInServer.error(4, "passwords differ");
        user.put("password", pwd);
        return StandInServer.ok(new LinkedHashMap<>());
    }

    /** /web/loginByAuthCode: a session for the phone's account, with the code issued to that phone. */
    public static Object loginByAuthCode(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> u = s.find("users", "phone", p.get("phone"));
        if (u == null || !codeOk(s, p)) return StandInServer.error(1, "wrong phone or code");
        s.smsCodes.remove(p.get("phone"));
        return session(s, u);
    }

    /** /web/loginByOpenid and /web/wechatLogin: a session for the account bound to the openid; 10 if none is. */
    public static Object loginByOpenid(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        String openid = p.containsKey("openid") ? p.get("openid") : p.get("openId");
        Map<String, Object> u = openid == null || openid.isEmpty() ? null : s.find("users", "openid", openid);
        return u == null ? StandInServer.error(10, "openid not bound") : session(s, u);
    }

    /** /web/bindingUser: binds the openid to the phone's account; a code sent with it must be right. */
    public static Object bindingUser(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        String phone = p.get("mobileTel");
        String openid = p.get("openid");
        if (openid == null || openid.isEmpty()) return StandInServer.error(1, "no openid");
        Map<String, Object> u = s.find("users", "phone", phone);
        if (u == null) return StandInServer.error(1, "no such user");
        if (p.containsKey("authCode") && !p.get("authCode").equals(s.smsCodes.get(phone))) return StandInServer.error(1, "wrong code");
        u.put("openid", openid);
        s.smsCodes.remove(phone);
        return StandInServer.ok(new LinkedHashMap<>());
    }

    private static boolean codeOk(StandInServer s, Map<String, String> p) {
        String code = s.smsCodes.get(p.get("phone"));
        return code != null && code.equals(p.get("authCode"));
    }

    /** A new session for the user, issued as the server's own log in does. */
    private static Object session(StandInServer s, Map<String, Object> u) {
        return s.login(u, true);
    }
}
