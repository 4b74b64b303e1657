/*
 * Follows the payment screens: property fees with invoices, prepayment, electricity top-up, the
 * life-payment H5 page and a web page's JS bridge. Tests reach a screen either by clicking from
 * the home or my tab and taking the started screen with next(), or by building it directly with
 * start() when the path to it is not under test. Each payment here comes back cancelled, so the
 * tests check the cancel toast and that the order row in the server's tables stays unpaid. Some
 * tests also check layout through reachable, endsForm and a contrast ratio between a text's colour
 * and its background.
 */
package com.dorvivo.ipss_home;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorvivo.ipss_home.classes.module.main.activity.DlczMainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.DlczPayActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.LifePaymentActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MyElectiActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MyPaymentRecordActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PayPropertyActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PayPropertyComfirmActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PrePropertyPaymentActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.AirmailH5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.CreateVoiceActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.InvoiceListActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MenuCategoryListActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMessageActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMsgActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.js.JSObject;
import com.velvivia.jx_home.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentJobsTest extends AppTest {

    private static <T extends Activity> T start(Class<T> c) {
        // The explicit intent names the screen's own class and carries no extras, so the screen
        // starts as if opened without arguments. setup() takes it to resumed, and settle() runs
        // before returning so callers read it only after its start-up work.
        T a = Robolectric.buildActivity(c, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c)).setup().get();
        settle();
        return a;
    }

    /** The fee notice in my messages opens the first house's fees; they go to Alipay with the invoice chosen on the confirm screen; Alipay cancels; my payment records and invoices list them. */
    @Test
    public void propertyFeesGoToAlipayWithTheChosenInvoiceAndStayUnpaid() throws Exception {
        MainActivity main = myTab("13800000001", "secret1");
        click(main, R.id.ll_infos);
        MyMessageActivity types = next(main, MyMessageActivity.class);
        clickText(types, "Property fees");
        MyMsgActivity notices = next(types, MyMsgActivity.class);
        assertFalse(notices.findViewById(R.id.no_data).isShown());
        clickText(notices, "Garden Court Block 1-101 has 3 unpaid bills, 321.00 in all");
        // readed is set back to "false" on the shared messages row so it is left as later tests
        // expect, whatever opening the notice changed.
        server.find("messages", "id", "fm1").put("readed", "false");
        PayPropertyActivity fees = next(notices, PayPropertyActivity.class);
        assertEquals("Garden Court Block 1-101", text(fees, R.id.tvw_house_name));
        // Three bills make up 321.00, and the list must show a Parking fee item of 80.00 among
        // them.
        assertEquals("共3项", text(fees, R.id.tv_total));
        assertEquals("321.00", text(fees, R.id.tvw_count));
        assertTrue(reachable(find(fees.findViewById(R.id.content), "Parking fee")));
        assertTrue(reachable(find(fees.findViewById(R.id.content), "80.00")));
        click(fees, R.id.btn_confirm);
        PayPropertyComfirmActivity confirm = next(fees, PayPropertyComfirmActivity.class);
        assertEquals("共3个缴费项目", text(confirm, R.id.tv_num));

        assertTrue(endsForm(confirm.findViewById(R.id.bt_submit)));
        // The invoice choice is opened by clicking its current text, 不需要发票, which leads to the
        // invoice list.
        clickText(confirm, "不需要发票");
        InvoiceListActivity invoices = next(confirm, InvoiceListActivity.class);
        click(invoices, R.id.submit);
        CreateVoiceActivity create = next(invoices, CreateVoiceActivity.class);
        ((EditText) create.findViewById(R.id.ed_ticket_collector)).setText("Lin Wei");
        ((EditText) create.findViewById(R.id.ed_phone_collector)).setText("13800000001");
        ((EditText) create.findViewById(R.id.ed_address_collector)).setText("1 Garden Road");
        click(create, R.id.bt_submit);
        // The create screen finishes on submit, and the newest invoices row carries the recipient
        // and userId "1" of the logged-in user.
        assertTrue(create.isFinishing());
        Map<String, Object> invoice = lastRow("invoices");
        assertEquals("Lin Wei", invoice.get("recipientName"));
        assertEquals("1", invoice.get("userId"));

        ((com.andview.refreshview.XRefreshView) invoices.findViewById(R.id.xrefresh)).startRefresh();
        // The list is refreshed by hand so the invoice just created shows up before it is picked.
        settle();
        clickText(invoices, "Lin Wei");
        // Picking an invoice sets result code 1002 on the list, and the code and intent are then
        // handed to confirm with receiveResult, as when the list closes.
        assertEquals(1002, shadowOf(invoices).getResultCode());
        shadowOf(confirm).receiveResult(new Intent(confirm, InvoiceListActivity.class),
                shadowOf(invoices).getResultCode(), shadowOf(invoices).getResultIntent());
        assertEquals("普通发票", text(confirm, R.id.tvw_type_name));

        click(confirm, R.id.bt_submit);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = lastRow("feeOrders");
        // feeReceivableIds joins the three bill ids with commas in any order; sorted() puts them
        // in order so the check does not depend on it.
        assertEquals("f1_0,f2_0,f3_0", sorted(order.get("feeReceivableIds")));
        assertEquals(invoice.get("id"), order.get("invoiceId"));
        assertEquals("unpaid", order.get("status"));
        // The bill f1 itself also stays unpaid after the cancel.
        assertEquals("unpaid", server.find("fees", "id", "f1").get("status"));
        assertTrue(!confirm.isFinishing());

        // My tab: the payment record and invoice pages list this order and this invoice.
        click(main, R.id.ll_fee_recode);
        // The payment record page must show the order's amount, method and status together on one
        // line.
        assertTrue(loadedPage(next(main, AirmailH5Activity.class), R.id.wvb_web).contains("321.00 alipayApp unpaid"));
        click(main, R.id.ll_invoce);
        assertTrue(loadedPage(next(main, AirmailH5Activity.class), R.id.wvb_web).contains("Lin Wei 13800000001 1 Garden Road"));
    }

    private static String sorted(Object ids) {
        // Splits on commas, sorts lexically and rejoins: "f3_0,f1_0,f2_0" becomes
        // "f1_0,f2_0,f3_0", and a null value becomes the single string "null".
        String[] parts = String.valueOf(ids).split(",");
        java.util.Arrays.sort(parts);
        return String.join(",", parts);
    }

    /** With every month's bills cleared the confirm button refuses. */
    @Test
    public void confirmWithNoBillChosenIsRefused() {
        loginAs("13800000001", "secret1");
        PayPropertyActivity fees = start(PayPropertyActivity.class);
        ViewGroup months = fees.findViewById(R.id.content);
        // The screen opens with two month groups; clicking each group's act_check clears it, which
        // brings the total to 0.00.
        assertEquals(2, months.getChildCount());
        for (int i = 0; i < months.getChildCount(); i++) {
            months.getChildAt(i).findViewById(R.id.act_check).performClick();
        }
        assertEquals("0.00", text(fees, R.id.tvw_count));
        click(fees, R.id.btn_confirm);
        assertEquals("请选择账单", ShadowToast.getTextOfLatestToast());
        // Every started intent is drained, and none may target the confirm screen; intents without
        // a component are allowed.
        for (Intent i; (i = shadowOf(fees).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(PayPropertyComfirmActivity.class.getName()));
        }
    }

    /** The filter offers the months of the house's unpaid bills; the month picked lists its bills alone. */
    @Test
    public void theFilterOffersTheMonthsOfUnpaidBills() {
        Map<String, Object> bill = new java.util.LinkedHashMap<>(Map.of("id", "f9", "houseId", "r101", "feeItemName", "Water fee",
                "accountingDate", "2027-01", "amount", "99.00", "isFine", "0", "memo", "", "status", "unpaid", "billType", "1"));
        // bill2 is a copy of bill with its id and month replaced, so both must be mutable
        // LinkedHashMaps; putAll on a Map.of map would throw.
        Map<String, Object> bill2 = new java.util.LinkedHashMap<>(bill);
        bill2.putAll(Map.of("id", "f10", "accountingDate", "2027-02"));
        // Two unpaid bills in later months are added to house r101, so the filter must offer
        // months beyond the ones already there.
        server.table("fees").add(bill);
        server.table("fees").add(bill2);
        try {
            loginAs("13800000001", "secret1");
            PayPropertyActivity fees = start(PayPropertyActivity.class);
            click(fees, R.id.id_right_btn);
            android.view.View filter = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            android.widget.GridView grid = filter.findViewById(R.id.gvw_list);
            StringBuilder months = new StringBuilder();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) months.append(grid.getAdapter().getItem(i)).append(' ');
            // The months come oldest first, existing and added together; the loop leaves one
            // trailing space.
            assertEquals("2026年11月 2026年12月 2027年01月 2027年02月 ", months.toString());
            android.widget.TextView month = grid.getChildAt(2).findViewById(R.id.tvw_content);
            // Child 2 is the first added month, and its text must contrast with its background by
            // more than 4.5.
            assertTrue(contrast(month.getCurrentTextColor(), ground(month)) > 4.5);
            android.view.View tick = grid.getChildAt(2).findViewById(R.id.ivw_select);
            // The tick is hidden until the month is picked.
            assertFalse(tick.isShown());
            clickText(filter, "2027年01月");
            assertTrue(tick.isShown());
            assertTrue(reachable(filter.findViewById(R.id.btn_confirm)));
            filter.findViewById(R.id.btn_confirm).performClick();
            settle();
            // After confirming, one month group is left, holding the single 99.00 bill.
            assertEquals(1, ((ViewGroup) fees.findViewById(R.id.content)).getChildCount());
            assertEquals("99.00", text(fees, R.id.tvw_count));
        } finally {
            server.table("fees").remove(bill);
            server.table("fees").remove(bill2);
        }
    }

    /** Prepay a fee item of the first house; Alipay cancels and the prepayment stays unpaid. */
    @Test
    public void prepaymentGoesToAlipayAndStaysUnpaid() {
        loginAs("13800000001", "secret1");
        // Nothing in the app starts this screen (the life-payment row opens the H5 page instead).
        PrePropertyPaymentActivity pre = start(PrePropertyPaymentActivity.class);
        // The screen fills in the house and the fee item without any input.
        assertEquals("Garden Court1#101", text(pre, R.id.tvw_house));
        assertEquals("Management fee", text(pre, R.id.tvw_item));
        click(pre, R.id.btn_commit);
        // Committing with no amount is refused before any order is made.
        assertEquals("输入预缴金额", ShadowToast.getTextOfLatestToast());

        ((EditText) pre.findViewById(R.id.edt_amount)).setText("300");
        click(pre, R.id.btn_commit);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = lastRow("feeOrders");
        assertEquals("3", order.get("billType"));
        assertEquals("i1", order.get("feeItemId"));
        // The typed 300 is sent with two decimals as 300.00, with billType "3" and the item id i1.
        assertEquals("300.00", order.get("amount"));
        assertEquals("unpaid", order.get("status"));
    }

    /** An invoice title without a recipient is not sent. */
    @Test
    public void invoiceWithoutRecipientIsRefused() {
        loginAs("13800000001", "secret1");
        // Counting rows before and after shows that the refused submit added no invoice.
        int before = server.table("invoices").size();
        CreateVoiceActivity create = start(CreateVoiceActivity.class);
        click(create, R.id.bt_submit);
        assertEquals("请输入收票人姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("invoices").size());
    }

    /** Bind the meter account from the service menu, top up a meter (Alipay cancels), see the records. */
    @Test
    public void electricityBindTopUpAndRecords() {
        MainActivity main = loginAs("13800000001", "secret1");
        click(main, R.id.tv_ckgd);
        MenuCategoryListActivity menu = next(main, MenuCategoryListActivity.class);
        clickText(menu, "电力充值");
        DlczMainActivity bind = next(menu, DlczMainActivity.class);
        ((EditText) bind.findViewById(R.id.edt_phone)).setText("13800000001");
        click(bind, R.id.bt_submit);
        // The binding row made for the phone entered has code JF001.
        assertEquals("JF001", lastRow("eleBindings").get("code"));
        MyElectiActivity meters = next(bind, MyElectiActivity.class);
        android.widget.TextView unbind = meters.findViewById(R.id.id_over);
        assertTrue(reachable(unbind));
        // The unbind text must contrast with its background by more than 3, a lower bar than the
        // month text's 4.5.
        assertTrue(contrast(unbind.getCurrentTextColor(), ground(unbind)) > 3);
        // The pulled refresh layout must not be left in the refreshing state.
        assertFalse(pull(meters.findViewById(R.id.refreshLayout)).isRefreshing());
        clickText(meters, "Meter A");
        DlczPayActivity pay = next(meters, DlczPayActivity.class);
        assertEquals("35.67", text(pay, R.id.tv_money));

        ((EditText) pay.findViewById(R.id.edt_money)).setText("1000.5");
        click(pay, R.id.bt_submit);
        // 1000.5 is over the 1000 limit and is refused.
        assertEquals("最大金额不能超过1000元", ShadowToast.getTextOfLatestToast());
        // The order count is taken after the refused attempt, so the next checks can show that "."
        // adds no order and 50 adds exactly one.
        int orders = server.table("eleOrders").size();
        // A lone "." is no amount: the screen asks for one and nothing is paid.
        ((EditText) pay.findViewById(R.id.edt_money)).setText(".");
        click(pay, R.id.bt_submit);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertTrue(pay.findViewById(R.id.bt_submit).isEnabled());
        assertEquals(orders, server.table("eleOrders").size());
        ((EditText) pay.findViewById(R.id.edt_money)).setText("50");
        click(pay, R.id.bt_submit);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(orders + 1, server.table("eleOrders").size());
        assertEquals("unpaid", lastRow("eleOrders").get("status"));
        // The submit button is enabled again after the cancelled payment, so the top-up can be
        // retried.
        assertTrue(pay.findViewById(R.id.bt_submit).isEnabled());

        click(pay, R.id.tv_record);
        MyPaymentRecordActivity records = next(pay, MyPaymentRecordActivity.class);
        // The records list the 50 top-up with two decimals and 元.
        assertNotNull(find(records.getWindow().getDecorView(), "50.00元"));
        assertFalse(pull(records.findViewById(R.id.refreshLayout)).isRefreshing());

        // Back on the meter list: unbinding removes the binding, and the service row now asks to bind again.
        click(meters, R.id.id_over);
        // Unbinding asks for confirmation in a dialog, and confirm_tv accepts it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        settle();
        // lastRow gives null once no binding row is left, and the service row then opens the bind
        // screen again.
        assertNull(lastRow("eleBindings"));
        clickText(menu, "电力充值");
        next(menu, DlczMainActivity.class);
    }

    /** Home → life payment → the fee page in the H5 screen with the session token. */
    @Test
    public void lifePaymentOpensTheFeePageWithTheToken() {
        MainActivity main = loginAs("13800000001", "secret1");
        click(main, R.id.tv_wyjf);
        LifePaymentActivity life = next(main, LifePaymentActivity.class);
        clickText(life, "费用缴纳");
        AirmailH5Activity page = next(life, AirmailH5Activity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.wvb_web)).getLastLoadedUrl();
        // The fee page's URL carries the session token as the Access-Token query parameter.
        assertTrue(url, url.startsWith(server.baseUrl() + "/static/h5/property/pay.html?Access-Token="));
        assertEquals("费用缴纳", text(page, R.id.id_title));

        // the page's phone link dials, and the page stays
        WebView web = page.findViewById(R.id.wvb_web);
        // The web client handles tel: links itself and returns true, so the web view does not load
        // them; it starts an activity with the same tel: data instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
        assertEquals("tel:4008001234", shadowOf(page).getNextStartedActivity().getDataString());
        // The last loaded URL is unchanged, so the fee page stays shown.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** The survey page's JS bridge asks to pay orders; Alipay cancels and the page is told it failed. */
    @Test
    public void pageBridgePayIsCancelledAndThePageHearsSo() {
        MainActivity main = loginAs("13800000001", "secret1");
        click(main, R.id.tv_ckgd);
        MenuCategoryListActivity menu = next(main, MenuCategoryListActivity.class);
        clickText(menu, "问卷调查");
        H5Activity page = next(menu, H5Activity.class);
        WebView web = page.findViewById(R.id.wvb_web);
        // The survey page's URL carries uid 1 of the logged-in user.
        assertEquals(server.baseUrl() + "/survey/app/moblist?uid=1", shadowOf(web).getLastLoadedUrl());
        JSObject bridge = (JSObject) shadowOf(web).getJavascriptInterface("jsObj");

        // With empty order ids the page is told payCallback(false).
        bridge.selectPay("", "1");
        settle();
        assertEquals("javascript:payCallback(false)", shadowOf(web).getLastLoadedUrl());

        // With order o2, a shopPayments row is made with those ids and stays unpaid after the
        // cancel, and the page again gets payCallback(false).
        bridge.selectPay("o2", "1");
        settle();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals("o2", lastRow("shopPayments").get("orderIds"));
        assertEquals("unpaid", lastRow("shopPayments").get("status"));
        assertEquals("javascript:payCallback(false)", shadowOf(web).getLastLoadedUrl());
    }
}
