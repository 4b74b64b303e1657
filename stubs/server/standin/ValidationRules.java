// Stand-in backend (test code, not the app's): rules for resident validation, my houses and relationships.
// An owner application is validated at once when the user's phone is the owner phone of the room's
// record; otherwise it is refused with err_code 10 and the record's owner. Family and tenant
// applications wait for the room's validated owner to approve them. A validated application adds a
// row to "members", which /systemApp/userInfo reads. The applicant is told of each decision in "messages".
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ValidationRules {
    private ValidationRules() {
    }

    private static Object notLoggedIn() {
        return StandInServer.error(3, "not logged in");
    }

    private static String str(Object o) {
        return String.valueOf(o);
    }

    /** /comm/appInterface/getBuilding: the buildings of community cid. */
    public static Object buildings(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        return children(s, "buildings", "cid", p.get("cid"));
    }

    /** /comm/appInterface/getHouse: the rooms of building bid. */
    public static Object rooms(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        return children(s, "rooms", "bid", p.get("bid"));
    }

    private static Object children(StandInServer s, String table, String key, String value) {
        if (StandInServer.empty(value)) return StandInServer.error(1, key + " is required");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : s.table(table)) {
            if (value.equals(str(row.get(key)))) out.add(row);
        }
        return StandInServer.okList(out);
    }

    /** An application as the app reads it: the row with the names of its community, building and room. */
    private static Map<String, Object> view(StandInServer s, Map<String, Object> apply) {
        Map<String, Object> v = new LinkedHashMap<>(apply);
        Map<String, Object> c = s.find("communities", "id", apply.get("communityId"));
        Map<String, Object> b = s.find("buildings", "id", apply.get("buildingId"));
        Map<String, Object> h = s.find("rooms", "id", apply.get("houseId"));
        v.put("communityName", c == null ? "" : c.get("name"));
        v.put("buildingName", b == null ? "" : b.get("name"));
        v.put("houseName", h == null ? "" : h.get("name"));
        return v;
    }

    /** /property/customerApply/customerApply {houseId, applyType}: records an application and validates it by the rule above. */
    public static Object apply(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return notLoggedIn();
        Map<String, Object> room = s.find("rooms", "id", p.get("houseId"));
        if (room == null) return StandInServer.error(1, "no such house");
        if (s.find("customerTypes", "code", p.get("applyType")) == null) return StandInServer.error(1, "no such customer type");
        int type = Integer.parseInt(p.get("applyType"));
        for (Map<String, Object> a : s.table("customerApplies")) {
            if (StandInServer.owns(a, user) && str(room.get("id")).equals(str(a.get("houseId")))
                    && ("0".equals(str(a.get("approveStatus"))) || "1".equals(str(a.get("valid"))))) {
                return StandInServer.error(2, "this house already has your application");
            }
        }
        boolean owner = type == 1 || type == 11;
        if (owner && !str(user.get("phone")).equals(str(room.get("ownerPhone")))) {
            Map<String, Object> e = StandInServer.error(10, "the owner record of this house has another phone");
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("ownerName", room.get("ownerName"));
            obj.put("ownerPhone", room.get("ownerPhone"));
            e.put("obj", obj);
            return e;
        }
        Map<String, Object> building = s.find("buildings", "id", room.get("bid"));
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("applyId", s.newId());
        a.put("userId", user.get("id"));
        a.put("userName", user.get("fullName"));
        a.put("mobileTel", user.get("phone"));
        a.put("communityId", building == null ? "" : building.get("cid"));
        a.put("buildingId", room.get("bid"));
        a.put("houseId", room.get("id"));
        a.put("applyType", type);
        a.put("approveStatus", owner ? 1 : 0);
        a.put("valid", owner ? 1 : 0);
        a.put("createdDate", StandInServer.now());
        s.table("customerApplies").add(a);
        if (owner) validate(s, a);
        notice(s, a);
        return StandInServer.ok(view(s, a));
    }

    /** Tells the applicant, in my messages (type 1000), where the application stands; the message names it by objId. */
    private static void notice(StandInServer s, Map<String, Object> a) {
        Map<String, Object> v = view(s, a);
        String[] states = {"is waiting for approval", "was approved", "was refused"};
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.newId());
        m.put("userId", a.get("userId"));
        m.put("businessType", "1000");
        m.put("businessTypeName", "Validation");
        m.put("content", "Your application for " + v.get("buildingName") + v.get("houseName") + " " + states[Integer.parseInt(str(a.get("approveStatus")))]);
        m.put("sendTime", StandInServer.now());
        m.put("readed", "false");
        m.put("objId", a.get("applyId"));
        m.put("objType", "com.cyberway.platform.property.customer.model.CustomerApply");
        s.table("messages").add(m);
    }

    /** A validated application makes its user a member of the house's community. */
    private static void validate(StandInServer s, Map<String, Object> a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.newId());
        m.put("userId", a.get("userId"));
        m.put("communityId", a.get("communityId"));
        m.put("buildingId", a.get("buildingId"));
        m.put("roomId", a.get("houseId"));
        m.put("status", "1");
        m.put("ownerType", a.get("applyType"));
        m.put("applyId", a.get("applyId"));
        s.table("members").add(m);
    }

    /** /comm/appInterface/customerApplyList: my applications. */
    public static Object applyList(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return notLoggedIn();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : s.table("customerApplies")) {
            if (StandInServer.owns(a, user)) out.add(view(s, a));
        }
        return StandInServer.okList(out);
    }

    /** My last application whose field (named by the route's third item) equals the parameter of the route's second item. */
    public static Object lastApply(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return notLoggedIn();
        String want = p.get(r.get(1));
        if (StandInServer.empty(want)) return StandInServer.error(1, r.get(1) + " is required");
        Map<String, Object> last = null;
        for (Map<String, Object> a : s.table("customerApplies")) {
            if (StandInServer.owns(a, user) && want.equals(str(a.get(r.get(2))))) last = a;
        }
        return last == null ? StandInServer.error(5, "no application") : StandInServer.ok(view(s, last));
    }

    /** /property/customerApply/createOwnerApply {houseId, realName, phone, memo}: an appeal against the owner record. */
    public static Object ownerApply(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return notLoggedIn();
        if (s.find("rooms", "id", p.get("houseId")) == null) return StandInServer.error(1, "no such house");
        if (StandInServer.empty(p.get("realName")) || StandInServer.empty(p.get("phone")) || StandInServer.empty(p.get("memo"))) {
            return StandInServer.error(1, "name, phone and memo are required");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", s.newId());
        row.put("userId", user.get("id"));
        for (String k : new String[]{"houseId", "realName", "phone", "memo"}) row.put(k, p.get(k).trim());
        row.put("createdDate", StandInServer.now());
        s.table("ownerApplies").add(row);
        return StandInServer.ok(row);
    }

    /** The houses where the user is a validated owner. */
    private static List<String> ownedHouses(StandInServer s, Map<String, Object> user) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> a : s.table("customerApplies")) {
            String t = str(a.get("applyType"));
            if (StandInServer.owns(a, user) && ("1".equals(t) || "11".equals(t)) && "1".equals(str(a.get("valid")))) out.add(str(a.get("houseId")));
        }
        return out;
    }

    /** /comm/appInterface/myRelationship {customerType}: family (3) or tenant (2) applications to the houses I own. */
    public static Object relationships(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return notLoggedIn();
        String type = p.get("customerType");
        if (!"2".equals(type) && !"3".equals(type)) return StandInServer.error(1, "customerType must be 2 or 3");
        List<String> houses = ownedHouses(s, user);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : s.table("customerApplies")) {
            String status = str(a.get("approveStatus"));
            if (!houses.contains(str(a.get("houseId"))) || !type.equals(str(a.get("applyType"))) || status.equals("-1")) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", a.get("applyId"));
            row.put("userName", a.get("userName"));
            row.put("createdDate", a.get("createdDate"));
            row.put("approveStatus", status);
            out.add(row);
        }
        return StandInServer.okList(out);
    }

    private static Map<String, Object> relationOf(StandInServer s, Map<String, Object> user, String id) {
        Map<String, Object> a = s.find("customerApplies", "applyId", id);
        return a != null && ownedHouses(s, user).contains(str(a.get("houseId"))) && !StandInServer.owns(a, user) ? a : null;
    }

    /** /comm/appInterface/myRelationshipAudit {id, reason, approveStatus 1|2}: the owner approves or refuses a waiting application. */
    public static Object audit(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return notLoggedIn();
        Map<String, Object> a = relationOf(s, user, p.get("id"));
        if (a == null) return StandInServer.error(1, "no such application to your house");
        if (!"0".equals(str(a.get("approveStatus")))) return StandInServer.error(2, "already audited");
        String status = p.get("approveStatus");
        if (!"1".equals(status) && !"2".equals(status)) return StandInServer.error(1, "approveStatus must be 1 or 2");
        if ("2".equals(status) && StandInServer.empty(p.get("reason"))) return StandInServer.error(1, "a refusal needs a reason");
        a.put("approveStatus", Integer.parseInt(status));
        a.put("valid", "1".equals(status) ? 1 : 0);
        a.put("reason", p.getOrDefault("reason", ""));
        if ("1".equals(status)) validate(s, a);
        notice(s, a);
        return StandInServer.ok(view(s, a));
    }

    /** /comm/appInterface/myRelationshipCancel {id}: the owner ends an approved relationship. */
    public static Object cancel(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return notLoggedIn();
        Map<String, Object> a = relationOf(s, user, p.get("id"));
        if (a == null || !"1".equals(str(a.get("valid")))) return StandInServer.error(1, "no such relationship");
        a.put("approveStatus", -1);
        a.put("valid", 0);
        s.table("members").removeIf(m -> str(a.get("applyId")).equals(str(m.get("applyId"))));
        return StandInServer.ok(view(s, a));
    }

    /** /comm/visitorApply/app/houselist: the houses of my validated applications, with their door-access state. */
    public static Object houseList(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return notLoggedIn();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : s.table("customerApplies")) {
            if (!StandInServer.owns(a, user) || !"1".equals(str(a.get("valid")))) continue;
            Map<String, Object> v = view(s, a);
            Map<String, Object> type = s.find("customerTypes", "code", a.get("applyType"));
            v.put("authType", type == null ? "" : type.get("name"));
            v.put("approveDate", a.get("createdDate"));
            Map<String, Object> card = doorCard(s, user, str(a.get("houseId")));
            v.put("status", card == null ? 0 : card.get("status"));
            out.add(v);
        }
        return StandInServer.okList(out);
    }

    private static Map<String, Object> doorCard(StandInServer s, Map<String, Object> user, String houseId) {
        for (Map<String, Object> c : s.table("doorCards")) {
            if (StandInServer.owns(c, user) && houseId.equals(str(c.get("houseId")))) return c;
        }
        return null;
    }

    /** /comm/appInterface/addDoorCard {houseId, communityId, buildingId, use_type}: asks for door access to one of my houses. */
    public static Object addDoorCard(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return notLoggedIn();
        boolean validated = false;
        for (Map<String, Object> a : s.table("customerApplies")) {
            if (StandInServer.owns(a, user) && "1".equals(str(a.get("valid"))) && str(a.get("houseId")).equals(p.get("houseId"))) validated = true;
        }
        if (!validated) return StandInServer.error(1, "not a validated house of yours");
        Map<String, Object> card = doorCard(s, user, p.get("houseId"));
        if (card != null && !"3".equals(str(card.get("status")))) return StandInServer.error(2, "door access already asked for");
        if (card == null) {
            card = new LinkedHashMap<>();
            card.put("id", s.newId());
            card.put("userId", user.get("id"));
            s.table("doorCards").add(card);
        }
        for (String k : new String[]{"houseId", "communityId", "buildingId", "use_type"}) card.put(k, p.getOrDefault(k, ""));
        card.put("status", 1);
        return StandInServer.ok(card);
    }

    /** /comm/appInterface/releasebind {houseId}: gives up the open door access of one of my houses. */
    public static Object releaseBind(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return notLoggedIn();
        Map<String, Object> card = StandInServer.empty(p.get("houseId")) ? null : doorCard(s, user, p.get("houseId"));
        if (card == null || !"2".equals(str(card.get("status")))) return StandInServer.error(1, "no open door access for this house");
        s.table("doorCards").remove(card);
        return StandInServer.ok(card);
    }

    /** /sign/employeeSign/getLastEmployeeApply: my last staff validation. */
    public static Object lastEmployeeApply(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return notLoggedIn();
        Map<String, Object> last = null;
        for (Map<String, Object> a : s.table("employeeApplies")) {
            if (StandInServer.owns(a, user)) last = a;
        }
        return last == null ? StandInServer.ok("") : StandInServer.ok(last);
    }

    /** /sign/employeeSign/employeeApprove {mobileTel}: staff on the company's list are validated; others get err_code 10. */
    public static Object employeeApprove(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return notLoggedIn();
        if (StandInServer.empty(p.get("mobileTel"))) return StandInServer.error(1, "mobileTel is required");
        Map<String, Object> staff = s.find("employees", "mobileTel", p.get("mobileTel"));
        if (staff == null) return StandInServer.error(10, "not on any company's staff list");
        return StandInServer.ok(employeeApply(s, user, p.get("mobileTel"), staff.get("name"), staff.get("companyName"), 1));
    }

    /** /sign/employeeSign/approveApplyNew {name, mobileTel, inviterPhone}: a staff validation vouched for by a validated staff member, waiting for review. */
    public static Object approveApplyNew(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return notLoggedIn();
        if (StandInServer.empty(p.get("name")) || StandInServer.empty(p.get("mobileTel")) || StandInServer.empty(p.get("inviterPhone"))) {
            return StandInServer.error(1, "name, mobileTel and inviterPhone are required");
        }
        Map<String, Object> inviter = s.find("employees", "mobileTel", p.get("inviterPhone").trim());
        if (inviter == null) return StandInServer.error(1, "the referrer is not on any company's staff list");
        Map<String, Object> a = employeeApply(s, user, p.get("mobileTel"), p.get("name"), inviter.get("companyName"), 0);
        a.put("inviterPhone", p.get("inviterPhone").trim());
        return StandInServer.ok(a);
    }

    private static Map<String, Object> employeeApply(StandInServer s, Map<String, Object> user, String phone, Object name, Object company, int status) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", s.newId());
        a.put("userId", user.get("id"));
        a.put("name", name);
        a.put("mobileTel", phone);
        a.put("companyName", company);
        a.put("status", status);
        a.put("createdDate", StandInServer.now());
        s.table("employeeApplies").add(a);
        return a;
    }
}
