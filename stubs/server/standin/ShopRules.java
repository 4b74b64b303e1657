// Stand-in backend (test code, not the app's): rules for the shop — goods, cart, orders, payment,
// addresses. Prices and freight always come from the stored goods and shipping rows, never from the app.
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class ShopRules {
    private ShopRules() {
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static BigDecimal money(Object o) {
        return new BigDecimal(StandInServer.empty(str(o)) ? "0" : str(o));
    }

    /** The price a goods row sells at: the group-buy price when it is a group-buy spec. */
    private static BigDecimal price(Map<String, Object> g) {
        return Boolean.TRUE.equals(g.get("groupBuy")) ? money(g.get("groupBuyPrice")) : money(g.get("salesPrice"));
    }

    /** /avoidLogin/appShop/productDetails: a product (productId) with its specs. */
    public static Object productDetails(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        List<Object> specs = new ArrayList<>();
        String name = null;
        String image = "";
        for (Map<String, Object> g : s.table("shopGoods")) {
            if (!str(g.get("productId")).equals(p.get("productId"))) continue;
            if (!"1".equals(p.get("groupBuyAudit")) && Boolean.TRUE.equals(g.get("groupBuy"))) continue;
            name = str(g.get("name"));
            image = str(g.get("imageUrl"));
            specs.add(g);
        }
        if (name == null) return StandInServer.error(5, "no such product");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("name", name);
        out.put("imageUrl", image);
        out.put("goodsList", specs);
        return StandInServer.ok(out);
    }

    /** /static/h5/live/shop-detail.html: the product (goodsId) as a plain page, its name and the specs productDetails gives. */
    public static Object goodsPage(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, String> q = new LinkedHashMap<>(p);
        q.put("productId", p.get("goodsId"));
        Map<String, Object> answer = (Map<String, Object>) productDetails(s, q, user, r);
        Map<String, Object> product = (Map<String, Object>) answer.get("obj");
        if (!product.containsKey("goodsList")) return answer;
        StringBuilder specs = new StringBuilder("<ul>");
        for (Object g : (List<?>) product.get("goodsList")) {
            specs.append("<li>").append(((Map<?, ?>) g).get("goodsName")).append(": ").append(price((Map<String, Object>) g)).append("</li>");
        }
        return StandInServer.page(product.get("name"), specs.append("</ul>"));
    }

    /** /appShop/shoppingCartProductCount: how many pieces the user's cart holds. */
    public static Object cartCount(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        int count = 0;
        for (Map<String, Object> c : s.table("shopCarts")) {
            if (StandInServer.owns(c, user)) count += Integer.parseInt(str(c.get("goodsNum")));
        }
        return StandInServer.ok(new LinkedHashMap<>(Map.of("count", count)));
    }

    /** /web/cartMgt/addgoods: adds goodsNum (may be negative) of goodsId to the user's cart. */
    public static Object addGoods(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> g = s.find("shopGoods", "goodsId", p.get("goodsId"));
        if (g == null) return StandInServer.error(5, "no such goods");
        int n;
        try {
            n = Integer.parseInt(str(p.get("goodsNum")));
        } catch (NumberFormatException e) {
            return StandInServer.error(1, "bad quantity");
        }
        Map<String, Object> row = null;
        for (Map<String, Object> c : s.table("shopCarts")) {
            if (StandInServer.owns(c, user) && str(c.get("goodsId")).equals(p.get("goodsId"))) row = c;
        }
        int now = (row == null ? 0 : Integer.parseInt(str(row.get("goodsNum")))) + n;
        if (n == 0 || now < 1) return StandInServer.error(1, "bad quantity");
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("id", s.newId());
            row.put("userId", user.get("id"));
            row.put("goodsId", p.get("goodsId"));
            s.table("shopCarts").add(row);
        }
        row.put("goodsNum", String.valueOf(now));
        return StandInServer.ok(row);
    }

    /** /web/cartMgt/findcarts: the user's cart, one entry per shop with its goods and shipping methods. */
    public static Object findCarts(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
        for (Map<String, Object> c : s.table("shopCarts")) {
            if (!StandInServer.owns(c, user)) continue;
            Map<String, Object> g = s.find("shopGoods", "goodsId", c.get("goodsId"));
            Map<String, Object> shop = s.find("shopShops", "id", g.get("shopId"));
            Map<String, Object> entry = shops.computeIfAbsent(str(shop.get("id")), k -> {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("shopId", shop.get("id"));
                e.put("shopName", shop.get("name"));
                e.put("list", new ArrayList<>());
                e.put("shippingMethodList", shipping(s, k));
                return e;
            });
            Map<String, Object> goods = new LinkedHashMap<>();
            goods.put("goodsId", g.get("goodsId"));
            goods.put("productId", g.get("productId"));
            goods.put("goodsName", g.get("name") + " " + g.get("goodsName"));
            goods.put("goodsNum", c.get("goodsNum"));
            goods.put("goodsPrice", price(g).toPlainString());
            goods.put("productImg", g.get("imageUrl"));
            goods.put("onSale", g.get("onSale"));
            ((List<Object>) entry.get("list")).add(goods);
        }
        return StandInServer.okList(new ArrayList<>(shops.values()));
    }

    private static List<Object> shipping(StandInServer s, String shopId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : s.table("shopShipping")) {
            if (shopId.equals(str(m.get("shopId")))) out.add(m);
        }
        return out;
    }

    /** /web/cartMgt/deletegoods: removes the listed goods (comma list goodsIds) from the user's cart. */
    public static Object deleteGoods(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        if (StandInServer.empty(p.get("goodsIds"))) return StandInServer.error(1, "no goods chosen");
        List<String> ids = List.of(p.get("goodsIds").split(","));
        s.table("shopCarts").removeIf(c -> StandInServer.owns(c, user) && ids.contains(str(c.get("goodsId"))));
        return StandInServer.ok(new LinkedHashMap<>());
    }

    /**
     * /web/orderMgt/saveNo: one order per shop from the cart's goodsIds, delivered to addressId, by the
     * shipping methods shippingTypeIds. Totals: stored prices × cart quantities, plus freight unless the
     * shop's subtotal reaches the method's free-shipping threshold. The goods leave the cart.
     */
    public static Object saveOrder(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> addr = s.find("shopAddresses", "id", p.get("addressId"));
        if (!StandInServer.owns(addr, user)) return StandInServer.error(1, "choose a delivery address");
        if (StandInServer.empty(p.get("goodsIds"))) return StandInServer.error(1, "no goods chosen");
        List<String> ids = List.of(p.get("goodsIds").split(","));
        List<String> methods = StandInServer.empty(p.get("shippingTypeIds")) ? List.of() : List.of(p.get("shippingTypeIds").split(","));
        Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
        List<Map<String, Object>> taken = new ArrayList<>();
        for (Map<String, Object> c : s.table("shopCarts")) {
            if (!StandInServer.owns(c, user) || !ids.contains(str(c.get("goodsId")))) continue;
            Map<String, Object> g = s.find("shopGoods", "goodsId", c.get("goodsId"));
            if (!Boolean.TRUE.equals(g.get("onSale"))) return StandInServer.error(1, g.get("name") + " is off the shelf");
            Map<String, Object> o = orders.computeIfAbsent(str(g.get("shopId")), k -> newOrder(s, user, addr, k, p.get("typeCode")));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("goodsId", g.get("goodsId"));
            item.put("productId", g.get("productId"));
            item.put("goodsName", g.get("name") + " " + g.get("goodsName"));
            item.put("goodPic", g.get("imageUrl"));
            item.put("goodsNum", c.get("goodsNum"));
            item.put("goodsPrice", price(g).toPlainString());
            item.put("evaluateStatus", false);
            ((List<Object>) o.get("items")).add(item);
            o.put("goodsNum", String.valueOf(Integer.parseInt(str(o.get("goodsNum"))) + Integer.parseInt(str(c.get("goodsNum")))));
            o.put("goodsAmount", money(o.get("goodsAmount")).add(price(g).multiply(money(c.get("goodsNum")))).toPlainString());
            taken.add(c);
        }
        if (orders.isEmpty()) return StandInServer.error(1, "no goods chosen");
        List<String> orderIds = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) {
            Map<String, Object> method = null;
            for (Map<String, Object> m : s.table("shopShipping")) {
                if (methods.contains(str(m.get("id"))) && str(m.get("shopId")).equals(str(o.get("shopId")))) method = m;
            }
            if (method == null && !shipping(s, str(o.get("shopId"))).isEmpty()) return StandInServer.error(1, "choose a shipping method");
            BigDecimal freight = BigDecimal.ZERO;
            if (method != null) {
                BigDecimal free = money(method.get("freeShipping"));
                if (free.signum() == 0 || money(o.get("goodsAmount")).compareTo(free) < 0) freight = money(method.get("freight"));
            }
            o.put("freight", freight.toPlainString());
            o.put("paymentAmount", money(o.get("goodsAmount")).add(freight).toPlainString());
            s.table("shopOrders").add(o);
            orderIds.add(str(o.get("id")));
        }
        s.table("shopCarts").removeAll(taken);
        return StandInServer.ok(new LinkedHashMap<>(Map.of("data", new LinkedHashMap<>(Map.of("orderIds", String.join(",", orderIds))))));
    }

    private static Map<String, Object> newOrder(StandInServer s, Map<String, Object> user, Map<String, Object> addr, String shopId, String typeCode) {
        Map<String, Object> shop = s.find("shopShops", "id", shopId);
        Map<String, Object> o = new LinkedHashMap<>();
        String id = s.newId();
        o.put("id", id);
        o.put("orderNo", "NO" + id);
        o.put("userId", user.get("id"));
        o.put("typeCode", StandInServer.empty(typeCode) ? "shop_category" : typeCode);
        o.put("shopId", shopId);
        o.put("shopName", shop.get("name"));
        o.put("status", 1);
        o.put("paymentStatus", 0);
        o.put("shippingStatus", 0);
        o.put("evaluateStatus", false);
        o.put("goodsNum", "0");
        o.put("goodsAmount", "0");
        o.put("consigneeName", addr.get("contactName"));
        o.put("consigneeMobile", addr.get("mobile"));
        o.put("consigneeAddress", str(addr.get("provinces")) + addr.get("street") + addr.get("address"));
        o.put("createdDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        o.put("items", new ArrayList<>());
        return o;
    }

    /**
     * /merchantPay/orderPay: a payment order for the user's unpaid orders (orderIds) by paymentMethodName
     * (alipayApp / weixinApp). Nothing is paid here: the order stays unpaid until a payment notice,
     * which the stand-in payment services never send.
     */
    public static Object orderPay(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        String method = p.get("paymentMethodName");
        if (!"alipayApp".equals(method) && !"weixinApp".equals(method)) return StandInServer.error(1, "unknown payment method");
        if (StandInServer.empty(p.get("orderIds"))) return StandInServer.error(1, "no order");
        BigDecimal total = BigDecimal.ZERO;
        for (String id : p.get("orderIds").split(",")) {
            Map<String, Object> o = s.find("shopOrders", "id", id);
            if (!StandInServer.owns(o, user)) return StandInServer.error(5, "no such order");
            if (!"0".equals(str(o.get("paymentStatus"))) || !"1".equals(str(o.get("status")))) return StandInServer.error(1, "order cannot be paid");
            total = total.add(money(o.get("paymentAmount")));
        }
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("id", s.newId());
        pay.put("userId", user.get("id"));
        pay.put("orderIds", p.get("orderIds"));
        pay.put("method", method);
        pay.put("amount", total.toPlainString());
        pay.put("status", "unpaid");
        s.table("shopPayments").add(pay);
        if ("alipayApp".equals(method)) {
            return StandInServer.ok("out_trade_no=\"" + pay.get("id") + "\"&total_fee=\"" + total.toPlainString() + "\"");
        }
        Map<String, Object> wx = new LinkedHashMap<>();
        wx.put("prepayid", "wx" + pay.get("id"));
        wx.put("noncestr", pay.get("id"));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("package_", "Sign=WXPay");
        return StandInServer.ok(wx);
    }

    /** /web/addrMgt/addAddrInfo: a new address; isDefault=true makes it the user's only default. */
    public static Object addAddress(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        for (String k : new String[]{"contactName", "mobile", "provinces", "address"}) {
            if (StandInServer.empty(p.get(k))) return StandInServer.error(1, k + " is required");
        }
        if (!p.get("mobile").matches("1\\d{10}")) return StandInServer.error(1, "bad mobile number");
        boolean def = "true".equals(p.get("isDefault"));
        if (def) clearDefaults(s, user);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", s.newId());
        a.put("userId", user.get("id"));
        for (String k : new String[]{"contactName", "mobile", "zip", "provinces", "street", "address"}) a.put(k, str(p.get(k)));
        a.put("defaultAddr", String.valueOf(def));
        s.table("shopAddresses").add(a);
        return StandInServer.ok(a);
    }

    private static void clearDefaults(StandInServer s, Map<String, Object> user) {
        for (Map<String, Object> a : s.table("shopAddresses")) {
            if (StandInServer.owns(a, user)) a.put("defaultAddr", "false");
        }
    }

    /** /web/addrMgt/editAddrInfo: changes the user's address id; made the default, it takes the mark from the others. */
    public static Object editAddress(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> a = s.find("shopAddresses", "id", p.get("id"));
        if (!StandInServer.owns(a, user)) return StandInServer.error(5, "no such address");
        if ("true".equals(p.get("defaultAddr"))) clearDefaults(s, user);
        for (String k : new String[]{"contactName", "mobile", "zip", "provinces", "street", "address", "defaultAddr"}) {
            if (p.containsKey(k)) a.put(k, str(p.get(k)));
        }
        return StandInServer.ok(a);
    }

    /** /web/addrMgt/deleteAddrInfo: removes the user's address addressId. */
    public static Object deleteAddress(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> a = s.find("shopAddresses", "id", p.get("addressId"));
        if (!StandInServer.owns(a, user)) return StandInServer.error(5, "no such address");
        s.table("shopAddresses").remove(a);
        return StandInServer.ok(new LinkedHashMap<>());
    }

    /** /web/orderMgt/myOrder: the user's orders of typeCode, filtered by the statuses sent, a page at a time (page_no from 0). */
    public static Object myOrders(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> o : s.table("shopOrders")) {
            if (!StandInServer.owns(o, user) || !str(o.get("typeCode")).equals(p.get("typeCode"))) continue;
            boolean keep = true;
            for (String k : new String[]{"status", "paymentStatus", "shippingStatus", "evaluateStatus"}) {
                Object v = o.get(k) instanceof Boolean ? ((Boolean) o.get(k) ? "1" : "0") : o.get(k);
                if (!StandInServer.empty(p.get(k)) && !p.get(k).equals(str(v))) keep = false;
            }
            if (keep) all.add(o);
        }
        int size = StandInServer.empty(p.get("page_size")) ? 10 : Integer.parseInt(p.get("page_size"));
        int from = Math.min(all.size(), (StandInServer.empty(p.get("page_no")) ? 0 : Integer.parseInt(p.get("page_no"))) * size);
        return StandInServer.ok(new LinkedHashMap<>(Map.of("list", all.subList(from, Math.min(all.size(), from + size)))));
    }

    /** /web/orderMgt/detail: the user's order orderNo, as a one-order list. */
    public static Object orderDetail(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> o = s.find("shopOrders", "orderNo", p.get("orderNo"));
        if (!StandInServer.owns(o, user)) return StandInServer.error(5, "no such order");
        return StandInServer.ok(new LinkedHashMap<>(Map.of("list", List.of(o))));
    }

    /** /web/orderMgt/cancleOrder: cancels the user's unpaid order orderNo. */
    public static Object cancelOrder(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> o = s.find("shopOrders", "orderNo", p.get("orderNo"));
        if (!StandInServer.owns(o, user)) return StandInServer.error(5, "no such order");
        if (!"0".equals(str(o.get("paymentStatus"))) || !"1".equals(str(o.get("status")))) return StandInServer.error(1, "only an open unpaid order can be cancelled");
        o.put("status", 0);
        return StandInServer.ok(o);
    }

    /** /appShop/confirmReceipt: the user confirms a shipped order (orderId) arrived. */
    public static Object confirmReceipt(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> o = s.find("shopOrders", "id", p.get("orderId"));
        if (!StandInServer.owns(o, user)) return StandInServer.error(5, "no such order");
        if (!"1".equals(str(o.get("shippingStatus")))) return StandInServer.error(1, "the order has not been shipped");
        o.put("shippingStatus", 2);
        o.put("confirmDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        return StandInServer.ok(o);
    }

    /** /appShop/addChangeOrders: asks to return (type 1) or exchange (type 2) goodsId of a received order, where its flags allow. */
    public static Object changeOrder(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> item = receivedItem(s, p, user);
        if (item == null) return StandInServer.error(5, "no such received goods");
        String allowed = "1".equals(p.get("type")) ? "goodsReturned" : "2".equals(p.get("type")) ? "exchangeGoods" : null;
        if (allowed == null || !Boolean.TRUE.equals(item.get(allowed))) return StandInServer.error(1, "not allowed for these goods");
        if (Boolean.TRUE.equals(item.get("returnPolicyStatus"))) return StandInServer.error(1, "already asked");
        item.put("returnPolicyStatus", true);
        item.put("changeOrderMsg", p.get("remark"));
        Map<String, Object> row = new LinkedHashMap<>(p);
        row.remove("appType");
        row.put("id", s.newId());
        row.put("userId", user.get("id"));
        s.table("shopChangeOrders").add(row);
        return StandInServer.ok(row);
    }

    private static Map<String, Object> receivedItem(StandInServer s, Map<String, String> p, Map<String, Object> user) {
        Map<String, Object> o = s.find("shopOrders", "id", p.get("orderId"));
        if (!StandInServer.owns(o, user) || !"2".equals(str(o.get("shippingStatus")))) return null;
        for (Object i : (List<?>) o.get("items")) {
            Map<String, Object> item = (Map<String, Object>) i;
            if (str(item.get("goodsId")).equals(p.get("goodsId"))) return item;
        }
        return null;
    }

    /** /appShop/addUserEvaluate: a review (score, content of 10+ characters, photos) of received goods. */
    public static Object evaluate(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        if (user == null) return StandInServer.error(3, "not logged in");
        Map<String, Object> item = receivedItem(s, p, user);
        if (item == null) return StandInServer.error(5, "no such received goods");
        if (Boolean.TRUE.equals(item.get("evaluateStatus"))) return StandInServer.error(1, "already reviewed");
        if (StandInServer.empty(p.get("content")) || p.get("content").trim().length() < 10) return StandInServer.error(1, "review too short");
        double score;
        try {
            score = Double.parseDouble(str(p.get("score")));
        } catch (NumberFormatException e) {
            return StandInServer.error(1, "bad score");
        }
        if (score < 1 || score > 5) return StandInServer.error(1, "bad score");
        item.put("evaluateStatus", true);
        Map<String, Object> o = s.find("shopOrders", "id", p.get("orderId"));
        boolean all = true;
        for (Object i : (List<?>) o.get("items")) all &= Boolean.TRUE.equals(((Map<String, Object>) i).get("evaluateStatus"));
        o.put("evaluateStatus", all);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", s.newId());
        row.put("userId", user.get("id"));
        for (String k : new String[]{"orderId", "goodsId", "score", "content"}) row.put(k, p.get(k));
        row.put("imageURLs", str(p.get("fileUrl")));
        s.table("shopEvaluations").add(row);
        return StandInServer.ok(row);
    }

    /**
     * /avoidLogin/appShop/productList: a shop's products on sale, one row a product with its first spec's price.
     * The merchant page opens a product's detail as a plain one, so group-buy specs are left out, as productDetails leaves them.
     */
    public static Object productList(StandInServer s, Map<String, String> p, Map<String, Object> user, List<String> r) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, Object> g : s.table("shopGoods")) {
            if (!str(g.get("shopId")).equals(p.get("shopId")) || !Boolean.TRUE.equals(g.get("onSale")) || Boolean.TRUE.equals(g.get("groupBuy"))) continue;
            if (out.containsKey(str(g.get("productId")))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", g.get("productId"));
            row.put("name", g.get("name"));
            row.put("imageUrl", g.get("imageUrl"));
            row.put("salesPrice", g.get("salesPrice"));
            out.put(str(g.get("productId")), row);
        }
        return StandInServer.okList(new ArrayList<>(out.values()));
    }
}
