// Stand-in backend (test code, not the app's): rules for parking and cars — parking switch, temporary
// parking fees (computed from the stored entry time), monthly cards, car lock, visitor parking, move-car.
package standin;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ParkingRules {
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter PLAIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ParkingRules() {
    }

    /** The user's own row of a table whose field equals the value. */
    private static Map<String, Object> mine(StandInServer s, String table, String field, String value, Map<String, Object> user) {
        for (Map<String, Object> row : s.table(table)) {
            if (StandInServer.owns(row, user) && String.valueOf(row.get(field)).equals(value)) return row;
        }
        return null;
    }

    private static boolean sameMoney(String a, Object b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(String.valueOf(b))) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** /comm/appInterface/parkingEnable: the community's parking switches. */
    public static Object enable(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (StandInServer.empty(p.get("communityId"))) return StandInServer.error(1, "communityId is required");
        Map<String, Object> row = s.find("parkingSettings", "communityId", p.get("communityId"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("enable", row != null && Boolean.TRUE.equals(row.get("enable")));
        out.put("temQRcode", row != null && Boolean.TRUE.equals(row.get("temQRcode")));
        return StandInServer.ok(out);
    }

    /** /appCar/carCodes: plates the user has used in the community (own cars, paid fees), once each. */
    public static Object carCodes(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Object> plates = new ArrayList<>();
        for (String[] t : new String[][]{{"cars", "numberPlate"}, {"parkingFees", "carCode"}}) {
            for (Map<String, Object> row : s.table(t[0])) {
                Object plate = row.get(t[1]);
                if (StandInServer.owns(row, user) && String.valueOf(p.get("communityId")).equals(String.valueOf(row.get("communityId")))
                        && plate != null && !plates.contains(plate)) plates.add(plate);
            }
        }
        return StandInServer.okList(plates);
    }

    /** /appCar/calculatingTempCost: the fee for a parked car, from its stored entry time to now. */
    public static Object tempQuote(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        String plate = p.get("plateNumber");
        if (StandInServer.empty(plate)) return StandInServer.error(1, "plate number is required");
        Map<String, Object> entry = s.find("parkingEntries", "plateNumber", plate);
        if (entry == null) return StandInServer.error(1, "no entry record for " + plate);
        Map<String, Object> park = s.find("parkings", "parkingId", entry.get("parkingId"));
        LocalDateTime in = LocalDateTime.parse(String.valueOf(entry.get("entranceTime")), COMPACT);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        long minutes = Duration.between(in, now).toMinutes();
        long hours = Math.max(1, (minutes + 59) / 60);
        String amount = new BigDecimal(String.valueOf(park.get("ratePerHour"))).multiply(BigDecimal.valueOf(hours)).setScale(2).toPlainString();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("OrderNo", "T" + s.newId());
        order.put("OnlineOrderNo", "");
        order.put("plateNumber", plate);
        order.put("parkingId", park.get("parkingId"));
        order.put("parkingName", park.get("parkingName"));
        order.put("entranceTime", entry.get("entranceTime"));
        order.put("OrderTime", now.format(COMPACT));
        order.put("duration", String.valueOf(minutes * 60000));
        order.put("UnPayAmount", amount);
        order.put("status", "quoted");
        if (user != null) order.put("userId", user.get("id"));
        s.table("parkingOrders").add(order);
        return StandInServer.ok(order);
    }

    /** The answer of a payment order: an order for the chosen channel (which the app's stand-in never pays). */
    private static Object payOrder(String method, String orderNo, String amount) {
        Map<String, Object> out = new LinkedHashMap<>();
        if ("alipayApp".equals(method)) {
            // The Alipay order string here holds only out_trade_no and total_amount, unlike
            // Alipay's app payment, which takes an order string signed by the merchant's server
            // with app_id, method, biz_content and sign.
            out.put("alipayApp", "out_trade_no=" + orderNo + "&total_amount=" + amount);
        } else {
            // In this stub appid, partnerid and sign are empty and the order number serves as
            // prepayid and noncestr, unlike WeChat Pay, where the prepay id comes from its unified
            // order API and the sign is computed over these fields with the merchant's key.
            out.put("weixinApp", Json.write(new LinkedHashMap<>(Map.of("appid", "", "partnerid", "", "prepayid", orderNo,
                    "noncestr", orderNo, "timestamp", "0", "package_", "Sign=WXPay", "sign", ""))));
        }
        return StandInServer.ok(out);
    }

    /** /appCar/tempCost: places the payment of a quoted fee; the order stays unpaid until paid. */
    public static Object tempPay(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        String method = p.get("methodName");
        if (!"alipayApp".equals(method) && !"weixinApp".equals(method)) return StandInServer.error(1, "unknown payment method");
        Map<String, Object> order = s.find("parkingOrders", "OrderNo", p.get("orderNo"));
        if (order == null || !String.valueOf(order.get("plateNumber")).equals(p.get("plateNumber"))) return StandInServer.error(12, "order not found");
        if (!sameMoney(p.get("amount"), order.get("UnPayAmount"))) return StandInServer.error(11, "amount does not match");
        order.put("status", "unpaid");
        order.put("methodName", method);
        order.put("userId", user.get("id"));
        return payOrder(method, String.valueOf(order.get("OrderNo")), p.get("amount"));
    }

    /** /appCar/judgement (read without the envelope filter): may this car apply for / pay a monthly card here? */
    public static Object judgement(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> car = null;
        for (Map<String, Object> row : s.table("cars")) {
            if (String.valueOf(row.get("numberPlate")).equals(p.get("numberPlate")) && String.valueOf(row.get("parkingId")).equals(p.get("parkingId"))) car = row;
        }
        String message = "";
        if (s.find("parkings", "parkingId", p.get("parkingId")) == null) {
            message = "no such car park";
        } else if ("monthlyPay".equals(p.get("type"))) {
            if (car == null || !StandInServer.owns(car, user) || !"1".equals(String.valueOf(car.get("status")))) message = "this car has no monthly card here";
        } else if (car != null && !"2".equals(String.valueOf(car.get("status")))) {
            message = "this car already has a monthly card application here";
        }
        out.put("canOperate", message.isEmpty());
        out.put("message", message);
        return StandInServer.ok(out);
    }

    /** /carInfo/addCar and /appCar/addMonthlyCar: stores the user's car; route[1] is its card status (2 none, 0 under review). */
    public static Object addCar(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        String status = r.get(1);
        if (StandInServer.empty(p.get("numberPlate")) || StandInServer.empty(p.get("parkingId"))) return StandInServer.error(1, "plate and car park are required");
        Map<String, Object> park = s.find("parkings", "parkingId", p.get("parkingId"));
        if (park == null) return StandInServer.error(1, "no such car park");
        Map<String, Object> car = mine(s, "cars", "numberPlate", p.get("numberPlate"), user);
        if (car != null && !("0".equals(status) && "2".equals(String.valueOf(car.get("status"))))) return StandInServer.error(2, "this car is already registered");
        if ("0".equals(status)) {
            Map<String, Object> type = s.find("parkCardTypes", "carTypeID", p.get("carTypeId"));
            if (type == null || s.find("parkCarModels", "carModelID", p.get("carModelId")) == null) return StandInServer.error(1, "card type and car model are required");
            if (car == null) car = new LinkedHashMap<>();
            car.put("carTypeId", p.get("carTypeId"));
            car.put("carType", p.get("carTypeName"));
            car.put("carModelId", p.get("carModelId"));
            car.put("carModel", p.get("carModelName"));
            car.put("houseId", p.getOrDefault("houseId", ""));
            car.put("amount", type.get("amount"));
        } else {
            car = new LinkedHashMap<>();
        }
        if (!car.containsKey("infoId")) {
            car.put("infoId", s.newId());
            car.put("userId", user.get("id"));
            car.put("locked", "0");
            s.table("cars").add(car);
        }
        car.put("communityId", StandInServer.empty(p.get("communityId")) ? park.get("communityId") : p.get("communityId"));
        car.put("numberPlate", p.get("numberPlate"));
        car.put("parkingId", park.get("parkingId"));
        car.put("parkingName", park.get("parkingName"));
        car.put("color", p.getOrDefault("color", ""));
        car.put("typeCar", p.getOrDefault("typeCar", ""));
        car.put("carBrand", p.getOrDefault("carBrand", ""));
        car.put("status", Integer.valueOf(status));
        return StandInServer.ok(car);
    }

    /** /appCar/monthlyCarApply: a registered car without a card applies for one (status 2 → 0). */
    public static Object monthlyApply(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> car = mine(s, "cars", "numberPlate", p.get("numberPlate"), user);
        if (car == null || !String.valueOf(car.get("parkingId")).equals(p.get("parkingId"))) return StandInServer.error(1, "no such car");
        if (!"2".equals(String.valueOf(car.get("status")))) return StandInServer.error(2, "this car already has a monthly card application");
        car.put("status", 0);
        car.put("houseId", p.getOrDefault("houseId", ""));
        return StandInServer.ok(car);
    }

    /** /appCar/monthlyReNewPay: places the payment of months of a valid card; amount must be months × the card's price. */
    public static Object monthlyPay(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        String method = p.get("methodName");
        if (!"alipayApp".equals(method) && !"weixinApp".equals(method)) return StandInServer.error(1, "unknown payment method");
        Map<String, Object> car = mine(s, "cars", "numberPlate", p.get("plateNumber"), user);
        if (car == null || !"1".equals(String.valueOf(car.get("status")))) return StandInServer.error(1, "this car has no monthly card");
        int months;
        try {
            months = Integer.parseInt(p.get("monthCount"));
        } catch (RuntimeException e) {
            return StandInServer.error(1, "bad month count");
        }
        if (months < 1 || !sameMoney(p.get("amount"), new BigDecimal(String.valueOf(car.get("amount"))).multiply(BigDecimal.valueOf(months))))
            return StandInServer.error(11, "amount does not match");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("OrderNo", "M" + s.newId());
        order.put("plateNumber", car.get("numberPlate"));
        order.put("parkingId", car.get("parkingId"));
        order.put("monthCount", String.valueOf(months));
        order.put("UnPayAmount", p.get("amount"));
        order.put("preExpireDate", p.get("preExpireDate"));
        order.put("newexpirydate", p.get("newexpirydate"));
        order.put("methodName", method);
        order.put("status", "unpaid");
        order.put("userId", user.get("id"));
        s.table("parkingOrders").add(order);
        return payOrder(method, String.valueOf(order.get("OrderNo")), p.get("amount"));
    }

    /** /carInfo/lock and /carInfo/unlock: route[1] is the new lock state ("1" locked). */
    public static Object lock(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> car = mine(s, "cars", "numberPlate", p.get("carCode"), user);
        if (car == null) return StandInServer.error(1, "no such car");
        if (r.get(1).equals(String.valueOf(car.get("locked")))) return StandInServer.error(2, "1".equals(r.get(1)) ? "car is already locked" : "car is not locked");
        car.put("locked", r.get(1));
        return StandInServer.ok(car);
    }

    /** /carParkApplyApp/apply: a visitor parking booking, saved as a draft (submitType 0) or submitted (1). */
    public static Object apply(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        String type = p.get("submitType");
        if (!"0".equals(type) && !"1".equals(type)) return StandInServer.error(1, "bad submit type");
        for (String k : new String[]{"carCode", "houseId", "contactName", "contactPhone", "startTime", "endTime"}) {
            if (StandInServer.empty(p.get(k))) return StandInServer.error(1, k + " is required");
        }
        if (p.get("endTime").compareTo(p.get("startTime")) <= 0) return StandInServer.error(1, "end time must be after start time");
        Map<String, Object> row;
        if (!StandInServer.empty(p.get("id"))) {
            row = mine(s, "parkApplies", "id", p.get("id"), user);
            if (row == null) return StandInServer.error(5, "not found");
            if ("2".equals(row.get("auditStatus"))) return StandInServer.error(2, "an approved booking cannot be changed");
        } else {
            row = new LinkedHashMap<>();
            row.put("id", s.newId());
            row.put("orderNo", "P" + row.get("id"));
            row.put("userId", user.get("id"));
            s.table("parkApplies").add(row);
        }
        for (String k : new String[]{"carCode", "houseId", "contactName", "contactPhone", "startTime", "endTime"}) row.put(k, p.get(k));
        row.put("auditStatus", type);
        return StandInServer.ok(row);
    }

    /** /carParkApplyApp/cancelApply: withdraws a pending or approved booking. */
    public static Object cancelApply(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> row = mine(s, "parkApplies", "id", p.get("id"), user);
        if (row == null) return StandInServer.error(5, "not found");
        if (!"1".equals(row.get("auditStatus")) && !"2".equals(row.get("auditStatus"))) return StandInServer.error(2, "only a submitted booking can be cancelled");
        s.table("parkApplies").remove(row);
        return StandInServer.ok(row);
    }

    /** /carMoveApplyApp/apply: asks the property office to have a car moved. */
    public static Object moveApply(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        if (StandInServer.empty(p.get("carCode"))) return StandInServer.error(1, "plate number is required");
        if (StandInServer.empty(p.get("applyName"))) return StandInServer.error(1, "name is required");
        if (p.get("contactTel") == null || !p.get("contactTel").matches("1\\d{10}")) return StandInServer.error(1, "bad phone number");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", s.newId());
        row.put("userId", user.get("id"));
        for (String k : new String[]{"communityId", "carCode", "houseId", "remark", "contactTel", "applyName"}) row.put(k, p.getOrDefault(k, ""));
        row.put("attachments", p.getOrDefault("fileUrl", ""));
        row.put("applyTime", LocalDateTime.now().withNano(0).format(PLAIN));
        row.put("completeTime", "");
        row.put("dealResult", "");
        s.table("moveApplies").add(row);
        return StandInServer.ok(row);
    }

    /** /carMoveApplyApp/applyList: the user's move-car requests, newest first, by page (from 1). */
    public static Object moveList(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        int page;
        int size;
        try {
            page = Integer.parseInt(p.get("curPage"));
            size = Integer.parseInt(p.get("pageSize"));
        } catch (RuntimeException e) {
            return StandInServer.error(1, "bad page");
        }
        if (page < 1 || size < 1) return StandInServer.error(1, "bad page");
        List<Object> mineRows = new ArrayList<>();
        for (Map<String, Object> row : s.table("moveApplies")) {
            if (StandInServer.owns(row, user)) mineRows.add(row);
        }
        Collections.reverse(mineRows);
        int from = Math.min((page - 1) * size, mineRows.size());
        return StandInServer.okList(new ArrayList<>(mineRows.subList(from, Math.min(from + size, mineRows.size()))));
    }
}
