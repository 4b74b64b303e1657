// Stand-in backend (test code, not the app's): rules for doors, door codes, open records and visitors.
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class DoorRules {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private DoorRules() {
    }

    /** The user's opened (status 2) door house in a building, or null. */
    private static Map<String, Object> openedHouse(StandInServer s, Map<String, Object> user, Object buildingId) {
        for (Map<String, Object> h : s.table("doorHouses")) {
            if (StandInServer.uid(user).equals(String.valueOf(h.get("userId"))) && "2".equals(String.valueOf(h.get("status")))
                    && (buildingId == null || String.valueOf(buildingId).equals(String.valueOf(h.get("buildingId"))))) return h;
        }
        return null;
    }

    /** /huizhou/app/sysTemListCode: the doors of the building "code" (or of the user's first opened building). */
    public static Object devices(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        String code = p.get("code");
        Map<String, Object> house = openedHouse(s, user, code == null || code.isEmpty() ? null : code);
        if (house == null) return StandInServer.error(1, "no door access in this building");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : s.table("doorDevices")) {
            if (String.valueOf(house.get("buildingId")).equals(String.valueOf(d.get("buildingId")))) out.add(d);
        }
        return StandInServer.okList(out);
    }

    /** The door (device) the user may open by its community and room codes, or null. */
    private static Map<String, Object> door(StandInServer s, Map<String, String> p, Map<String, Object> user) {
        for (Map<String, Object> d : s.table("doorDevices")) {
            if (String.valueOf(d.get("communityCode")).equals(p.get("community_code"))
                    && String.valueOf(d.get("roomCode")).equals(p.get("room_code"))
                    && openedHouse(s, user, d.get("buildingId")) != null) return d;
        }
        return null;
    }

    /** Issues a code for a door the user may open, valid from start_date to end_date; stored in doorCodes. */
    private static Object issue(StandInServer s, Map<String, String> p, Map<String, Object> user, String kind) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> d = door(s, p, user);
        if (d == null) return StandInServer.error(1, "no such door");
        LocalDateTime start;
        LocalDateTime end;
        try {
            start = LocalDateTime.parse(p.get("start_date"), TIME);
            end = LocalDateTime.parse(p.get("end_date"), TIME);
        } catch (RuntimeException e) {
            return StandInServer.error(2, "bad start_date or end_date");
        }
        if (!end.isAfter(start)) return StandInServer.error(2, "end_date before start_date");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", s.newId());
        row.put("userId", user.get("id"));
        row.put("kind", kind);
        row.put("community_code", d.get("communityCode"));
        row.put("room_code", d.get("roomCode"));
        row.put(kind, UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase());
        row.put("start_date", p.get("start_date"));
        row.put("endDate", p.get("end_date"));
        row.put("code_count", p.getOrDefault("code_count", "-1"));
        s.table("doorCodes").add(row);
        List<Object> out = new ArrayList<>();
        out.add(row);
        return StandInServer.okList(out);
    }

    /** /huizhou/qrCode */
    public static Object qrCode(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        return issue(s, p, user, "door_code");
    }

    /** /huizhou/blueToothCode */
    public static Object bluetoothCode(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        return issue(s, p, user, "bluetooth_code");
    }

    /** Whether a door code is one issued for this door and valid now (the stand-in lock asks this). */
    public static boolean validCode(StandInServer s, String code) {
        LocalDateTime now = LocalDateTime.now();
        for (Map<String, Object> c : s.table("doorCodes")) {
            if (code.equals(c.get("bluetooth_code")) || code.equals(c.get("door_code"))) {
                return !now.isBefore(LocalDateTime.parse(String.valueOf(c.get("start_date")), TIME))
                        && now.isBefore(LocalDateTime.parse(String.valueOf(c.get("endDate")), TIME));
            }
        }
        return false;
    }

    /** /comm/bluthPassHistory/addRecord: openDoor = JSON of the door code used; stored as an open record. */
    @SuppressWarnings("unchecked")
    public static Object addRecord(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Object json = p.get("openDoor") == null ? null : Json.parse(p.get("openDoor"));
        if (!(json instanceof Map)) return StandInServer.error(2, "openDoor missing");
        Map<String, Object> open = (Map<String, Object>) json;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", s.newId());
        row.put("userId", user.get("id"));
        row.put("communityId", open.get("communityId"));
        row.put("doorType", String.valueOf(open.get("doorType")).replace(".0", ""));
        row.put("openTime", open.get("open_time"));
        row.put("endTime", open.get("endDate"));
        row.put("bluetooth_code", open.get("bluetooth_code"));
        s.table("openRecords").add(row);
        return StandInServer.ok(row);
    }

    /**
     * /comm/bluthPassHistory/listRecord: the user's open records in the community, newest first, a page at a time,
     * each with its way of opening as text (doorType 1: Bluetooth). The app reads this list from the error path
     * (MJFilter gives "list" as the message when err_code is not 0 and err_msg is empty), so the rows come that way.
     */
    public static Object listRecord(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> row : s.table("openRecords")) {
            if (StandInServer.uid(user).equals(String.valueOf(row.get("userId")))
                    && (p.get("communityId") == null || p.get("communityId").equals(String.valueOf(row.get("communityId"))))) {
                Map<String, Object> shown = new LinkedHashMap<>(row);
                shown.put("doorType", "1".equals(String.valueOf(row.get("doorType"))) ? "蓝牙开门" : row.get("doorType"));
                mine.add(0, shown);
            }
        }
        Map<String, Object> out = StandInServer.error(1, "");
        out.put("list", page(mine, p));
        return out;
    }

    private static List<Object> page(List<Object> all, Map<String, String> p) {
        int no = Integer.parseInt(p.getOrDefault("pageNo", "1"));
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        int from = Math.min(all.size(), (no - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** /comm/visitorApply/app/queryHouseListByPhone: the door houses of the owner with that phone. */
    public static Object housesByPhone(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> owner = s.find("users", "phone", p.get("phone"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> h : s.table("doorHouses")) {
            if (owner != null && StandInServer.uid(owner).equals(String.valueOf(h.get("userId")))) out.add(h);
        }
        return StandInServer.okList(out);
    }

    /** /comm/visitorApply/app/submit: a visit to a house; the owner's phone, when given, must be the house's. */
    public static Object submitVisit(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> house = s.find("doorHouses", "houseId", p.get("houseId"));
        if (house == null) return StandInServer.error(1, "no such house");
        Map<String, Object> owner = s.find("users", "id", house.get("userId"));
        if (p.containsKey("householdPhone") && !String.valueOf(owner.get("phone")).equals(p.get("householdPhone"))) {
            return StandInServer.error(1, "the owner's phone does not match the house");
        }
        if (p.get("visitorPhone") == null || !p.get("visitorPhone").matches("1\\d{10}")) return StandInServer.error(2, "bad visitor phone");
        try {
            if (LocalDateTime.parse(p.get("endTime"), TIME).isBefore(LocalDateTime.parse(p.get("startTime"), TIME))) {
                return StandInServer.error(2, "endTime before startTime");
            }
        } catch (RuntimeException e) {
            return StandInServer.error(2, "bad startTime or endTime");
        }
        Map<String, Object> row = new LinkedHashMap<>(p);
        row.remove("appType");
        row.put("id", s.newId());
        row.put("userId", user.get("id"));
        row.put("ownerId", house.get("userId"));
        row.put("communityName", house.get("communityName"));
        row.put("buildingName", house.get("buildingName"));
        row.put("houseName", house.get("houseName"));
        row.put("status", "0");
        s.table("visitApplies").add(row);
        return StandInServer.ok(row);
    }

    private static Map<String, Object> visit(StandInServer s, Map<String, String> p, Map<String, Object> user) {
        Map<String, Object> v = s.find("visitApplies", "id", p.get("id"));
        return v != null && user != null && (StandInServer.uid(user).equals(String.valueOf(v.get("userId"))) || StandInServer.uid(user).equals(String.valueOf(v.get("ownerId")))) ? v : null;
    }

    /** /comm/visitorApply/app/confirm: a pending visit takes the status given (1 authorised, 2 refused). */
    public static Object confirmVisit(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> v = visit(s, p, user);
        if (v == null) return StandInServer.error(5, "not found");
        if (!"0".equals(v.get("status"))) return StandInServer.error(1, "already handled");
        if (!"1".equals(p.get("status")) && !"2".equals(p.get("status"))) return StandInServer.error(2, "bad status");
        v.put("status", p.get("status"));
        return StandInServer.ok(v);
    }

    /** /comm/visitorApply/app/cancel: a pending or authorised visit becomes cancelled (3). */
    public static Object cancelVisit(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> v = visit(s, p, user);
        if (v == null) return StandInServer.error(5, "not found");
        if ("2".equals(v.get("status")) || "3".equals(v.get("status"))) return StandInServer.error(1, "cannot be cancelled");
        v.put("status", "3");
        return StandInServer.ok(v);
    }

    /** /comm/visitorApply/app/list: visits the user applied for or that are to the user's houses, newest first. */
    public static Object visits(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> v : s.table("visitApplies")) {
            if (StandInServer.uid(user).equals(String.valueOf(v.get("userId"))) || StandInServer.uid(user).equals(String.valueOf(v.get("ownerId")))) mine.add(0, v);
        }
        return StandInServer.okList(page(mine, p));
    }

    /** The entrance ids of a comma list that all belong to the community, or null. */
    private static List<Map<String, Object>> entrances(StandInServer s, String communityId, String ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (ids == null || ids.isEmpty()) return null;
        for (String id : ids.split(",")) {
            Map<String, Object> e = s.find("entrances", "id", id.trim());
            if (e == null || !String.valueOf(e.get("communityId")).equals(communityId)) return null;
            out.add(e);
        }
        return out;
    }

    /** /comm/appInterface/visitorEntranceApply: a visitor pass for the chosen entrances; answers its applyId. */
    public static Object visitorEntranceApply(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Map<String, Object>> doors = entrances(s, p.get("communityId"), p.get("entranceIds"));
        if (doors == null) return StandInServer.error(1, "no such entrance");
        if (p.get("visitorPhone") == null || !p.get("visitorPhone").matches("1\\d{10}")) return StandInServer.error(2, "bad visitor phone");
        if (p.get("visitorName") == null || p.get("visitorName").isEmpty()) return StandInServer.error(2, "visitorName missing");
        Map<String, Object> row = new LinkedHashMap<>(p);
        row.remove("appType");
        row.put("applyId", s.newId());
        row.put("userId", user.get("id"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> d : doors) {
            list.add(new LinkedHashMap<>(Map.of("name", d.get("name"), "visitorEntranceId", d.get("id"))));
        }
        row.put("visitorEntranceList", list);
        s.table("visitorPasses").add(row);
        return StandInServer.ok(new LinkedHashMap<>(Map.of("applyId", row.get("applyId"))));
    }

    /** /comm/appInterface/myVisitorApplyList: the user's visitor passes in the community, newest first. */
    public static Object myVisitorApplyList(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : s.table("visitorPasses")) {
            if (StandInServer.uid(user).equals(String.valueOf(v.get("userId"))) && String.valueOf(v.get("communityId")).equals(p.get("communityId"))) out.add(0, v);
        }
        return StandInServer.okList(out);
    }

    /** /comm/appInterface/addEntrance: asks for access to entrances of the community. */
    public static Object addEntrance(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        if (entrances(s, p.get("communityId"), p.get("entranceIds")) == null) return StandInServer.error(1, "no such entrance");
        Map<String, Object> row = new LinkedHashMap<>(p);
        row.remove("appType");
        row.put("id", s.newId());
        row.put("userId", user.get("id"));
        row.put("status", "0");
        s.table("entranceApplies").add(row);
        return StandInServer.ok(row);
    }

    /** /comm/appInterface/getEntranceQRCode: a door code for one entrance of a community where the user has door access, as a QR image. */
    public static Object getEntranceQRCode(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) throws Exception {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> e = s.find("entrances", "id", p.get("entranceId"));
        if (e == null || !String.valueOf(e.get("communityId")).equals(p.get("communityId"))) return StandInServer.error(1, "no such entrance");
        boolean resident = false;
        for (Map<String, Object> h : s.table("doorHouses")) {
            resident |= StandInServer.uid(user).equals(String.valueOf(h.get("userId"))) && "2".equals(String.valueOf(h.get("status")))
                    && String.valueOf(e.get("communityId")).equals(String.valueOf(h.get("communityId")));
        }
        if (!resident) return StandInServer.error(1, "no door access in this community");
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", s.newId());
        row.put("userId", user.get("id"));
        row.put("entranceId", e.get("id"));
        row.put("door_code", UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase());
        row.put("start_date", now.minusMinutes(10).format(TIME));
        row.put("endDate", now.plusHours(8).format(TIME));
        s.table("doorCodes").add(row);
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(
                String.valueOf(row.get("door_code")), com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("qrcodeImg", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        out.put("pwd", row.get("door_code"));
        out.put("buildingName", e.get("name"));
        return StandInServer.ok(out);
    }
}
