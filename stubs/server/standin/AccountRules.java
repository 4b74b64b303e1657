// Stand-in backend (test code, not the app's): rules for the account and the current user.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountRules {
    private AccountRules() {
    }

    /** /systemApp/userInfo: the user with the communities where a validated member row says they live. */
    public static Object userInfo(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> info = new LinkedHashMap<>();
        List<Object> auth = new ArrayList<>();
        String memberId = "";
        String memberStatus = "0";
        Object ownerType = 0;
        for (Map<String, Object> m : s.table("members")) {
            if (!String.valueOf(user.get("id")).equals(String.valueOf(m.get("userId")))) continue;
            memberId = String.valueOf(m.get("id"));
            memberStatus = String.valueOf(m.get("status"));
            Map<String, Object> community = s.find("communities", "id", m.get("communityId"));
            if ("1".equals(memberStatus) && community != null) {
                auth.add(community);
                ownerType = m.getOrDefault("ownerType", 0);
            }
        }
        info.put("memberId", memberId);
        info.put("memberStatus", memberStatus);
        info.put("authCommunitys", auth);
        info.put("ownerType", ownerType);
        info.put("userPic", user.getOrDefault("avatar", ""));
        info.put("point", user.getOrDefault("point", "0"));
        info.put("nameJson", new LinkedHashMap<>(Map.of("name", user.getOrDefault("fullName", ""))));
        info.put("phoneJson", new LinkedHashMap<>(Map.of("phone", user.getOrDefault("phone", ""))));
        return StandInServer.ok(info);
    }

    /** /comm/appInterface/communityList: the communities (of cityName, when one is given), grouped by their index letter. */
    public static Object communityList(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, List<Object>> groups = new java.util.TreeMap<>();
        String name = p.get("name");
        String city = p.get("cityName");
        for (Map<String, Object> c : s.table("communities")) {
            if (name != null && !String.valueOf(c.get("name")).contains(name)) continue;
            if (!StandInServer.empty(city) && !city.equals(c.get("cityName"))) continue;
            groups.computeIfAbsent(String.valueOf(c.get("idx")), k -> new ArrayList<>()).add(c);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("idx", g.getKey());
            group.put("list", g.getValue());
            out.add(group);
        }
        return StandInServer.okList(out);
    }
}
