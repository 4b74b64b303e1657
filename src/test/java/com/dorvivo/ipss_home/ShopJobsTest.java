/*
 * Drives the shop screens under Robolectric against the server tables the class inherits from
 * AppTest, checking both what each screen shows and what the rows hold afterward. Most tests first
 * clear or seed user 1's rows in tables such as shopCarts, shopAddresses and shopOrders, then log
 * in, so each screen loads from a known state. Each flow enters either from the shop's H5 page
 * through its JavaScript bridge or by building an activity directly. From there it follows each
 * started screen with next(). Dialogs, popups and toasts are read back through Robolectric
 * shadows.
 */
package com.dorvivo.ipss_home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.js.JS0bjectShop;
import com.dorvivo.ipss_home.classes.module.shop.activity.AddAddressActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ConfirmOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.EvaluateOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.GoodsDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ModifyAddressActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.MyAddressActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.MyOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.MyOrderDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.OrderPayActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopCartActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.velvivia.jx_home.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop jobs: goods, cart, order, pay, addresses, orders, the merchant's page. */
public class ShopJobsTest extends AppTest {

    /** The shop's H5 page, opened as the app opens shop pages (type "shop": the shop bridge). */
    private static H5Activity shopPage() {
        // The intent extras give the page a title, a relative page path and the type "shop", which
        // the class comment ties to installing the shop bridge.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), H5Activity.class);
        intent.putExtra("titleName", "Shop");
        intent.putExtra("url", "/static/h5/shop/index.html");
        intent.putExtra("type", "shop");
        // setup() runs the activity through create, start and resume, so the WebView and its
        // JavaScript interface exist before the bridge is fetched.
        return Robolectric.buildActivity(H5Activity.class, intent).setup().get();
    }

    /** The object the page calls as jsObj. */
    private static JS0bjectShop bridge(H5Activity page) {
        // Looks up the object registered under the name "jsObj" on the wvb_web WebView and casts
        // it, so tests can call the page's methods directly without running any script.
        return (JS0bjectShop) shadowOf((WebView) page.findViewById(R.id.wvb_web)).getJavascriptInterface("jsObj");
    }

    /**
     * Builds a row from alternating keys and values, keeping insertion order. Keys must be
     * Strings, and an odd count makes kv[i + 1] run past the end and throw.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Collects the rows of one table owned by a user. String.valueOf lets a userId stored as a
     * number or as a string match alike, while a missing userId becomes "null" and never matches.
     */
    private static List<Map<String, Object>> rowsOf(String table, String userId) {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> r : server.table(table)) {
            if (userId.equals(String.valueOf(r.get("userId")))) out.add(r);
        }
        return out;
    }

    /**
     * Presses the confirm button of the most recently shown dialog and then lets pending work
     * finish. It fails with an exception if no dialog has been shown.
     */
    private static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.confirm_tv).performClick();
        settle();
    }

    @Test
    public void goodsFromTheShopPageGoIntoTheCart() {
        // Clearing user 1's cart first makes the later count of exactly one row mean that this add
        // created it.
        server.table("shopCarts").removeIf(r -> "1".equals(r.get("userId")));
        loginAs("13800000001", "secret1");
        H5Activity page = shopPage();
        // Product p2 opens a goods page whose cart row is later stored under goods id g3, so
        // product ids and goods ids are not the same keys.
        bridge(page).tgsDetail("p2");
        GoodsDetailActivity goods = next(page, GoodsDetailActivity.class);
        assertEquals("Green Tea", text(goods, R.id.tv_name));
        assertEquals("24.00", text(goods, R.id.tv_price));
        assertEquals("30.00", text(goods, R.id.tv_original_price));

        goods.findViewById(R.id.tv_cart).performClick();
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // One press of the plus button takes the quantity from 1 to 2, which is why the stored
        // goodsNum is "2".
        popup.findViewById(R.id.img_add).performClick();
        popup.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> cart = rowsOf("shopCarts", "1");
        assertEquals(1, cart.size());
        assertEquals("g3", cart.get(0).get("goodsId"));
        assertEquals("2", cart.get(0).get("goodsNum"));
    }

    /** Rice has two specs: picking the second shows its price; a link on the goods page to another site opens outside. */
    @Test
    public void thePickedSpecsPriceShowsAndOtherSitesOpenOutsideTheGoodsPage() {
        loginAs("13800000001", "secret1");
        H5Activity page = shopPage();
        bridge(page).tgsDetail("p1");
        GoodsDetailActivity goods = next(page, GoodsDetailActivity.class);
        // The first spec's price of 25.00 is shown on opening. Picking the "10 kg" spec in the
        // popup replaces it with 45.00 on the goods page itself.
        assertEquals("25.00", text(goods, R.id.tv_price));
        goods.findViewById(R.id.tv_cart).performClick();
        clickText(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "10 kg");
        assertEquals("45.00", text(goods, R.id.tv_price));

        WebView web = goods.findViewById(R.id.webView);
        String shown = shadowOf(web).getLastLoadedUrl();
        // For another site, shouldOverrideUrlLoading returns true and starts an activity whose
        // data is that address. Comparing with shown proves the WebView did not load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/rice"));
        assertEquals("https://elsewhere.example/rice", shadowOf(goods).getNextStartedActivity().getDataString());
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
    }

    /** Opened from the cart as a plain product, group-buy-only tea has no spec to pick: adding it asks for one instead of crashing. */
    @Test
    public void addingAGoodsWithNoSpecPickedAsksForASpec() {
        server.table("shopCarts").removeIf(r -> "1".equals(r.get("userId")));
        // The seeded row c91 holds one unit of g3, so any add would show up either as a second row
        // or as a goodsNum above 1.
        server.table("shopCarts").add(row("id", "c91", "userId", "1", "goodsId", "g3", "goodsNum", "1"));
        loginAs("13800000001", "secret1");
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        settle();
        ((ViewGroup) cart.findViewById(R.id.ll_goods)).getChildAt(0).findViewById(R.id.img_goods).performClick();
        GoodsDetailActivity goods = next(cart, GoodsDetailActivity.class);
        goods.findViewById(R.id.tv_cart).performClick();
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        // After the refusal toast, the cart still has one row and its quantity is still 1, so
        // nothing was sent.
        assertEquals(1, rowsOf("shopCarts", "1").size());
        assertEquals("1", server.find("shopCarts", "id", "c91").get("goodsNum"));
    }

    @Test
    public void cartCheckoutPlacesAnOrderTotalledByTheServer() {
        server.table("shopCarts").removeIf(r -> "1".equals(r.get("userId")));
        // Two units of g1 at 25.00 each; the plus press below makes 3, so the cart total is 3 ×
        // 25.00 = 75.00.
        server.table("shopCarts").add(row("id", "c90", "userId", "1", "goodsId", "g1", "goodsNum", "2"));
        server.table("shopAddresses").removeIf(r -> "1".equals(r.get("userId")));
        // The only address for user 1 is marked default, so the confirm screen fills in its
        // consignee without a pick.
        server.table("shopAddresses").add(row("id", "a90", "userId", "1", "contactName", "Lin Wei", "mobile", "13800000001",
                "zip", "510000", "provinces", "Guangdong", "street", "1 Garden Road", "address", "Flat 101", "defaultAddr", "true"));
        loginAs("13800000001", "secret1");
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        settle();
        View goodsRow = ((ViewGroup) cart.findViewById(R.id.ll_goods)).getChildAt(0);
        goodsRow.findViewById(R.id.iv_add).performClick();
        settle();
        assertEquals("3", server.find("shopCarts", "id", "c90").get("goodsNum"));
        // Selecting all is needed before the total shows 75.00 and before settlement has goods to
        // send.
        cart.findViewById(R.id.all_check).performClick();
        assertTrue(text(cart, R.id.total_price).endsWith("75.00"));
        cart.findViewById(R.id.tv_settlement).performClick();

        ConfirmOrderActivity confirm = next(cart, ConfirmOrderActivity.class);
        assertEquals("Lin Wei", text(confirm, R.id.tv_consignee));
        // The confirm screen adds freight: 75.00 + 8 = 83.00, and the order row stores the same
        // split of goodsAmount, freight and paymentAmount.
        assertTrue(text(confirm, R.id.total_price).endsWith("83.00"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        settle();
        OrderPayActivity pay = next(confirm, OrderPayActivity.class);
        assertEquals("83.00", text(pay, R.id.total_price));
        // The pay screen receives the new order's id as its "id" extra, which is how the test
        // finds the order row the server created.
        Map<String, Object> order = server.find("shopOrders", "id", pay.getIntent().getStringExtra("id"));
        assertEquals("75.00", order.get("goodsAmount"));
        assertEquals("8", order.get("freight"));
        assertEquals("83.00", order.get("paymentAmount"));
        assertEquals("Lin Wei", order.get("consigneeName"));
        // Placing the order empties user 1's cart rows.
        assertTrue(rowsOf("shopCarts", "1").isEmpty());
    }

    @Test
    public void payingAnOrderEndsUnpaidAtThePaymentStandIn() throws InterruptedException {
        loginAs("13800000001", "secret1");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderPayActivity.class);
        intent.putExtra("id", "o2");
        intent.putExtra("totalPrice", "30.00");
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        // Choosing rl_zfb is what makes the payment row record the method "alipayApp".
        pay.findViewById(R.id.rl_zfb).performClick();
        pay.findViewById(R.id.tv_confirm).performClick();
        settle();
        // The cancel toast may come later than the first settle, so this polls up to 50 times, 20
        // ms apart, for about one second before asserting.
        for (int i = 0; i < 50 && !"支付取消".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            settle();
        }
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // A payment row is still written for the order and amount even though it stays "unpaid",
        // and the order's paymentStatus remains 0.
        Map<String, Object> payment = rowsOf("shopPayments", "1").get(0);
        assertEquals("o2", payment.get("orderIds"));
        assertEquals("alipayApp", payment.get("method"));
        assertEquals("30.00", payment.get("amount"));
        assertEquals("unpaid", payment.get("status"));
        assertEquals("0", String.valueOf(server.find("shopOrders", "id", "o2").get("paymentStatus")));
    }

    @Test
    public void addressesAreAddedPickedAndDeleted() {
        server.table("shopAddresses").removeIf(r -> "1".equals(r.get("userId")));
        loginAs("13800000001", "secret1");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyAddressActivity.class);
        // Type "1" opens the list in picking mode, where finishing returns the chosen address to
        // the caller.
        intent.putExtra("type", "1");
        ActivityController<MyAddressActivity> ctl = Robolectric.buildActivity(MyAddressActivity.class, intent).setup();
        MyAddressActivity list = ctl.get();
        settle();
        list.findViewById(R.id.bt_add).performClick();
        AddAddressActivity add = next(list, AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.edt_name)).setText("Lin Wei");
        ((EditText) add.findViewById(R.id.edt_phone)).setText("13800000001");
        ((EditText) add.findViewById(R.id.edt_code)).setText("510000");
        ((TextView) add.findViewById(R.id.tv_province)).setText("Guangdong-Guangzhou-Tianhe");
        ((EditText) add.findViewById(R.id.edt_street)).setText("1 Garden Road");
        ((EditText) add.findViewById(R.id.edt_detail)).setText("Flat 101");
        add.findViewById(R.id.bt_submit).performClick();
        settle();
        assertTrue(add.isFinishing());
        Map<String, Object> stored = rowsOf("shopAddresses", "1").get(0);
        assertEquals("Guangdong-Guangzhou-Tianhe", stored.get("provinces"));
        // The first address a user saves is stored as the default even though the form never set
        // it.
        assertEquals("true", stored.get("defaultAddr"));

        // Pausing and resuming the list is what makes it reload and show the address just added.
        ctl.pause().resume();
        settle();
        View first = ((LinearLayout) list.findViewById(R.id.content)).getChildAt(0);
        assertEquals("Lin Wei", text(first, R.id.tv_name));
        first.findViewById(R.id.iv_check).performClick();
        list.findViewById(R.id.id_over).performClick();
        // In picking mode, checking a row and pressing id_over sets result code 101 and puts the
        // picked AddressBean under "bean".
        assertEquals(101, shadowOf(list).getResultCode());
        assertEquals(stored.get("id"), ((AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("bean")).getId());

        first.performClick();
        ModifyAddressActivity modify = next(list, ModifyAddressActivity.class);
        modify.findViewById(R.id.bt_del).performClick();
        settle();
        // Deleting from the modify screen removes the server row and closes that screen.
        assertTrue(rowsOf("shopAddresses", "1").isEmpty());
        assertTrue(modify.isFinishing());
    }

    /** Made the default on edit, an address takes the mark from the old default. */
    @Test
    public void anAddressMadeDefaultOnEditIsTheOnlyDefault() {
        server.table("shopAddresses").removeIf(r -> "1".equals(r.get("userId")));
        Map<String, Object> old = row("id", "a91", "userId", "1", "contactName", "Lin Wei", "mobile", "13800000001",
                "zip", "510000", "provinces", "Guangdong", "street", "1 Garden Road", "address", "Flat 101", "defaultAddr", "true");
        // The second address copies the first and overrides only its id, contact name and default
        // flag.
        Map<String, Object> other = new LinkedHashMap<>(old);
        other.putAll(row("id", "a92", "contactName", "Chen Jie", "defaultAddr", "false"));
        // The two map objects themselves go into the table, so the assertions below read the
        // server's changes straight from old and other.
        server.table("shopAddresses").addAll(List.of(old, other));
        loginAs("13800000001", "secret1");
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        settle();
        ((LinearLayout) list.findViewById(R.id.content)).getChildAt(1).findViewById(R.id.iv_modify).performClick();
        ModifyAddressActivity modify = next(list, ModifyAddressActivity.class);
        click(modify, R.id.iv_switch);
        click(modify, R.id.bt_submit);
        // Switching the second address to default clears the flag on the first, leaving a single
        // default.
        assertEquals("false", old.get("defaultAddr"));
        assertEquals("true", other.get("defaultAddr"));
    }

    @Test
    public void anAddressWithoutANameIsRefused() {
        server.table("shopAddresses").removeIf(r -> "1".equals(r.get("userId")));
        loginAs("13800000001", "secret1");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edt_phone)).setText("13800000001");
        add.findViewById(R.id.bt_submit).performClick();
        settle();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(rowsOf("shopAddresses", "1").isEmpty());
    }

    @Test
    public void myOrdersFromTheMyTabConfirmReceiptAndShowTheDetail() {
        MainActivity main = loginAs("13800000001", "secret1");
        // Switching to the My tab makes its order shortcuts available; tv_order3 opens a list that
        // here holds one order whose pay button is hidden.
        main.findViewById(R.id.ll_my).performClick();
        settle();
        main.findViewById(R.id.tv_order3).performClick();
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        LinearLayout content = (LinearLayout) orders.findViewById(R.id.content);
        assertEquals(1, content.getChildCount());
        View o1 = content.getChildAt(0);
        assertEquals("Corner Grocer", text(o1, R.id.shop_name_tv));
        assertEquals(View.GONE, o1.findViewById(R.id.tv_pay).getVisibility());
        o1.findViewById(R.id.tv_confirm).performClick();
        confirmDialog();
        // Confirming receipt in the dialog sets the order's shippingStatus to 2.
        assertEquals("2", String.valueOf(server.find("shopOrders", "id", "o1").get("shippingStatus")));

        o1.performClick();
        MyOrderDetailActivity detail = next(orders, MyOrderDetailActivity.class);
        assertEquals("Lin Wei", text(detail, R.id.tv_name));
        // The detail screen shows the order number within its order code text.
        assertTrue(text(detail, R.id.tv_order_code).contains("NOo1"));
    }

    /** A cancel prompt put away with back does not come back in place of the confirm-receipt prompt. */
    @Test
    public void confirmReceiptAfterABackedOutCancelPromptAsksToConfirmReceipt() {
        // Both extra orders copy o1 and change their ids and numbers: o91 is shipped with
        // shippingStatus 1, and o92 is unpaid with nothing shipped.
        Map<String, Object> shipped = new LinkedHashMap<>(server.find("shopOrders", "id", "o1"));
        shipped.putAll(row("id", "o91", "orderNo", "NOo91", "shippingStatus", 1));
        Map<String, Object> unpaid = new LinkedHashMap<>(shipped);
        unpaid.putAll(row("id", "o92", "orderNo", "NOo92", "paymentStatus", 0, "shippingStatus", 0));
        server.table("shopOrders").addAll(List.of(shipped, unpaid));
        MainActivity main = myTab("13800000001", "secret1");
        main.findViewById(R.id.tv_all_order).performClick();
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        LinearLayout content = (LinearLayout) orders.findViewById(R.id.content);
        // The added orders are expected at the end of the list, with the unpaid one last and the
        // shipped one just before it.
        int n = content.getChildCount();
        content.getChildAt(n - 1).findViewById(R.id.cancel_order).performClick();
        // Cancelling the dialog is what a back press does to the cancel prompt, before receipt is
        // confirmed on the other row.
        ShadowDialog.getLatestDialog().cancel();
        content.getChildAt(n - 2).findViewById(R.id.tv_confirm).performClick();
        // The extra orders are removed before the assertion, so they are gone even if it fails and
        // later tests never see them.
        server.table("shopOrders").removeAll(List.of(shipped, unpaid));
        assertEquals("确定收货", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
    }

    @Test
    public void aReceivedItemIsReviewedFromMyOrders() {
        MainActivity main = loginAs("13800000001", "secret1");
        main.findViewById(R.id.ll_my).performClick();
        settle();
        main.findViewById(R.id.tv_order4).performClick();
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        LinearLayout content = (LinearLayout) orders.findViewById(R.id.content);
        assertEquals(1, content.getChildCount());
        // Each order row holds its own content list of items; the first item of the one order is
        // the one reviewed.
        View item = ((ViewGroup) content.getChildAt(0).findViewById(R.id.content)).getChildAt(0);
        item.findViewById(R.id.tv_evaluate).performClick();
        EvaluateOrderActivity review = next(orders, EvaluateOrderActivity.class);
        ((ViewGroup) review.findViewById(R.id.iv_level)).getChildAt(3).performClick();
        ((EditText) review.findViewById(R.id.edt_content)).setText("Clean grain, well packed, came on time.");
        review.findViewById(R.id.bt_submit).performClick();
        settle();
        Map<String, Object> stored = rowsOf("shopEvaluations", "1").get(0);
        assertEquals("o3", stored.get("orderId"));
        assertEquals("g2", stored.get("goodsId"));
        assertEquals("Clean grain, well packed, came on time.", stored.get("content"));
        assertEquals(4.0, Double.parseDouble(String.valueOf(stored.get("score"))), 0.0);
        // Submitting the review stores it against order o3 and goods g2 and marks the order as
        // evaluated.
        assertEquals(true, server.find("shopOrders", "id", "o3").get("evaluateStatus"));
    }

    @Test
    public void theMerchantPageFromTheShopPageListsItsGoods() throws java.io.IOException {
        loginAs("13800000001", "secret1");
        H5Activity page = shopPage();
        // shopDetail("s1") opens the merchant screen, which is expected to list one product.
        bridge(page).shopDetail("s1");
        ShopDetailActivity shop = next(page, ShopDetailActivity.class);
        assertEquals("Corner Grocer", text(shop, R.id.tv_shop_name));
        assertEquals("3 Market Lane", text(shop, R.id.tv_address));
        LinearLayout products = shop.findViewById(R.id.content);
        assertEquals(1, products.getChildCount());
        products.getChildAt(0).performClick();
        GoodsDetailActivity goods = next(shop, GoodsDetailActivity.class);
        assertEquals("Rice", text(goods, R.id.tv_name));
        // The goods page loads an HTML description, checked as a heading followed by each spec
        // with its price.
        assertTrue(loadedPage(goods, R.id.webView).contains("<h1>Rice</h1><ul><li>5 kg: 25.00</li><li>10 kg: 45.00</li></ul>"));
    }
}
