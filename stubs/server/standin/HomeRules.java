// Stand-in backend (test code, not the app's): rules for the home screen (index data, update check, badges).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeRules {
    private HomeRules() {
    }

    /** /comm/appInterface/appUpdate: the version record stored for the app type and name asked for. */
    public static Object appUpdate(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (StandInServer.empty(p.get("appType")) || StandInServer.empty(p.get("appName"))) return StandInServer.error(1, "appType and appName are required");
        for (Map<String, Object> v : s.table("appVersions")) {
            if (p.get("appType").equals(v.get("appType")) && p.get("appName").equals(v.get("appName"))) return StandInServer.ok(v);
        }
        return StandInServer.error(5, "no version record");
    }

    /** /comm/appInterface/haveEntrance: whether the user may open the doors of the community (a validated member there). */
    public static Object haveEntrance(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        if (s.find("communities", "id", p.get("communityId")) == null) return StandInServer.error(5, "no such community");
        return StandInServer.ok(new LinkedHashMap<>(Map.of("havaEntrance", validated(s, user, p.get("communityId")))));
    }

    /** /comm/appInterface/indexData: banners, adverts, notices and activities stored for the community. */
    public static Object indexData(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        String cid = p.get("community");
        if (s.find("communities", "id", cid) == null) return StandInServer.error(5, "no such community");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("hasAuth", user != null && validated(s, user, cid) ? 1 : 0);
        out.put("slideshowImgsObj", ofCommunity(s, "homeBanners", cid));
        out.put("advertisement", ofCommunity(s, "homeAdverts", cid));
        out.put("news", ofCommunity(s, "homeNews", cid));
        out.put("activityList", ofCommunity(s, "homeActivities", cid));
        return StandInServer.ok(out);
    }

    /** /static/h5/action/detail.html: the page of the community activity actId, from its stored row (name, dates, sign-ups). */
    public static Object actionPage(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> a = StandInServer.empty(p.get("actId")) ? null : s.find("homeActivities", "actId", p.get("actId"));
        if (a == null) return StandInServer.error(5, "not found");
        return StandInServer.page(a.get("name"), "<p>" + a.get("startDate") + " - " + a.get("endDate") + "</p><p>已有" + a.get("count") + "人报名</p>");
    }

    /** /messageApp/hasNewMsg: the user's messages not yet read. */
    public static Object hasNewMsg(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        int count = 0;
        for (Map<String, Object> m : s.table("messages")) {
            if (String.valueOf(user.get("id")).equals(String.valueOf(m.get("userId"))) && !"true".equals(String.valueOf(m.get("readed")))) count++;
        }
        return StandInServer.ok(new LinkedHashMap<>(Map.of("hasNew", count > 0, "count", count)));
    }

    private static boolean validated(StandInServer s, Map<String, Object> user, String cid) {
        for (Map<String, Object> m : s.table("members")) {
            if (String.valueOf(user.get("id")).equals(String.valueOf(m.get("userId"))) && String.valueOf(cid).equals(String.valueOf(m.get("communityId")))
                    && "1".equals(String.valueOf(m.get("status")))) return true;
        }
        return false;
    }

    private static List<Object> ofCommunity(StandInServer s, String table, String cid) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : s.table(table)) {
            if (cid.equals(String.valueOf(row.get("communityId")))) out.add(row);
        }
        return out;
    }
}
