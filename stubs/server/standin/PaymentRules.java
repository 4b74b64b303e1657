// Stand-in backend (test code, not the app's): rules for property fees, invoices, electricity and
// order payments. An order is stored unpaid and answered with the data the payment SDKs take; the
// SDK stand-ins never pay, so nothing here ever marks a bill paid.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PaymentRules {
    private PaymentRules() {
    }

    /** The house of the given id if it belongs to the user. */
    private static Map<String, Object> house(StandInServer s, Map<String, Object> user, String houseId) {
        Map<String, Object> h = s.find("feeHouses", "id", houseId);
        return h != null && StandInServer.uid(user).equals(String.valueOf(h.get("userId"))) ? h : null;
    }

    /** A new unpaid order row in the table, and the answer with what Alipay and WeChat take. */
    private static Object order(StandInServer s, Map<String, Object> user, String table, Map<String, Object> row,
                                String method, double amount) {
        if (!"alipayApp".equals(method) && !"weixinApp".equals(method)) return StandInServer.error(1, "unknown payment method");
        String id = s.newId();
        row.put("id", id);
        row.put("userId", StandInServer.uid(user));
        row.put("methodName", method);
        row.put("amount", String.format("%.2f", amount));
        row.put("status", "unpaid");
        s.table(table).add(row);
        Map<String, Object> wx = new LinkedHashMap<>();
        // appid and partnerid are fixed strings, and the new row id serves as prepayid, noncestr
        // and sign, unlike WeChat Pay, which issues the prepay id from its unified order API and
        // needs a real signature over these fields.
        wx.put("appid", "standin");
        wx.put("partnerid", "standin");
        wx.put("prepayid", id);
        wx.put("noncestr", id);
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("package_", "Sign=WXPay");
        wx.put("sign", id);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderId", id);
        // Only out_trade_no and total_amount are sent to Alipay here, unlike Alipay's app payment,
        // whose order string is signed by the merchant's server and carries app_id, biz_content
        // and sign.
        out.put("alipayApp", "out_trade_no=" + id + "&total_amount=" + row.get("amount"));
        out.put("weixinApp", wx);
        return StandInServer.ok(out);
    }

    /** /property/fee/feeReceivedApp/appQueryFeeCondition: the user's houses, each with the months of its unpaid fees ("2026年11月,2026年12月"). */
    public static Object feeHouses(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> h : s.table("feeHouses")) {
            if (!StandInServer.owns(h, user)) continue;
            java.util.TreeSet<String> months = new java.util.TreeSet<>();
            for (Map<String, Object> f : s.table("fees")) {
                String m = String.valueOf(f.get("accountingDate"));
                if (h.get("id").equals(f.get("houseId")) && "unpaid".equals(f.get("status"))) months.add(m.substring(0, 4) + "年" + m.substring(5) + "月");
            }
            Map<String, Object> row = new LinkedHashMap<>(h);
            row.put("accountingDates", String.join(",", months));
            out.add(row);
        }
        return StandInServer.okList(out);
    }

    /** /property/fee/feeReceivedApp/appGetFeeReceivableList: the house's unpaid fees, grouped by month or by item. */
    public static Object feeReceivables(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> h = house(s, user, p.get("houseId"));
        if (h == null) return StandInServer.error(1, "no such house");
        boolean byItem = "feeItem.name".equals(p.get("orderByName"));
        String month = p.get("accountingDate");
        Map<String, List<Object>> groups = new java.util.TreeMap<>();
        for (Map<String, Object> f : s.table("fees")) {
            if (!h.get("id").equals(f.get("houseId")) || !"unpaid".equals(f.get("status"))) continue;
            if (!StandInServer.empty(month) && !month.equals(f.get("accountingDate"))) continue;
            Map<String, Object> fee = new LinkedHashMap<>(f);
            fee.put("objectName", byItem ? f.get("accountingDate") : f.get("feeItemName"));
            groups.computeIfAbsent(String.valueOf(byItem ? f.get("feeItemName") : f.get("accountingDate")), k -> new ArrayList<>()).add(fee);
        }
        List<Object> objects = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            objects.add(new LinkedHashMap<>(Map.of("objectName", g.getKey(), "feeList", g.getValue())));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("houseName", h.get("houseName"));
        out.put("objectList", objects);
        return StandInServer.ok(out);
    }

    /**
     * /property/fee/feeReceivedApp/appFee: an order for unpaid fees ("id_0,id_0"), or with billType 3 a
     * prepayment of an amount for a fee item of a house.
     */
    public static Object appFee(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> row = new LinkedHashMap<>();
        double amount = 0;
        if ("3".equals(p.get("billType"))) {
            Map<String, Object> h = house(s, user, p.get("houseId"));
            Map<String, Object> item = s.find("feeItems", "id", p.get("feeItemId"));
            if (h == null || item == null || !h.get("id").equals(item.get("houseId"))) return StandInServer.error(1, "no such house or fee item");
            try {
                amount = Double.parseDouble(p.get("amount"));
            } catch (RuntimeException e) {
                amount = 0;
            }
            if (amount <= 0) return StandInServer.error(1, "amount must be above zero");
            row.put("billType", "3");
            row.put("houseId", h.get("id"));
            row.put("feeItemId", item.get("id"));
        } else {
            String ids = p.get("feeReceivableIds");
            if (StandInServer.empty(ids)) return StandInServer.error(1, "no bill chosen");
            for (String id : ids.split(",")) {
                Map<String, Object> f = s.find("fees", "id", id.replaceAll("_\\d+$", ""));
                if (f == null || house(s, user, String.valueOf(f.get("houseId"))) == null) return StandInServer.error(1, "no such bill " + id);
                if (!"unpaid".equals(f.get("status"))) return StandInServer.error(1, "bill already paid " + id);
                amount += Double.parseDouble(String.valueOf(f.get("amount")));
            }
            row.put("feeReceivableIds", ids);
            row.put("invoiceId", p.getOrDefault("invoiceId", ""));
        }
        return order(s, user, "feeOrders", row, p.get("methodName"), amount);
    }

    /** /property/fee/feeReceivedApp/appGetFeeReceivedList: the user's paid fees of a bill type, a page at a time. */
    public static Object feeReceived(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> f : s.table("fees")) {
            if ("paid".equals(f.get("status")) && house(s, user, String.valueOf(f.get("houseId"))) != null
                    && (StandInServer.empty(p.get("billType")) || p.get("billType").equals(String.valueOf(f.get("billType"))))) {
                Map<String, Object> rec = new LinkedHashMap<>(f);
                rec.put("feeItemNames", f.get("feeItemName"));
                rec.put("houseName", s.find("feeHouses", "id", f.get("houseId")).get("houseName"));
                rows.add(rec);
            }
        }
        int cur = Integer.parseInt(p.getOrDefault("cur", "1"));
        int size = Integer.parseInt(p.getOrDefault("size", "10"));
        List<Object> page = rows.subList(Math.min(rows.size(), (cur - 1) * size), Math.min(rows.size(), cur * size));
        return StandInServer.ok(new LinkedHashMap<>(Map.of("dataList", new ArrayList<>(page), "total", rows.size())));
    }

    /** /property/invoiceInfo/app/save: a new invoice title, or a change to one of the user's own. */
    public static Object saveInvoice(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        if (!"0".equals(p.get("invoiceType")) && !"1".equals(p.get("invoiceType"))) return StandInServer.error(1, "unknown invoice type");
        if (StandInServer.empty(p.get("recipientName")) || StandInServer.empty(p.get("recipientMobile")) || StandInServer.empty(p.get("recipientAddress"))) {
            return StandInServer.error(1, "recipient name, phone and address are required");
        }
        Map<String, Object> row;
        if (StandInServer.empty(p.get("id"))) {
            row = new LinkedHashMap<>();
            row.put("id", s.newId());
            row.put("userId", StandInServer.uid(user));
            s.table("invoices").add(row);
        } else {
            row = s.find("invoices", "id", p.get("id"));
            if (row == null || !StandInServer.uid(user).equals(String.valueOf(row.get("userId")))) return StandInServer.error(5, "not found");
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("appType")) row.put(e.getKey(), e.getValue());
        }
        return StandInServer.ok(row);
    }

    private static Map<String, Object> binding(StandInServer s, Map<String, Object> user, String bindId) {
        for (Map<String, Object> b : s.table("eleBindings")) {
            if (StandInServer.uid(user).equals(String.valueOf(b.get("userId"))) && (StandInServer.empty(bindId) || bindId.equals(b.get("id")))) return b;
        }
        return null;
    }

    /** /ele/app/checkBind: the user's meter account binding; error 99 when there is none. */
    public static Object checkBind(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> b = binding(s, user, null);
        return b == null ? StandInServer.error(99, "no meter account bound") : StandInServer.ok(b);
    }

    /** /ele/app/bind: binds the meter account registered under the phone number. */
    public static Object bind(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> account = s.find("eleAccounts", "phone", p.get("phone"));
        if (account == null) return StandInServer.error(1, "no meter account for this phone");
        Map<String, Object> b = binding(s, user, null);
        if (b == null) {
            b = new LinkedHashMap<>();
            b.put("id", s.newId());
            b.put("userId", StandInServer.uid(user));
            s.table("eleBindings").add(b);
        }
        b.put("phone", account.get("phone"));
        b.put("code", account.get("code"));
        return StandInServer.ok(b);
    }

    /** /ele/app/unbind */
    public static Object unbind(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> b = binding(s, user, p.get("bindId"));
        if (b == null) return StandInServer.error(5, "not found");
        s.table("eleBindings").remove(b);
        return StandInServer.ok(b);
    }

    /** /ele/app/eleList: the meters of the bound account. */
    public static Object eleList(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> b = binding(s, user, p.get("bindId"));
        if (b == null) return StandInServer.error(99, "no meter account bound");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : s.table("meters")) {
            if (b.get("code").equals(m.get("CustomerCode"))) out.add(m);
        }
        return StandInServer.okList(out);
    }

    /** /ele/app/eleDetail: one meter of the bound account. */
    public static Object eleDetail(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> m = s.find("meters", "MeterCode", p.get("meterCode"));
        Map<String, Object> b = binding(s, user, null);
        if (m == null || b == null || !b.get("code").equals(m.get("CustomerCode"))) return StandInServer.error(1, "no such meter");
        return StandInServer.ok(m);
    }

    /** /ele/app/pay: a top-up order for a meter of the bound account, 0.01 to 1000. */
    public static Object elePay(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> m = s.find("meters", "MeterCode", p.get("meterCode"));
        Map<String, Object> b = binding(s, user, null);
        if (m == null || b == null || !b.get("code").equals(m.get("CustomerCode")) || !b.get("code").equals(p.get("code"))) {
            return StandInServer.error(1, "no such meter");
        }
        if (!"1".equals(String.valueOf(m.get("Status")))) return StandInServer.error(1, "meter offline");
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            return StandInServer.error(1, "bad amount");
        }
        if (amount < 0.01 || amount > 1000) return StandInServer.error(1, "amount must be 0.01 to 1000");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("meterCode", m.get("MeterCode"));
        row.put("code", b.get("code"));
        row.put("address", p.get("address"));
        return order(s, user, "eleOrders", row, p.get("methodName"), amount);
    }

    /** /ele/app/feeList: top-ups recorded for the bound account. */
    public static Object eleFeeList(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> b = binding(s, user, null);
        if (b == null) return StandInServer.error(99, "no meter account bound");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> rec : s.table("eleRecords")) {
            if (b.get("code").equals(rec.get("code"))) out.add(rec);
        }
        return StandInServer.okList(out);
    }


    /**
     * The H5 pages of AppConfig: the payment record and invoice pages list the user's own fee orders and invoices,
     * a line each; the others answer which page was asked for and for whom.
     */
    public static Object page(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        String name = r.size() > 1 ? r.get(1) : "";
        if (user != null && (name.equals("record") || name.equals("invoice"))) {
            boolean record = name.equals("record");
            StringBuilder rows = new StringBuilder();
            for (Map<String, Object> row : s.table(record ? "feeOrders" : "invoices")) {
                if (!StandInServer.uid(user).equals(String.valueOf(row.get("userId")))) continue;
                rows.append("<p>");
                for (String k : record ? new String[]{"amount", "methodName", "status"} : new String[]{"recipientName", "recipientMobile", "recipientAddress", "unitName"}) {
                    if (row.get(k) != null) rows.append(row.get(k)).append(' ');
                }
                rows.append("</p>");
            }
            return StandInServer.page(record ? "缴费记录" : "我的发票", rows);
        }
        return "<html><body><h1>" + name + "</h1><p>" + (user == null ? "guest" : "user " + StandInServer.uid(user)) + "</p></body></html>";
    }
}
