/*
 * Walks the parking features from the home tab's parking hub, one task per test, asserting both
 * what the screens show and the rows that land in the server's tables. Every test starts from
 * hub() and moves from screen to screen with next() after each click. Plates are typed by clicking
 * labelled buttons of an on-screen keyboard found by tag, list rows are found by the text they
 * show, and tap() sends touch events through the window. Payment flows call settlePayment() before
 * checking that the order row stays unpaid. Tests that add rows to a table take the same map
 * objects out again in a finally block, so later tests see the tables as before.
 */
package com.dorvivo.ipss_home;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.module.main.activity.AddCartActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.HouseSelectActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MoveCarActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MyMoveCarActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.OneKeyLockCarActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingManageActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingPayActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingPaymentActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PaymentHistoryActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.TemporaryParkActvity;
import com.dorvivo.ipss_home.classes.module.main.activity.TemporaryParkListActvity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyCartActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PayMonthActivity;
import com.velvivia.jx_home.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parking and cars: the hub, temporary fees, visitor bookings, monthly cards, car lock, move-car requests. */
public class ParkingJobsTest extends AppTest {

    /** Logs in and taps 停车管理 on the home tab: the server enables parking for c1, so the hub opens. */
    private static ParkingManageActivity hub() {
        MainActivity main = loginAs("13800000001", "secret1");
        main.findViewById(R.id.tv_tcgl).performClick();
        settle();
        // next(main, ParkingManageActivity.class) returns the screen started from main as the hub
        // type, and every test below works from that hub.
        return next(main, ParkingManageActivity.class);
    }

    /** Taps the keys of the on-screen plate keyboard, one character at a time. */
    private static void typePlate(Activity a, String plate) {
        // The keyboard is looked up again for each character, so a keyboard view replaced after a
        // key press is still the one searched; "55555" means five lookups and five clicks.
        for (char c : plate.toCharArray()) {
            ViewGroup keyboard = a.findViewById(android.R.id.content).findViewWithTag("license_keyboard");
            // Keys are matched by their label, so each character must appear exactly on some key;
            // a missing key fails through assertNotNull naming that character, rather than as a
            // NullPointerException at the click.
            Button key = find(keyboard, String.valueOf(c));
            assertNotNull("key " + c, key);
            key.performClick();
        }
    }

    private static Button find(ViewGroup group, String text) {
        // Depth-first search for the first Button whose text equals the given string.
        // contentEquals compares the CharSequence directly, and null comes back only after every
        // nested group has been searched.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
            if (v instanceof ViewGroup) {
                Button b = find((ViewGroup) v, text);
                // A hit inside a nested group ends the whole search; a miss goes on with the next
                // sibling.
                if (b != null) return b;
            }
        }
        return null;
    }

    /** A finger on the view: a touch down and up at its middle, sent to the window as the screen sends it. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // getLocationInWindow gives the top-left corner in window coordinates, and half the width
        // and height are added to reach the centre: a 200×80 view at (40, 300) is touched at (140,
        // 340).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Both events go to the root view so the touch passes down through every parent's
        // dispatch, unlike performClick; the up comes 50 ms after the down at the same point, so
        // it reads as a tap.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Android posts the click that ends a tap to the main looper, so the looper is idled to
        // run it before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    /** The row of a list whose view of the given id shows the text. */
    private static View row(Activity a, int listId, int textId, String text) {
        // Every child of the list layout is expected to contain a view with textId. Rows must
        // match the text exactly, and a missing row throws AssertionError naming the text, so the
        // test fails at the lookup.
        LinearLayout content = a.findViewById(listId);
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView t = content.getChildAt(i).findViewById(textId);
            if (text.contentEquals(t.getText())) return content.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Waits for a payment stand-in's answer, which comes back on another thread. */
    private static void settlePayment() {
        // Twenty rounds of a 50 ms sleep, each followed by idling the main looper, give the
        // payment answer about one second to be posted back; settle() runs once the rounds end.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so the test fails instead of going on before
                // the wait is over.
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        settle();
    }

    /** No screen of the app was started (a permission request is not a screen). */
    private static void assertNoScreenStarted(Activity a) {
        // Drains every intent the activity started. One with a component names an activity class
        // and fails the check, while implicit intents without a component pass.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            assertNull(i.getComponent());
        }
    }

    @Test
    public void temporaryFeeIsComputedFromTheEntryTimeAndThePaymentEndsUnpaid() {
        ParkingManageActivity hub = hub();
        hub.findViewById(R.id.rl_pay).performClick();
        settle();
        ParkingPaymentActivity payment = next(hub, ParkingPaymentActivity.class);
        // The number_list grid must hold exactly two items when the payment screen opens.
        assertEquals(2, ((android.widget.GridView) payment.findViewById(R.id.number_list)).getAdapter().getCount());
        // Typing begins at the third plate box, and the saved plate is 粤B55555, so the first two
        // boxes already hold 粤B and only the five digits are typed.
        payment.findViewById(R.id.et_car_license_inputbox3).performClick();
        typePlate(payment, "55555");
        payment.findViewById(R.id.bt_check).performClick();
        settle();
        ParkingPayActivity pay = next(payment, ParkingPayActivity.class);
        // lastRow gives the newest parkingOrders row, the quote made by the check. The same map is
        // read again after paying, so status and methodName show what the payment step left on
        // that row.
        Map<String, Object> quote = lastRow("parkingOrders");
        assertEquals("粤B55555", quote.get("plateNumber"));
        assertEquals("2026-11-01 08:30:00", ((TextView) pay.findViewById(R.id.tv_start_time)).getText().toString());
        // The cost text only has to end with the row's UnPayAmount, so any label or currency sign
        // in front of the number is allowed.
        assertTrue(((TextView) pay.findViewById(R.id.tv_cost)).getText().toString().endsWith(String.valueOf(quote.get("UnPayAmount"))));

        pay.findViewById(R.id.bt_submit).performClick();
        settle();
        settlePayment();
        // After the cancel the order keeps status unpaid but records alipayApp as its method, and
        // the pay screen starts no other screen.
        assertEquals("unpaid", quote.get("status"));
        assertEquals("alipayApp", quote.get("methodName"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertNoScreenStarted(pay);
    }

    @Test
    public void aPlateWithoutAnEntryRecordIsRefused() {
        ParkingManageActivity hub = hub();
        hub.findViewById(R.id.rl_pay).performClick();
        settle();
        ParkingPaymentActivity payment = next(hub, ParkingPaymentActivity.class);
        payment.findViewById(R.id.et_car_license_inputbox3).performClick();
        typePlate(payment, "99999");
        payment.findViewById(R.id.bt_check).performClick();
        settle();
        // With no entry row for 99999 the check is refused with a message naming the full plate,
        // and assertNoScreenStarted proves that no pay screen was opened.
        assertEquals("no entry record for 粤B99999", ShadowToast.getTextOfLatestToast());
        assertNoScreenStarted(payment);
    }

    @Test
    public void paymentHistoryListsThePaidFees() {
        ParkingManageActivity hub = hub();
        hub.findViewById(R.id.rl_pay).performClick();
        settle();
        ParkingPaymentActivity payment = next(hub, ParkingPaymentActivity.class);
        // The history screen is reached by the visible text of its entry, which has no id in this
        // test.
        clickText(payment, "缴费历史");
        PaymentHistoryActivity history = next(payment, PaymentHistoryActivity.class);
        View fee = row(history, R.id.content, R.id.tv_card_number, "粤B12345");
        assertEquals("2小时30分钟", ((TextView) fee.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void visitorParkingIsBookedFromTheHub() {
        ParkingManageActivity hub = hub();
        hub.findViewById(R.id.ll1).performClick();
        // No settle() comes before next() here: the booking list is expected to start at once on
        // the click, and the form likewise from bt_add.
        TemporaryParkListActvity list = next(hub, TemporaryParkListActvity.class);
        list.findViewById(R.id.bt_add).performClick();
        TemporaryParkActvity form = next(list, TemporaryParkActvity.class);
        // Room and name arrive prefilled, so only the plate and the two times are entered before
        // submitting.
        assertEquals("Garden Court1#101", ((TextView) form.findViewById(R.id.ed_room)).getText().toString());
        assertEquals("Lin Wei", ((EditText) form.findViewById(R.id.ed_name)).getText().toString());
        // Here the whole plate is typed, province character included: 粤B7788 is six key presses.
        tap(form.findViewById(R.id.tv_number3));
        typePlate(form, "粤B7788");
        ((TextView) form.findViewById(R.id.tv_start_time)).setText("2026-12-20 09:00:00");
        ((TextView) form.findViewById(R.id.tv_end_time)).setText("2026-12-20 08:00:00");
        assertTrue(reachable(form.findViewById(R.id.bt_submit)));
        form.findViewById(R.id.bt_submit).performClick();
        settle();
        // An end time one hour before the start is refused with this toast; the same form is then
        // resubmitted with a later end time.
        assertEquals("end time must be after start time", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.tv_end_time)).setText("2026-12-20 18:00:00");
        form.findViewById(R.id.bt_submit).performClick();
        settle();
        // The booking row stores the plate as carCode with the prefilled house r101 and
        // auditStatus "1", and the form finishes after the successful submit.
        Map<String, Object> booking = lastRow("parkApplies");
        assertEquals("粤B7788", booking.get("carCode"));
        assertEquals("r101", booking.get("houseId"));
        assertEquals("1", booking.get("auditStatus"));
        assertTrue(form.isFinishing());
    }

    /** A draft booking for the second house, edited and submitted without touching the room, stays on that house. */
    @Test
    public void anEditedBookingKeepsItsHouse() {
        // Map.of alone would be immutable, and the submit updates this very row (auditStatus goes
        // from "0" to "1"), so it is copied into a HashMap.
        Map<String, Object> draft = new java.util.HashMap<>(Map.of("id", "pa9", "userId", "1", "houseId", "r202", "carCode", "粤B6600",
                "contactName", "Lin Wei", "contactPhone", "13800000001", "startTime", "2026-12-21 09:00:00", "endTime", "2026-12-21 18:00:00", "auditStatus", "0"));
        // The draft is put straight into the parkApplies table so the list shows it, and the
        // finally block removes that same object.
        server.table("parkApplies").add(draft);
        try {
            ParkingManageActivity hub = hub();
            hub.findViewById(R.id.ll1).performClick();
            TemporaryParkListActvity list = next(hub, TemporaryParkListActvity.class);
            row(list, R.id.content, R.id.car_number, "粤B6600").findViewById(R.id.btn_edit).performClick();
            TemporaryParkActvity form = next(list, TemporaryParkActvity.class);
            form.findViewById(R.id.bt_submit).performClick();
            settle();
            // Submitting without touching the room must keep houseId r202, the second house,
            // rather than the r101 a new form defaults to.
            assertEquals("r202", draft.get("houseId"));
            assertEquals("1", draft.get("auditStatus"));
        } finally {
            server.table("parkApplies").remove(draft);
        }
    }

    @Test
    public void aMonthlyCardIsAppliedForWithANewCar() {
        ParkingManageActivity hub = hub();
        hub.findViewById(R.id.rl_apply_month).performClick();
        AddCartActivity add = next(hub, AddCartActivity.class);
        // The car yard comes prefilled and edt_cart_code is hidden, so the application needs no
        // card code.
        assertEquals("North Car Park", ((TextView) add.findViewById(R.id.edt_car_yard)).getText().toString());
        assertFalse(add.findViewById(R.id.edt_cart_code).isShown());
        tap(add.findViewById(R.id.tv_number3));
        // tap() on the third plate box opens the keyboard, and the full plate 粤A11111 is typed,
        // seven key presses.
        typePlate(add, "粤A11111");
        ((android.widget.CheckBox) add.findViewById(R.id.remember)).setChecked(true);
        // Both monthly-card tests tick remember before submitting.
        assertTrue(endsForm(add.findViewById(R.id.bt_submit)));
        add.findViewById(R.id.bt_submit).performClick();
        settle();
        Map<String, Object> car = lastRow("cars");
        assertEquals("粤A11111", car.get("numberPlate"));
        // The new car row starts with status as the integer 0, not a string, and carries the type
        // id t1 and model id k1 although the test picked neither.
        assertEquals(0, car.get("status"));
        assertEquals("t1", car.get("carTypeId"));
        assertEquals("k1", car.get("carModelId"));
    }

    @Test
    public void aCarThatHasACardCannotApplyAgain() {
        ParkingManageActivity hub = hub();
        hub.findViewById(R.id.rl_apply_month).performClick();
        AddCartActivity add = next(hub, AddCartActivity.class);
        // Here the keyboard opens from ll_key_bord instead of a plate box touched with tap().
        add.findViewById(R.id.ll_key_bord).performClick();
        typePlate(add, "粤B12345");
        ((android.widget.CheckBox) add.findViewById(R.id.remember)).setChecked(true);
        // The car count is taken before submitting so the refusal can be shown to add no row.
        int cars = server.table("cars").size();
        add.findViewById(R.id.bt_submit).performClick();
        settle();
        assertEquals("this car already has a monthly card application here", ShadowToast.getTextOfLatestToast());
        assertEquals(cars, server.table("cars").size());
    }

    @Test
    public void myCarsPayAMonthlyCardWhichEndsUnpaid() {
        ParkingManageActivity hub = hub();
        hub.findViewById(R.id.rl_my_car).performClick();
        MyCartActivity cars = next(hub, MyCartActivity.class);
        View car = row(cars, R.id.content, R.id.tv_code, "粤B12345");
        // A car that already has a monthly card offers 月卡缴费 on its row button.
        assertEquals("月卡缴费", ((TextView) car.findViewById(R.id.tv_submit)).getText().toString());
        car.findViewById(R.id.tv_submit).performClick();
        settle();
        PayMonthActivity pay = next(cars, PayMonthActivity.class);
        ((EditText) pay.findViewById(R.id.edt_num)).setText("2");
        // The count field holds "2", and monthCount is later compared as that same text.
        pay.findViewById(R.id.bt_submit).performClick();
        settle();
        settlePayment();
        Map<String, Object> order = lastRow("parkingOrders");
        assertEquals("粤B12345", order.get("plateNumber"));
        assertEquals("2", order.get("monthCount"));
        // The cancelled payment leaves the monthly order unpaid, just as for the temporary fee.
        assertEquals("unpaid", order.get("status"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneKeyLockLocksAndUnlocksACar() {
        ParkingManageActivity hub = hub();
        hub.findViewById(R.id.rl_lock_car).performClick();
        OneKeyLockCarActivity lock = next(hub, OneKeyLockCarActivity.class);
        View car = row(lock, R.id.content, R.id.tv_car_number, "粤B12345");
        car.findViewById(R.id.btn_lock_status).performClick();
        settle();
        assertEquals("锁定车辆成功", ShadowToast.getTextOfLatestToast());
        // server.find looks the car up by infoId car1; locked is stored as the string "1" after
        // locking and "0" after unlocking.
        assertEquals("1", server.find("cars", "infoId", "car1").get("locked"));

        // The row is looked up again after the lock call, so the second click goes to the row as
        // the list now shows it; a lock on a car that is already locked is refused with the
        // server's message.
        car = row(lock, R.id.content, R.id.tv_car_number, "粤B12345");
        car.findViewById(R.id.btn_lock_status).performClick();
        settle();
        assertEquals("car is already locked", ShadowToast.getTextOfLatestToast());

        // tv_text on the same row unlocks the car.
        car.findViewById(R.id.tv_text).performClick();
        settle();
        assertEquals("解除锁定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.find("cars", "infoId", "car1").get("locked"));

        lock.findViewById(R.id.bt_add).performClick();
        AddCartActivity add = next(lock, AddCartActivity.class);
        // bt_add on the lock screen opens the same AddCartActivity as the monthly card
        // application, here titled 添加车辆.
        assertEquals("添加车辆", ((TextView) add.findViewById(R.id.id_title)).getText().toString());
    }

    @Test
    public void aMoveCarRequestIsSentAndListedInMyRequests() {
        ParkingManageActivity hub = hub();
        hub.findViewById(R.id.rl_move_car).performClick();
        MoveCarActivity move = next(hub, MoveCarActivity.class);
        move.findViewById(R.id.ll_park).performClick();
        // The pick intent is only peeked, not taken, so next() can still take HouseSelectActivity
        // off the queue; the same intent later carries the selection back to move.
        Intent pick = shadowOf(move).peekNextStartedActivity();
        HouseSelectActivity select = next(move, HouseSelectActivity.class);
        ((LinearLayout) select.findViewById(R.id.content)).getChildAt(0).performClick();
        // Clicking the first space sets HouseSelectActivity's result, and receiveResult hands its
        // code and intent to move, as if the picker had returned.
        shadowOf(move).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The park text joins the car park name and the space code with no separator.
        assertEquals("North Car ParkB-012", ((TextView) move.findViewById(R.id.tv_park)).getText().toString());
        ((EditText) move.findViewById(R.id.ed_car_number)).setText("粤B40404");
        ((EditText) move.findViewById(R.id.ed_content)).setText("Blocks my space");
        ((EditText) move.findViewById(R.id.ed_name)).setText("Lin Wei");
        ((EditText) move.findViewById(R.id.ed_phone)).setText("12345");
        move.findViewById(R.id.bt_submit).performClick();
        settle();
        // A five-digit phone number is refused with the phone-format toast; the form is then
        // resubmitted with a full number.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) move.findViewById(R.id.ed_phone)).setText("13800000001");
        move.findViewById(R.id.bt_submit).performClick();
        settle();
        // The request row takes houseId s12, from the space picked, and userId "1" of the
        // logged-in user.
        Map<String, Object> request = lastRow("moveApplies");
        assertEquals("粤B40404", request.get("carCode"));
        assertEquals("s12", request.get("houseId"));
        assertEquals("1", request.get("userId"));
        assertTrue(move.isFinishing());

        // id_over still opens the user's own requests although move is finishing, and the new
        // request shows there with its reason.
        move.findViewById(R.id.id_over).performClick();
        MyMoveCarActivity mine = next(move, MyMoveCarActivity.class);
        View listed = row(mine, R.id.content, R.id.tv_car_number, "粤B40404");
        assertEquals("Blocks my space", ((TextView) listed.findViewById(R.id.tv_move_reason)).getText().toString());
    }

    /** More requests than a page (10): scrolling my requests to the end of the list loads the next page. */
    @Test
    public void myMoveCarRequestsLoadTheNextPageAtTheEndOfTheList() {
        ParkingManageActivity hub = hub();
        hub.findViewById(R.id.rl_move_car).performClick();
        MoveCarActivity move = next(hub, MoveCarActivity.class);
        List<Map<String, Object>> added = new ArrayList<>();
        // Twelve extra requests for user "1" are more than one page of ten.
        for (int i = 0; i < 12; i++) {
            added.add(new HashMap<>(Map.of("id", "mv" + i, "userId", "1", "carCode", "粤B2000" + i, "remark", "Blocks the gate")));
        }
        server.table("moveApplies").addAll(added);
        try {
            move.findViewById(R.id.id_over).performClick();
            MyMoveCarActivity mine = next(move, MyMoveCarActivity.class);
            LinearLayout content = mine.findViewById(R.id.content);
            // Before scrolling, only the first page of ten rows is shown.
            assertEquals(10, content.getChildCount());
            scrollToEnd(content);
            // The expected total is counted from the table itself, so requests that were already
            // there count too; String.valueOf lets a userId stored as a number or as a string
            // match "1".
            long mineRows = server.table("moveApplies").stream().filter(r -> "1".equals(String.valueOf(r.get("userId")))).count();
            assertEquals(mineRows, content.getChildCount());
        } finally {
            // removeAll takes out exactly the twelve maps added, leaving any earlier rows in
            // place.
            server.table("moveApplies").removeAll(added);
        }
    }
}
