// Stand-in backend (test code, not the app's): rules for repairs, complaints, praise and renovation.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RepairRules {
    private RepairRules() {
    }

    private static Map<String, Object> item(Object id, Object name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        return m;
    }

    /** The uploaded files (parameter fileUrl), as rows {filePath}, of the kind their name ends with. */
    static List<Object> files(Map<String, String> p, String... suffixes) {
        List<Object> out = new ArrayList<>();
        if (StandInServer.empty(p.get("fileUrl"))) return out;
        for (String url : p.get("fileUrl").split(",")) {
            boolean any = suffixes.length == 0;
            for (String s : suffixes) any |= url.endsWith(s);
            if (any) out.add(new LinkedHashMap<>(Map.of("filePath", url)));
        }
        return out;
    }

    /** The URLs of the files uploaded under that field name. */
    static List<String> urls(Map<String, String> p, String field) {
        return StandInServer.empty(p.get(field)) ? new ArrayList<>() : Arrays.asList(p.get(field).split(","));
    }

    /** A house of the user as the app lists it: community, building and house, each {id, name}. */
    static Map<String, Object> house(StandInServer s, Map<String, Object> member) {
        Map<String, Object> c = s.find("communities", "id", member.get("communityId"));
        Map<String, Object> b = s.find("buildings", "id", member.get("buildingId"));
        Map<String, Object> r = s.find("rooms", "id", member.get("roomId"));
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("community", item(member.get("communityId"), c == null ? member.get("communityId") : c.get("name")));
        h.put("building", item(member.get("buildingId"), b == null ? member.get("buildingId") : b.get("name")));
        h.put("house", item(member.get("roomId"), r == null ? member.get("roomId") : r.get("name")));
        return h;
    }

    /** The validated member row by which the user lives in that house, or null. */
    static Map<String, Object> residence(StandInServer s, Map<String, Object> user, String houseId) {
        for (Map<String, Object> m : memberships(s)) {
            if (StandInServer.owns(m, user) && "1".equals(String.valueOf(m.get("status"))) && String.valueOf(m.get("roomId")).equals(houseId)) return m;
        }
        return null;
    }

    /** The member rows, and the further houses of members (table memberHouses). */
    static List<Map<String, Object>> memberships(StandInServer s) {
        List<Map<String, Object>> all = new ArrayList<>(s.table("members"));
        all.addAll(s.table("memberHouses"));
        return all;
    }

    /** /property/fee/feeReceivedApp/appGetHouseListAll: the user's validated houses in the community. */
    public static Object houses(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : memberships(s)) {
            if (StandInServer.owns(m, user) && "1".equals(String.valueOf(m.get("status")))
                    && (StandInServer.empty(p.get("communityId")) || p.get("communityId").equals(String.valueOf(m.get("communityId"))))) {
                out.add(house(s, m));
            }
        }
        return StandInServer.okList(out);
    }

    /** /maintainApp/planDayList: the days that have appointment slots in the community. */
    public static Object planDays(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        List<Object> days = new ArrayList<>();
        for (Map<String, Object> slot : s.table("repairSlots")) {
            if (String.valueOf(slot.get("communityId")).equals(p.get("communityId")) && !days.contains(slot.get("planDay"))) days.add(slot.get("planDay"));
        }
        return StandInServer.okList(days);
    }

    /** /maintainApp/saveMaintain: stores a repair order of a house the user lives in; a slot loses one place. */
    public static Object saveMaintain(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        if (residence(s, user, p.get("houseId")) == null) return StandInServer.error(1, "not your house");
        if (StandInServer.empty(p.get("reporterName")) || StandInServer.empty(p.get("reporterPhone"))) return StandInServer.error(1, "name and phone are required");
        Map<String, Object> item = s.find("repairItems", "id", p.get("maintainItemId"));
        if (item == null || Boolean.TRUE.equals(item.get("parent"))) return StandInServer.error(1, "no such repair item");
        Map<String, Object> slot = null;
        if (!StandInServer.empty(p.get("planTimeId"))) {
            slot = s.find("repairSlots", "id", p.get("planTimeId"));
            if (slot == null || !String.valueOf(slot.get("planDay")).equals(p.get("planDay"))) return StandInServer.error(1, "no such time slot");
            int left = Integer.parseInt(String.valueOf(slot.get("emptyNum")));
            if (left <= 0) return StandInServer.error(1, "the time slot is full");
            slot.put("emptyNum", left - 1);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        String id = s.newId();
        row.put("id", id);
        row.put("userId", user.get("id"));
        for (String k : Arrays.asList("communityId", "houseId", "reporterName", "reporterPhone", "contentText", "maintainItemId", "planDay", "planTimeId")) {
            row.put(k, p.getOrDefault(k, ""));
        }
        row.put("formNo", "BX" + id);
        row.put("formType", "报修");
        row.put("displayMaintainItem", item.get("name"));
        row.put("formStatusKey", 0);
        row.put("formStatus", "待受理");
        row.put("createdDate", StandInServer.now());
        row.put("formAttachment", files(p));
        List<Object> log = new ArrayList<>();
        log.add(new LinkedHashMap<>(Map.of("oper", "提交报修", "operDate", row.get("createdDate"))));
        row.put("arrayLog", log);
        s.table("repairs").add(row);
        return StandInServer.ok(id);
    }

    /** /maintainApp/formList: the user's orders in the community, filtered by status keys, a page at a time. */
    public static Object formList(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<String> keys = StandInServer.empty(p.get("formStatus")) ? null : Arrays.asList(p.get("formStatus").split(","));
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> row : s.table("repairs")) {
            if (StandInServer.owns(row, user) && String.valueOf(row.get("communityId")).equals(p.get("communityId"))
                    && (keys == null || keys.contains(String.valueOf(row.get("formStatusKey"))))) {
                all.add(0, row);
            }
        }
        int cur = Math.max(1, Integer.parseInt(p.getOrDefault("strCur", "1")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("strSize", "10")));
        List<Object> page = all.subList(Math.min(all.size(), (cur - 1) * size), Math.min(all.size(), cur * size));
        return StandInServer.ok(new LinkedHashMap<>(Map.of("myFormList", new ArrayList<>(page))));
    }

    private static Map<String, Object> myForm(StandInServer s, Map<String, Object> user, String id) {
        Map<String, Object> row = s.find("repairs", "id", id);
        return StandInServer.owns(row, user) ? row : null;
    }

    /** /maintainApp/formDetail: one of the user's orders. */
    public static Object formDetail(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> row = myForm(s, user, p.get("formId"));
        if (row == null) return StandInServer.error(1, "no such order");
        return StandInServer.ok(new LinkedHashMap<>(Map.of("form", row)));
    }

    @SuppressWarnings("unchecked")
    private static void log(Map<String, Object> row, String oper) {
        ((List<Object>) row.get("arrayLog")).add(0, new LinkedHashMap<>(Map.of("oper", oper, "operDate", StandInServer.now())));
    }

    /** /maintainApp/cancelOrder: an order not yet taken on (status 0) is cancelled with a reason. */
    public static Object cancelOrder(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> row = myForm(s, user, p.get("formId"));
        if (row == null) return StandInServer.error(1, "no such order");
        if (StandInServer.empty(p.get("reason"))) return StandInServer.error(1, "a reason is required");
        if (!"0".equals(String.valueOf(row.get("formStatusKey")))) return StandInServer.error(1, "the order can no longer be cancelled");
        row.put("formStatusKey", 89);
        row.put("formStatus", "已撤销");
        row.put("cancelReason", p.get("reason"));
        log(row, "撤销报修");
        return StandInServer.ok(new LinkedHashMap<>());
    }

    /** /maintainApp/voteForm: an accepted order (status 5) is rated once with one of the offered scores. */
    public static Object voteForm(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> row = myForm(s, user, p.get("id"));
        if (row == null) return StandInServer.error(1, "no such order");
        if (!Arrays.asList("0", "30", "60", "70", "80", "100").contains(p.get("satisfaction"))) return StandInServer.error(1, "bad satisfaction");
        if (!"5".equals(String.valueOf(row.get("formStatusKey")))) return StandInServer.error(1, "the order cannot be rated now");
        row.put("formStatusKey", 6);
        row.put("formStatus", "已评价");
        row.put("satisfaction", p.get("satisfaction"));
        row.put("remark", p.getOrDefault("remark", ""));
        log(row, "评价");
        return StandInServer.ok(new LinkedHashMap<>());
    }

    /** A complaint or praise of a house the user lives in, with what the form requires, stored in the table. */
    private static Object submit(StandInServer s, Map<String, String> p, Map<String, Object> user, String table, String key, String... required) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> m = residence(s, user, p.get("houseId"));
        if (m == null) return StandInServer.error(1, "not your house");
        for (String k : required) {
            if (StandInServer.empty(p.get(k))) return StandInServer.error(1, k + " is required");
        }
        Map<String, Object> h = house(s, m);
        Map<String, Object> row = new LinkedHashMap<>(p);
        row.remove("appType");
        row.remove("fileUrl");
        String id = s.newId();
        row.put("id", id);
        row.put(key, id);
        row.put("userId", user.get("id"));
        row.put("houseName", "" + ((Map<?, ?>) h.get("community")).get("name") + ((Map<?, ?>) h.get("building")).get("name") + ((Map<?, ?>) h.get("house")).get("name"));
        row.put("status", "0");
        row.put("statusName", "待受理");
        row.put("channel", "app");
        row.put("createTime", StandInServer.now());
        row.put("imageAttachment", files(p, ".jpg", ".png"));
        row.put("audioAttachment", files(p, ".amr"));
        row.put("videoAttachment", files(p, ".mp4"));
        List<Object> logs = new ArrayList<>();
        logs.add(new LinkedHashMap<>(Map.of("operaContent", "提交", "workReport", "", "workEndTime", row.get("createTime"))));
        row.put("logs", logs);
        s.table(table).add(row);
        return StandInServer.ok(new LinkedHashMap<>(Map.of(key, id)));
    }

    /** The user's rows of the table whose status is among the asked ones ("-1": all), newest first, a page at a time. */
    private static Object page(StandInServer s, Map<String, String> p, Map<String, Object> user, String table) {
        if (user == null) return StandInServer.error(3, "not logged in");
        String status = p.getOrDefault("status", "-1");
        List<String> keys = StandInServer.empty(status) || "-1".equals(status) ? null : Arrays.asList(status.split(","));
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> row : s.table(table)) {
            if (StandInServer.owns(row, user) && (keys == null || keys.contains(String.valueOf(row.get("status"))))) all.add(0, row);
        }
        int no = Math.max(1, Integer.parseInt(p.getOrDefault("pageNo", "1")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "10")));
        return StandInServer.okList(new ArrayList<>(all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size))));
    }

    private static Object one(StandInServer s, Map<String, Object> user, String table, String id) {
        Map<String, Object> row = s.find(table, "id", id);
        return StandInServer.owns(row, user) ? StandInServer.ok(row) : StandInServer.error(1, "not found");
    }

    /** /comm/appInterface/complaintSubmit */
    public static Object complaint(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        p.put("coplaintType", "投诉");
        Object out = submit(s, p, user, "complaints", "complaintId", "complainantName", "phone", "contentText");
        Map<String, Object> row = s.table("complaints").isEmpty() ? null : s.table("complaints").get(s.table("complaints").size() - 1);
        if (row != null && !row.containsKey("complaintTime")) row.put("complaintTime", row.get("createTime"));
        return out;
    }

    /** /comm/appInterface/myComplaintList */
    public static Object complaints(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        return page(s, p, user, "complaints");
    }

    /** /comm/appInterface/complaintDetail */
    public static Object complaintDetail(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        return one(s, user, "complaints", p.get("complaintId"));
    }

    /** /comm/appInterface/praiseSubmit */
    public static Object praise(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Object out = submit(s, p, user, "praises", "praiseId", "praisedName", "submitterName", "phone", "contentText");
        Map<String, Object> row = s.table("praises").isEmpty() ? null : s.table("praises").get(s.table("praises").size() - 1);
        if (row != null && !row.containsKey("submitTime")) row.put("submitTime", row.get("createTime"));
        return out;
    }

    /** /comm/appInterface/myPraiseList */
    public static Object praises(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        return page(s, p, user, "praises");
    }

    /** /comm/appInterface/praiseDetail */
    public static Object praiseDetail(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        return one(s, user, "praises", p.get("praiseId"));
    }

    /** /decorationApp/decorationNotes: the notice of the community the user lives in. */
    public static Object decorationNotes(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        for (Map<String, Object> m : memberships(s)) {
            Map<String, Object> note = StandInServer.owns(m, user) ? s.find("decorationNotes", "communityId", m.get("communityId")) : null;
            if (note != null) return StandInServer.ok(note);
        }
        return StandInServer.error(5, "no notice");
    }

    /** /decorationApp/apply: stores an application for a house the user lives in, with its members and files. */
    @SuppressWarnings("unchecked")
    public static Object renovationApply(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> m = residence(s, user, p.get("houseId"));
        if (m == null) return StandInServer.error(1, "not your house");
        for (String k : Arrays.asList("applyName", "applyPhone", "startTime", "endTime", "companyName", "contractTel", "contentText")) {
            if (StandInServer.empty(p.get(k))) return StandInServer.error(1, k + " is required");
        }
        if (p.get("endTime").compareTo(p.get("startTime")) < 0) return StandInServer.error(1, "the end is before the start");
        Map<String, Object> type = s.find("dictionary", "id", p.get("companyTypeId"));
        if (type == null) return StandInServer.error(1, "no such company type");
        List<Object> attachments = new ArrayList<>();
        for (String url : urls(p, "attachments")) {
            String name = url.substring(url.lastIndexOf('/') + 1);
            attachments.add(new LinkedHashMap<>(Map.of("filePath", url, "originalFileName", name.substring(name.indexOf('-') + 1), "contentLength", s.upload(url).toFile().length())));
        }
        List<Object> members = new ArrayList<>();
        Object parsed = StandInServer.empty(p.get("decorationMembers")) ? new ArrayList<>() : Json.parse(p.get("decorationMembers"));
        for (Object o : (List<Object>) parsed) {
            Map<String, Object> member = new LinkedHashMap<>((Map<String, Object>) o);
            List<Object> own = new ArrayList<>();
            for (String url : urls(p, String.valueOf(member.get("attachmentKey")))) own.add(new LinkedHashMap<>(Map.of("filePath", url)));
            member.put("memberAttachments", own);
            members.add(member);
        }
        Map<String, Object> h = house(s, m);
        Map<String, Object> row = new LinkedHashMap<>();
        String id = s.newId();
        row.put("id", id);
        row.put("userId", user.get("id"));
        for (String k : Arrays.asList("houseId", "applyName", "applyPhone", "startTime", "endTime", "companyTypeId", "companyName", "contractTel", "contentText")) {
            row.put(k, p.get(k));
        }
        row.put("communityName", ((Map<?, ?>) h.get("community")).get("name"));
        row.put("buildingName", ((Map<?, ?>) h.get("building")).get("name"));
        row.put("houseName", ((Map<?, ?>) h.get("house")).get("name"));
        row.put("companyTypeName", type.get("name"));
        row.put("contractName", "");
        row.put("status", "待审核");
        row.put("applyTime", StandInServer.now());
        row.put("auditTime", "");
        row.put("imagePaths", attachments);
        row.put("members", members);
        List<Object> logs = new ArrayList<>();
        logs.add(new LinkedHashMap<>(Map.of("auditType", "提交申请", "createdDate", row.get("applyTime"))));
        row.put("logs", logs);
        s.table("renovations").add(row);
        return StandInServer.ok(new LinkedHashMap<>(Map.of("id", id)));
    }

    /** /decorationApp/applyList: the user's applications, newest first, ten a page. */
    public static Object renovations(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> row : s.table("renovations")) {
            if (StandInServer.owns(row, user)) all.add(0, row);
        }
        int cur = Math.max(1, Integer.parseInt(p.getOrDefault("curPage", "1")));
        return StandInServer.okList(new ArrayList<>(all.subList(Math.min(all.size(), (cur - 1) * 10), Math.min(all.size(), cur * 10))));
    }

    /** /decorationApp/applyDetail */
    public static Object renovationDetail(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        return one(s, user, "renovations", p.get("id"));
    }

    /** /decorationApp/decorationMemberList: the members of one of the user's applications. */
    @SuppressWarnings("unchecked")
    public static Object renovationMembers(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> row = s.find("renovations", "id", p.get("id"));
        if (!StandInServer.owns(row, user)) return StandInServer.error(1, "not found");
        return StandInServer.okList((List<Object>) row.get("members"));
    }
}
