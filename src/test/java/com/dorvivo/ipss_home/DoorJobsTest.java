/*
 * Drives the door, visitor and Bluetooth lock screens with Robolectric after a login through the
 * inherited helpers, clicking views and then checking both what the screens show and the rows the
 * server stored. The private helpers walk view trees to find widgets, answer the picker and the
 * date and time dialogs the screens open, and run the main looper until work from other threads
 * has landed. Tests that seed extra rows remove them in finally blocks, so later tests start from
 * the server's usual tables. In the Bluetooth test the test itself plays the GATT side, so
 * lockAnswers can only run after the screen has begun connecting to the device.
 */
package com.dorvivo.ipss_home;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.module.intelligent.activity.ApplyDoorActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.AuditVisitActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.ApplyEntranceGuardActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.MyEntranceGuardDoorActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.OpenDoorEntanceActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.OpenEntranceGuardActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.OpenDoorRecordActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.VisitorAuthorizationActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.VisitorAuthorizationRecordActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.VisitRecodeActivity;
import android.widget.LinearLayout;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.QrOpenDoorActivity;
import com.velvivia.jx_home.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.Socket;
import java.util.Calendar;
import java.util.UUID;

import standin.StandInLock;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Doors, visitors and the door-bell. */
public class DoorJobsTest extends AppTest {

    /** Waits for work on other threads (QR drawing) and then settles the main looper. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // The deadline is ten seconds of wall time. When it passes the loop just ends, leaving the
        // caller's own assertion to report what never happened.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each settle runs the queued main-looper work, which is where results posted back
            // from background threads arrive.
            settle();
        }
    }

    private static QrOpenDoorActivity openDoorScreen() {
        // The BLE feature is set before the screen is built, so a capability check made at startup
        // already sees it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        MainActivity main = loginAs("13800000001", "secret1");
        // This entry on the home screen starts the QR door screen, and next hands back that
        // started activity.
        main.findViewById(R.id.tv_znmj).performClick();
        return next(main, QrOpenDoorActivity.class);
    }

    @Test
    public void qrCodeOfTheFirstDoorIsIssuedAndDrawn() {
        QrOpenDoorActivity door = openDoorScreen();
        ImageView code = door.findViewById(R.id.iv_code);
        // The code is drawn off the main thread, so the test polls until the image view holds a
        // bitmap instead of asserting at once.
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals("Building 1 Gate", ((TextView) door.findViewById(R.id.tv_house_name)).getText().toString());
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
        List<Map<String, Object>> codes = server.table("doorCodes");
        // Rows are appended, so the last one is the code this screen has just issued.
        Map<String, Object> last = codes.get(codes.size() - 1);
        assertEquals("0101", last.get("room_code"));
        assertNotNull(last.get("door_code"));
    }

    /** Picks row index in the open options picker and confirms it. */
    private static void pick(int index) {
        // Relies on call order: the latest dialog must be the picker opened by the click just
        // before.
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) find(d.getWindow().getDecorView(), NumberPicker.class, null)).setValue(index);
        // The confirm button is found by its label, so a change to that text breaks the lookup.
        find(d.getWindow().getDecorView(), Button.class, "确定").performClick();
        settle();
    }

    /**
     * Depth-first search that returns the first view that is an instance of kind and, when text is
     * non-null, whose text equals it. The TextView cast is reached only when text is given, so
     * kind must then be TextView or a subclass. Returns null when nothing matches.
     */
    private static View find(View v, Class<?> kind, String text) {
        if (kind.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), kind, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks a time row and sets the date days from today in the date and time dialogs it opens. */
    private static void chooseTime(Activity a, int row, int days) {
        // The click opens the date dialog first, and the time dialog only shows once the date is
        // confirmed. Each settle lets the next dialog appear before it is fetched as the latest
        // one.
        a.findViewById(row).performClick();
        Calendar c = Calendar.getInstance();
        // Days count from today: 0 gives today and 1 gives tomorrow, which keeps the end time
        // after the start.
        c.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as updateDate expects, so the month is passed unchanged.
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static Map<String, Object> lastVisit() {
        // The newest appended row is the visit the last submit stored.
        List<Map<String, Object>> visits = server.table("visitApplies");
        return visits.get(visits.size() - 1);
    }

    @Test
    public void ownerAuthorisesAVisitorFromTheServicesTab() {
        MainActivity main = loginAs("13800000001", "secret1");
        // The service tab is opened first, because the visit entry belongs to that tab's screen.
        main.findViewById(R.id.ll_tab).findViewById(R.id.ll_item).performClick();
        settle();
        main.findViewById(R.id.fksq_lv).performClick();
        ApplyDoorActivity apply = next(main, ApplyDoorActivity.class);
        // The owner phone field is already filled with the logged-in account's phone.
        assertEquals("13800000001", ((EditText) apply.findViewById(R.id.edt_phone)).getText().toString());
        type(apply, R.id.edt_visitor_name, "Chen Jie");
        type(apply, R.id.edt_visitor_phone, "13900000009");
        apply.findViewById(R.id.ll_room).performClick();
        settle();
        // The first room of the picker is chosen, and its label is shown back in the room row.
        pick(0);
        assertEquals("Room 101", ((TextView) apply.findViewById(R.id.tv_room)).getText().toString());
        chooseTime(apply, R.id.ll_start_time, 0);
        chooseTime(apply, R.id.ll_end_time, 1);
        apply.findViewById(R.id.bt_apply).performClick();
        settle();
        Map<String, Object> visit = lastVisit();
        assertEquals("Chen Jie", visit.get("visitorName"));
        assertEquals("r101", visit.get("houseId"));
        // An owner's own application is stored with status "1", while a visitor's application in
        // the next test gets "0".
        assertEquals("1", visit.get("status"));
        // After submitting, the form starts the audit screen and finishes itself.
        AuditVisitActivity audit = next(apply, AuditVisitActivity.class);
        assertTrue(apply.isFinishing());
        assertNotNull(audit);
    }

    @Test
    public void visitorAppliesFromMyTabWithTheOwnersPhoneAndAnEmptyNameIsRefused() {
        // A second account applies as the visitor, so the owner's details have to be typed in.
        MainActivity main = loginAs("13800000002", "secret2");
        main.findViewById(R.id.ll_my).performClick();
        settle();
        main.findViewById(R.id.ll_fksq).performClick();
        ApplyDoorActivity apply = next(main, ApplyDoorActivity.class);
        type(apply, R.id.edt_visitor_name, "Zhao Min");
        type(apply, R.id.edt_visitor_phone, "13800000002");
        type(apply, R.id.edt_phone, "13800000001");
        // Without an owner name, the submit is refused with a toast before any request is sent, so
        // no settle is needed before checking it.
        apply.findViewById(R.id.bt_apply).performClick();
        assertEquals("请输入业主姓名", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.edt_name, "Lin Wei");
        apply.findViewById(R.id.ll_room).performClick();
        settle();
        pick(0);
        chooseTime(apply, R.id.ll_start_time, 0);
        chooseTime(apply, R.id.ll_end_time, 2);
        // The count is taken just before the valid submit, so the +1 check proves that exactly one
        // row was stored.
        int before = server.table("visitApplies").size();
        apply.findViewById(R.id.bt_apply).performClick();
        settle();
        assertEquals(before + 1, server.table("visitApplies").size());
        Map<String, Object> visit = lastVisit();
        assertEquals("2", visit.get("applyType"));
        assertEquals("13800000001", visit.get("householdPhone"));
        assertEquals("0", visit.get("status"));
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
    }

    @Test
    public void visitRecordIsListedAndCancelledOnceOnly() {
        // myTab is an inherited helper that logs in and lands on the personal tab.
        MainActivity main = myTab("13800000001", "secret1");
        main.findViewById(R.id.ll_fkjl).performClick();
        VisitRecodeActivity records = next(main, VisitRecodeActivity.class);
        LinearLayout rows = records.findViewById(R.id.content);
        View row = null;
        // Each row is searched anywhere in its subtree for the visitor's name, and the last
        // matching row is kept.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (find(rows.getChildAt(i), TextView.class, "Sun Hao") != null) row = rows.getChildAt(i);
        }
        assertNotNull(row);
        row.performClick();
        AuditVisitActivity audit = next(records, AuditVisitActivity.class);
        audit.findViewById(R.id.bt_cancel).performClick();
        settle();
        // The seeded visit has id v1, and a cancelled visit is stored with status "3".
        assertEquals("3", server.find("visitApplies", "id", "v1").get("status"));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(audit.isFinishing());
        // The audit screen is rebuilt from the same intent, as if reopened. A second cancel
        // reaches the server again, and the server's refusal text is shown as the toast.
        AuditVisitActivity again = org.robolectric.Robolectric.buildActivity(AuditVisitActivity.class, audit.getIntent()).setup().get();
        again.findViewById(R.id.bt_cancel).performClick();
        settle();
        assertEquals("cannot be cancelled", ShadowToast.getTextOfLatestToast());
    }

    /** 50 later openings fill the first page; the end of the list brings the seeded one on the next. */
    @Test
    public void openDoorHistoryListsTheUsersOpeningsPageByPage() {
        // The 50 extra openings are later than the seeded one, so they fill the first page and
        // push the seeded row onto the second.
        List<Map<String, Object>> added = new java.util.ArrayList<>();
        for (int i = 0; i < 50; i++) {
            added.add(new java.util.HashMap<>(Map.of("id", "orp" + i, "userId", "1", "communityId", "c1", "doorType", "1", "openTime", "2026-02-01 08:00:00")));
        }
        // The rows go into the server table before the screen opens, so its first request already
        // sees them.
        server.table("openRecords").addAll(added);
        try {
            MainActivity main = myTab("13800000001", "secret1");
            main.findViewById(R.id.ll_open_door).performClick();
            OpenDoorRecordActivity history = next(main, OpenDoorRecordActivity.class);
            LinearLayout rows = history.findViewById(R.id.content);
            assertEquals(50, rows.getChildCount());
            // Scrolling to the end loads the next page, which appends the seeded opening as the
            // last row.
            scrollToEnd(rows);
            View seeded = rows.getChildAt(rows.getChildCount() - 1);
            assertEquals("2026-01-06 08:15:00", text(seeded, R.id.tv_start_time));
            assertEquals("蓝牙开门", text(seeded, R.id.tv_kmfs));
        } finally {
            // The rows are removed in finally, so the extra openings cannot leak into later tests
            // even when an assertion fails.
            server.table("openRecords").removeAll(added);
        }
    }

    /** The server ends the account's only session while its history is open: a pull keeps the rows and says why. */
    @Test
    public void openDoorHistoryKeepsItsRowsWhenTheSessionHasEnded() throws Exception {
        // A new user is added, so the logout below ends that account's only session and no other
        // test's session.
        Map<String, Object> user = new java.util.HashMap<>(Map.of("id", server.newId(), "phone", "13900000811", "loginName", "13900000811", "password", "pass8811", "fullName", "Gu Ming"));
        Map<String, Object> opening = new java.util.HashMap<>(Map.of("id", "orx1", "userId", user.get("id"), "communityId", "c1", "doorType", "1", "openTime", "2026-02-02 09:00:00"));
        server.table("users").add(user);
        server.table("openRecords").add(opening);
        try {
            MainActivity main = myTab("13900000811", "pass8811");
            main.findViewById(R.id.ll_open_door).performClick();
            OpenDoorRecordActivity history = next(main, OpenDoorRecordActivity.class);
            LinearLayout rows = history.findViewById(R.id.content);
            assertEquals(1, rows.getChildCount());
            // Logout is called over HTTP with the token the app stored, outside the app, so the
            // screen still holds its rows and believes it is logged in.
            java.net.HttpURLConnection end = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/web/logout").openConnection();
            end.setRequestProperty("Access-Token", com.dorvivo.ipss_home.classes.genneral.application.MApplication.sharedPreferences.getString("sp_token_key", ""));
            // Opening the input stream sends the request and waits for the reply.
            end.getInputStream().close();
            // The pull-to-refresh reload then fails: the row stays and the server's reason is
            // shown as a toast.
            pull(history.findViewById(R.id.xrefresh));
            assertEquals(1, rows.getChildCount());
            assertEquals("2026-02-02 09:00:00", text(rows.getChildAt(0), R.id.tv_start_time));
            assertEquals("not logged in", ShadowToast.getTextOfLatestToast());
        } finally {
            // Removed in reverse order of adding: first the opening, then the user it points to.
            server.table("openRecords").remove(opening);
            server.table("users").remove(user);
        }
    }

    /**
     * Plays the radio between the app and the stand-in lock: the lock's GATT service appears, the
     * connection comes up, the bytes the app writes go to the lock over TCP and its answer comes back
     * as a notification.
     */
    private static void lockAnswers(BluetoothDevice lockDevice, StandInLock lock) throws Exception {
        // The first GATT opened on the device is used, so the screen must already have called
        // connect, or get(0) throws.
        BluetoothGatt gatt = shadowOf(lockDevice).getBluetoothGatts().get(0);
        // Random UUIDs are used for the service and the characteristic; only the descriptor has a
        // fixed UUID.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        // This is the standard client characteristic configuration descriptor, which is written
        // when notifications are switched on.
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(c);
        // Reporting the connection runs the app's callbacks. The bytes written during them are
        // read back just below as the latest write.
        shadowOf(gatt).notifyConnection(lockDevice.getAddress());
        // The written bytes go to the lock over local TCP, ended by a newline. The single byte
        // read back becomes the characteristic value.
        try (Socket s = new Socket("127.0.0.1", lock.port())) {
            s.getOutputStream().write(shadowOf(gatt).getLatestWrittenBytes());
            s.getOutputStream().write('\n');
            InputStream in = s.getInputStream();
            c.setValue(new byte[] {(byte) in.read()});
        }
        // The answer reaches the app through its own GATT callback as a notification, and settle
        // then runs whatever that posts to the main looper.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
        settle();
    }

    @Test
    public void bluetoothCodeOpensTheStandInLockAndIsRecorded() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter enabled, the screen's LE scan can start and register its callback.
        shadowOf(adapter).setEnabled(true);
        StandInLock lock = new StandInLock(server, 0);
        try {
            QrOpenDoorActivity door = openDoorScreen();
            BluetoothDevice lockDevice = adapter.getRemoteDevice("00:11:22:33:44:55");
            // This needs exactly one registered LE scan callback. The fake device is delivered
            // with an RSSI of -48 and an empty scan record.
            shadowOf(adapter).getSingleLeScanCallback().onLeScan(lockDevice, -48, new byte[0]);
            // The count is taken before opening, so the check below sees exactly one new record.
            int records = server.table("openRecords").size();
            clickText(door, "蓝牙开门");
            assertEquals("蓝牙开门", ((TextView) door.findViewById(R.id.tv_opendoor_type)).getText().toString());
            // Switching to Bluetooth opening hides both the QR image and its refresh control.
            assertFalse(door.findViewById(R.id.iv_code).isShown());
            assertFalse(door.findViewById(R.id.tv_refresh).isShown());
            lockAnswers(lockDevice, lock);
            assertEquals(1, lock.opened.size());
            assertEquals("蓝牙开门成功", ShadowToast.getTextOfLatestToast());
            assertTrue(door.isFinishing());
            List<Map<String, Object>> opened = server.table("openRecords");
            assertEquals(records + 1, opened.size());
            // The stored record carries the same code that the lock received.
            assertEquals(lock.opened.get(0), opened.get(opened.size() - 1).get("bluetooth_code"));
            assertEquals("c1", opened.get(opened.size() - 1).get("communityId"));
        } finally {
            // The lock is stopped in finally, so its socket does not outlive a failed test.
            lock.stop();
        }
    }

    /** "My doors" is started by no screen of the app: the test opens it as the system would. */
    @Test
    public void visitorPassForTheChosenDoorsKeepsTheStatedReason() {
        loginAs("13800000001", "secret1");
        MyEntranceGuardDoorActivity doors = org.robolectric.Robolectric.buildActivity(MyEntranceGuardDoorActivity.class).setup().get();
        // This button leads to the grant form, already filled with the chosen doors.
        doors.findViewById(R.id.id_over).performClick();
        VisitorAuthorizationActivity grant = next(doors, VisitorAuthorizationActivity.class);
        // The chosen door names are joined by commas without spaces.
        assertEquals("North Gate,Building 1 Door", ((TextView) grant.findViewById(R.id.edt_authorization)).getText().toString());
        type(grant, R.id.edt_visitor_name, "He Lan");
        // A seven-digit phone number is refused with a toast, and nothing is stored.
        type(grant, R.id.edt_phone, "1390000");
        String start = ((TextView) grant.findViewById(R.id.edt_time)).getText().toString();
        // The end time keeps the year of the prefilled start, its first four characters, and moves
        // to 23:00 on the last day of that year.
        type(grant, R.id.edt_end_time, start.substring(0, 4) + "-12-31 23:00");
        type(grant, R.id.edt_mark, "Delivering a sofa");
        grant.findViewById(R.id.rl_share).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(grant, R.id.edt_phone, "13900000003");
        grant.findViewById(R.id.rl_share).performClick();
        settle();
        List<Map<String, Object>> passes = server.table("visitorPasses");
        Map<String, Object> pass = passes.get(passes.size() - 1);
        assertEquals("He Lan", pass.get("visitorName"));
        // Entrance ids are stored comma-joined, in the same order as the door names shown.
        assertEquals("e1,e2", pass.get("entranceIds"));
        assertEquals("Delivering a sofa", pass.get("remark"));
        assertEquals("c1", pass.get("communityId"));
    }

    /** Started by no screen of the app: the test opens it with the extras it reads. */
    @Test
    public void entranceQrCodeIsShownForAResidentOnly() {
        loginAs("13800000001", "secret1");
        // The extras given here are the ones the screen reads.
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), OpenDoorEntanceActivity.class)
                .putExtra("id", "e1").putExtra("buildingName", "North Gate").putExtra("maxDay", "30");
        OpenDoorEntanceActivity qr = org.robolectric.Robolectric.buildActivity(OpenDoorEntanceActivity.class, intent).setup().get();
        settle();
        assertTrue(((ImageView) qr.findViewById(R.id.iv_code)).getDrawable() instanceof BitmapDrawable);
        // The newest door code row records the entrance it was issued for.
        assertEquals("e1", server.table("doorCodes").get(server.table("doorCodes").size() - 1).get("entranceId"));
        int codes = server.table("doorCodes").size();
        // After switching to the second account, the same intent issues no new code, which the
        // unchanged row count shows.
        loginAs("13800000002", "secret2");
        OpenDoorEntanceActivity refused = org.robolectric.Robolectric.buildActivity(OpenDoorEntanceActivity.class, intent).setup().get();
        settle();
        assertEquals(codes, server.table("doorCodes").size());
    }

    /** The user's passes are listed, a pass whose entrance list is empty among them. */
    @Test
    public void authorisationRecordsListOnlyTheUsersPasses() {
        // The pass has an empty entrance list, and it is removed in finally once the listing has
        // been checked.
        Map<String, Object> pass = new java.util.HashMap<>(Map.of("applyId", "vpx1", "userId", "1", "communityId", "c1", "visitorName", "Pan Yue", "visitorPhone", "13900000005",
                "startTime", "2026-01-08 10:00", "endTime", "2026-01-08 12:00", "visitorEntranceList", List.of()));
        server.table("visitorPasses").add(pass);
        try {
            loginAs("13800000001", "secret1");
            MyEntranceGuardDoorActivity doors = org.robolectric.Robolectric.buildActivity(MyEntranceGuardDoorActivity.class).setup().get();
            doors.findViewById(R.id.id_over).performClick();
            VisitorAuthorizationActivity grant = next(doors, VisitorAuthorizationActivity.class);
            // The same id_over button, this time on the grant form, leads on to the records list.
            grant.findViewById(R.id.id_over).performClick();
            VisitorAuthorizationRecordActivity records = next(grant, VisitorAuthorizationRecordActivity.class);
            LinearLayout rows = records.findViewById(R.id.content);
            assertNotNull(find(rows, TextView.class, "Qian Yu"));
            assertNotNull(find(rows, TextView.class, "North Gate"));
            // A pass that belongs to another user must not appear in this user's list.
            assertEquals(null, find(rows, TextView.class, "Wu Fei"));
            assertNotNull(find(rows, TextView.class, "Pan Yue"));
        } finally {
            server.table("visitorPasses").remove(pass);
        }
    }
}
