// Stand-in backend (test code, not the app's): rules for the "my" tab — profile, messages, points,
// feedback, invitations — and for houses and parking spaces offered for rent or sale.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MyTabRules {
    private MyTabRules() {
    }

    private static double amount(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** One page of rows; {@code first} is the index of the page's first row. */
    private static List<Object> page(List<Object> rows, int first, int size) {
        return new ArrayList<>(rows.subList(Math.min(Math.max(first, 0), rows.size()), Math.min(Math.max(first, 0) + size, rows.size())));
    }

    /** /systemApp/updateUser: name (required), phone and email (checked when given), avatar file. */
    public static Object updateUser(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty()) return StandInServer.error(1, "name is required");
        String phone = p.getOrDefault("phone", "");
        if (!phone.isEmpty() && !phone.matches("1\\d{10}")) return StandInServer.error(1, "bad phone number");
        String email = p.getOrDefault("email", "");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return StandInServer.error(1, "bad email");
        user.put("fullName", name);
        if (!phone.isEmpty()) user.put("phone", phone);
        if (!email.isEmpty()) user.put("email", email);
        if (p.get("fileUrl") != null) user.put("avatar", p.get("fileUrl").split(",")[0]);
        return StandInServer.ok(new LinkedHashMap<>());
    }

    /** /messageApp/appMessageType: my messages grouped by type, with the latest one and the unread count. */
    public static Object messageTypes(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Map<String, Object>> types = new LinkedHashMap<>();
        for (Map<String, Object> m : s.table("messages")) {
            if (!StandInServer.owns(m, user)) continue;
            Map<String, Object> t = types.computeIfAbsent(String.valueOf(m.get("businessType")), k -> new LinkedHashMap<>());
            t.put("businessType", m.get("businessType"));
            t.put("businessTypeName", m.get("businessTypeName"));
            if (String.valueOf(m.get("sendTime")).compareTo(String.valueOf(t.getOrDefault("sendTime", ""))) >= 0) {
                t.put("sendTime", m.get("sendTime"));
                t.put("content", m.get("content"));
            }
            int unread = StandInServer.num(String.valueOf(t.getOrDefault("unreadCount", "0")), 0) + ("true".equals(m.get("readed")) ? 0 : 1);
            t.put("unreadCount", String.valueOf(unread));
        }
        return StandInServer.okList(new ArrayList<>(types.values()));
    }

    /** /messageApp/appAllMessageByType: my messages of one type, newest first, page cur (from 1) of size. */
    public static Object messagesByType(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : s.table("messages")) {
            if (StandInServer.owns(m, user) && String.valueOf(m.get("businessType")).equals(p.get("businessType"))) out.add(m);
        }
        out.sort((a, b) -> String.valueOf(((Map<?, ?>) b).get("sendTime")).compareTo(String.valueOf(((Map<?, ?>) a).get("sendTime"))));
        int size = StandInServer.num(p.get("size"), 10);
        return StandInServer.okList(page(out, (StandInServer.num(p.get("cur"), 1) - 1) * size, size));
    }

    /** /messageApp/batchReaded: marks all my messages of the type businessType as read. */
    public static Object readAll(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        String type = p.get("businessType");
        if (type == null || type.isEmpty()) return StandInServer.error(1, "businessType is required");
        for (Map<String, Object> m : s.table("messages")) {
            if (StandInServer.owns(m, user) && type.equals(String.valueOf(m.get("businessType")))) m.put("readed", "true");
        }
        return StandInServer.ok(new LinkedHashMap<>());
    }

    /** /messageApp/appMessageDetail: one of my messages, now read. */
    public static Object readOne(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> m = s.find("messages", "id", p.get("id"));
        if (m == null || !StandInServer.owns(m, user)) return StandInServer.error(5, "not found");
        m.put("readed", "true");
        return StandInServer.ok(m);
    }

    /** /point/userPoint: my points balance. */
    public static Object userPoint(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        return StandInServer.ok(new LinkedHashMap<>(Map.of("point", String.valueOf(user.getOrDefault("point", "0")))));
    }

    /**
     * /point/getRecord and /point/consumeRecord (route: [rule, kind]): my point records of that kind
     * between startTime and endTime (days, either may be empty), page page_no (from 0) of page_size,
     * with the points of that page as count.
     */
    public static Object pointRecords(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        String kind = r.get(1);
        String start = p.getOrDefault("startTime", "");
        String end = p.getOrDefault("endTime", "");
        if (!start.isEmpty() && !end.isEmpty() && start.compareTo(end) > 0) return StandInServer.error(1, "start is after end");
        List<Object> rows = new ArrayList<>();
        double total = 0;
        for (Map<String, Object> rec : s.table("pointRecords")) {
            if (!StandInServer.owns(rec, user) || !kind.equals(rec.get("kind"))) continue;
            String day = String.valueOf(rec.get("get".equals(kind) ? "producedDate" : "consumedDate")).substring(0, 10);
            if (!start.isEmpty() && day.compareTo(start.substring(0, Math.min(10, start.length()))) < 0) continue;
            if (!end.isEmpty() && day.compareTo(end.substring(0, Math.min(10, end.length()))) > 0) continue;
            rows.add(rec);
        }
        int size = StandInServer.num(p.get("page_size"), 10);
        List<Object> list = page(rows, StandInServer.num(p.get("page_no"), 0) * size, size);
        for (Object rec : list) total += amount(((Map<?, ?>) rec).get("point"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("count", String.valueOf((long) total));
        out.put("list", list);
        return StandInServer.ok(out);
    }

    /** /comm/appInterface/suggestion: stores my feedback (1 to 150 characters). */
    public static Object suggestion(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty() || content.length() > 150) return StandInServer.error(1, "content must be 1 to 150 characters");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", s.newId());
        row.put("userId", user.get("id"));
        row.put("content", content);
        row.put("createTime", StandInServer.now());
        s.table("suggestions").add(row);
        return StandInServer.ok(row);
    }

    /** /comm/appInterface/shareMessage: records an SMS invitation to phoneNum (a mobile number not yet a user). */
    public static Object invite(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        String phone = p.getOrDefault("phoneNum", "");
        if (!phone.matches("1\\d{10}")) return StandInServer.error(1, "bad phone number");
        if (s.find("users", "phone", phone) != null) return StandInServer.error(2, "already a user");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", s.newId());
        row.put("userId", user.get("id"));
        row.put("phoneNum", phone);
        row.put("createTime", StandInServer.now());
        s.table("invitations").add(row);
        return StandInServer.ok(row);
    }

    /** /asset/app/appGetCreateHouse: my rooms and parking spaces that may be offered. */
    public static Object createHouse(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Object> rooms = new ArrayList<>();
        List<Object> parks = new ArrayList<>();
        for (Map<String, Object> h : s.table("assetHouses")) {
            if (StandInServer.owns(h, user)) ("park".equals(h.get("kind")) ? parks : rooms).add(h);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("houseRoomList", rooms);
        out.put("houseParkList", parks);
        return StandInServer.ok(out);
    }

    private static Map<String, Object> myHouse(StandInServer s, String id, Map<String, Object> user) {
        Map<String, Object> h = s.find("assetHouses", "id", id);
        return h != null && StandInServer.owns(h, user) ? h : null;
    }

    private static String optionName(StandInServer s, String list, String id) {
        for (Map<String, Object> o : s.table("assetOptions")) {
            if (list.equals(o.get("list")) && String.valueOf(o.get("id")).equals(id)) return String.valueOf(o.get("name"));
        }
        return "";
    }

    /** /asset/app/appGetCreateData: one of my houses and the choices its form offers. */
    public static Object createData(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> h = myHouse(s, p.get("houseId"), user);
        if (h == null) return StandInServer.error(5, "not found");
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> obj = new LinkedHashMap<>(h);
        obj.put("name", ((Map<?, ?>) h.get("house")).get("name"));
        obj.put("community", new LinkedHashMap<>(Map.of("address", String.valueOf(h.getOrDefault("address", "")))));
        out.put("houseObj", obj);
        for (String list : new String[]{"houseTypeHomeList", "decorationStandardList", "orientList", "houseTypeParkList", "supportingFacilitiesList"}) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> o : s.table("assetOptions")) {
                if (list.equals(o.get("list"))) items.add(o);
            }
            out.put(list, items);
        }
        return StandInServer.ok(out);
    }

    /** /asset/app/appSaveLease: offers one of my houses for lease (leaseStyle 1) or sale (2). */
    public static Object saveLease(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> h = myHouse(s, p.get("houseId"), user);
        if (h == null) return StandInServer.error(5, "not found");
        String style = p.getOrDefault("leaseStyle", "");
        if (!style.equals("1") && !style.equals("2")) return StandInServer.error(1, "leaseStyle must be 1 or 2");
        if (p.getOrDefault("title", "").trim().isEmpty()) return StandInServer.error(1, "title is required");
        if (amount(style.equals("1") ? p.get("rentAmount") : p.get("totalAmount")) <= 0) return StandInServer.error(1, "price is required");
        for (Map<String, Object> l : s.table("leases")) {
            int st = StandInServer.num(String.valueOf(l.get("leaseStatus")), 0);
            if (h.get("id").equals(l.get("houseId")) && st != -2 && st != 2) return StandInServer.error(2, "already offered");
        }
        boolean park = "park".equals(h.get("kind"));
        Map<String, Object> l = new LinkedHashMap<>(p);
        l.remove("appType");
        l.remove("fileUrl");
        l.values().removeIf(""::equals);
        String id = s.newId();
        l.put("id", id);
        l.put("leaseId", id);
        l.put("userId", user.get("id"));
        l.put("communityId", ((Map<?, ?>) h.get("community")).get("id"));
        l.put("houseName", ((Map<?, ?>) h.get("community")).get("name") + " " + ((Map<?, ?>) h.get("building")).get("name") + "-" + ((Map<?, ?>) h.get("house")).get("name"));
        l.put("houseKind", park ? "vacant_park" : "secondhand_house");
        l.put("isPark", park);
        l.put("isLease", style.equals("1"));
        l.put("leaseStatus", 0);
        l.put("createdDate", StandInServer.now());
        l.put("imageAttachments", p.getOrDefault("fileUrl", ""));
        l.put("houseTypeId", p.get("houseType"));
        l.put("houseType", optionName(s, park ? "houseTypeParkList" : "houseTypeHomeList", p.get("houseType")));
        l.put("decorationStandard", optionName(s, "decorationStandardList", p.get("decorationStandard")));
        l.put("orient", optionName(s, "orientList", p.get("orient")));
        l.put("isKey", "1".equals(p.get("isKey")));
        List<Object> facilities = new ArrayList<>();
        for (String f : p.getOrDefault("supportingFacilities", "").split(",")) {
            if (!f.isEmpty()) facilities.add(optionName(s, "supportingFacilitiesList", f));
        }
        l.put("supportingFacilities", facilities);
        String[] rooms = p.getOrDefault("roomNum", "").split(",");
        l.put("houseLayout", rooms.length == 3 ? rooms[0] + "室" + rooms[1] + "厅" + rooms[2] + "卫" : "");
        double area = amount(p.get("grossArea"));
        l.put("unitPriceAmount", area > 0 ? Math.round(amount(p.get("totalAmount")) / area * 100) / 100.0 : 0);
        s.table("leases").add(l);
        return StandInServer.ok(l);
    }

    /** /asset/app/appGetMyLeaseList: my offers, newest first, page cur (from 1) of size. */
    public static Object myLeases(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : s.table("leases")) {
            if (StandInServer.owns(l, user)) out.add(0, l);
        }
        int size = StandInServer.num(p.get("size"), 10);
        return StandInServer.okList(page(out, (StandInServer.num(p.get("cur"), 1) - 1) * size, size));
    }

    /** /asset/app/appGetLeaseDetail: one of my offers. */
    public static Object leaseDetail(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> l = s.find("leases", "leaseId", p.get("leaseId"));
        if (l == null || !StandInServer.owns(l, user)) return StandInServer.error(5, "not found");
        return StandInServer.ok(l);
    }

    /** /asset/app/getLeaseDetailURL: the address of the page of one of my offers (id). */
    public static Object leaseUrl(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> l = s.find("leases", "leaseId", p.get("id"));
        if (l == null || !StandInServer.owns(l, user)) return StandInServer.error(5, "not found");
        return StandInServer.ok(new LinkedHashMap<>(Map.of("URL", "/lease/" + l.get("leaseId"))));
    }

    /** /lease/{id}: an offer as a plain page, its title, house and layout. */
    public static Object leasePage(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> l = s.find("leases", "leaseId", p.get("id"));
        if (l == null) return StandInServer.error(5, "not found");
        return StandInServer.page(l.get("title"), "<p>" + l.get("houseName") + " " + l.get("houseLayout") + "</p>");
    }

    /** /asset/app/appGiveUp: withdraws one of my offers that is still open. */
    public static Object giveUp(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> l = s.find("leases", "leaseId", p.get("leaseId"));
        if (l == null || !StandInServer.owns(l, user)) return StandInServer.error(5, "not found");
        int st = StandInServer.num(String.valueOf(l.get("leaseStatus")), 0);
        if (st == -2 || st == 2) return StandInServer.error(1, st == 2 ? "already signed" : "already withdrawn");
        l.put("leaseStatus", -2);
        return StandInServer.ok(l);
    }

    /**
     * /asset/app/appGetLeaseList: the open offers of everyone, filtered by the request (leaseType = kinds,
     * leaseStyle, communityId, houseType, houseLayout, title, amountStart/amountEnd), page cur of size;
     * with the filter menus (communities, house types, layouts).
     */
    public static Object leaseList(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> l : s.table("leases")) {
            int st = StandInServer.num(String.valueOf(l.get("leaseStatus")), 0);
            if (st == -2 || st == 2) continue;
            if (!has(p, "leaseType", java.util.Arrays.asList(p.getOrDefault("leaseType", "").split(",")).contains(String.valueOf(l.get("houseKind"))))) continue;
            if (!has(p, "leaseStyle", String.valueOf(p.get("leaseStyle")).equals(String.valueOf(l.get("leaseStyle"))))) continue;
            if (!has(p, "communityId", String.valueOf(p.get("communityId")).equals(String.valueOf(l.get("communityId"))))) continue;
            if (!has(p, "houseType", String.valueOf(p.get("houseType")).equals(String.valueOf(l.get("houseTypeId"))))) continue;
            if (!has(p, "houseLayout", String.valueOf(p.get("houseLayout")).equals(String.valueOf(l.get("houseLayout"))))) continue;
            if (!has(p, "title", String.valueOf(l.get("title")).contains(String.valueOf(p.get("title"))))) continue;
            double price = amount("1".equals(String.valueOf(l.get("leaseStyle"))) ? l.get("rentAmount") : l.get("totalAmount"));
            if (!has(p, "amountStart", price >= amount(p.get("amountStart")))) continue;
            if (!has(p, "amountEnd", price <= amount(p.get("amountEnd")))) continue;
            Map<String, Object> row = new LinkedHashMap<>(l);
            row.put("rentOrTotal", String.valueOf(price));
            row.put("clerkPhone", l.get("customerPhone"));
            data.add(0, row);
        }
        int size = StandInServer.num(p.get("size"), 10);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", page(data, (StandInServer.num(p.get("cur"), 1) - 1) * size, size));
        out.put("communityQuery", List.of(new LinkedHashMap<>(Map.of("list", s.table("communities")))));
        List<Object> types = new ArrayList<>();
        for (Map<String, Object> o : s.table("assetOptions")) {
            if ("houseTypeHomeList".equals(o.get("list"))) types.add(o);
        }
        out.put("houseTypeHomeQuery", types);
        List<Object> layouts = new ArrayList<>();
        for (String name : new String[]{"1室1厅1卫", "2室1厅1卫", "3室2厅1卫"}) {
            layouts.add(new LinkedHashMap<>(Map.of("id", name, "name", name)));
        }
        out.put("houseLayoutQuery", layouts);
        return StandInServer.ok(out);
    }

    /** True when the filter is absent, else the test's outcome. */
    private static boolean has(Map<String, String> p, String key, boolean test) {
        return p.get(key) == null || p.get(key).isEmpty() || test;
    }
}
