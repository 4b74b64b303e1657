/*
 * Drives door-bell and gate features end to end under Robolectric. Pushes are broadcast the way
 * the push service delivers them, and KeepAliveService registers the house with a
 * StandInDoorStation that is started once for the class and then rings, hangs up or records
 * unlocks. ringingCallScreen keeps the service it builds in a field so that the @After hook can
 * destroy it. The Bluetooth tests wire BtSmartService and the Telvozo SDK to shadow adapter,
 * device and GATT objects. Air relays the GATT callbacks, and the app's writes go to a StandInGate
 * whose replies are played back as notifications. The polling helpers wait up to about ten seconds
 * because the station answers asynchronously.
 */
package com.dorvivo.ipss_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.telvozo.access.btsmart.BtSmartService;
import com.telvozo.access.entity.TelvozoGateInfo;
import com.telvozo.access.interfaces.TelvozoBluetoothOperationListener;
import com.telvozo.access.utils.TelvozoBluetoothOperation;

import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.velvivia.jx_home.R;
import com.welbefen.call.service.KeepAliveService;
import com.welbefen.called.CallingActivity;
import com.welbefen.called.MonitorActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import standin.StandInDoorStation;
import standin.StandInGate;

/** Door-bell pushes and calls against the stand-in door station, the monitor, and the Bluetooth gate. */
public class DoorBellTest extends AppTest {
    /**
     * The house number carried in every door-bell push and used to address the station; after an
     * unlock it is the entry expected in station.opened.
     */
    private static final String HOUSE = "10010203";
    /** The door station and call server; the app's start reads its address from the doorbell.server setting. */
    private static StandInDoorStation station;
    /**
     * Set only by ringingCallScreen, so it stays null in tests that never ring, which is why
     * stopService checks it.
     */
    private ServiceController<KeepAliveService> service;

    @BeforeClass
    public static void startStation() throws Exception {
        // Port 0 is passed, and the actual port is read back through port() for both the system
        // property and the push address.
        station = new StandInDoorStation(0);
        System.setProperty("doorbell.server", "http://127.0.0.1:" + station.port());
    }

    @After
    public void stopService() {
        if (service != null) service.destroy();
    }

    /**
     * Polls 200 times with 50 ms sleeps, about 10 seconds, because the start follows the station's
     * ring asynchronously. It returns the first recorded start, so callers check its extras and
     * target.
     */
    private static Intent awaitStartedActivity(Application app) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /**
     * Uses the same 10-second budget; settle runs each round so broadcasts queued on the main
     * looper are sent before the recorded list is scanned. Only the action is matched, not the
     * extras.
     */
    private static void awaitBroadcast(Application app, String action) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            settle();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(intent.getAction())) return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no broadcast " + action);
    }

    /** The decoder library (FfmpegTest's static System.loadLibrary("ffmpegtest")) cannot be loaded. */
    private static void assertStoppedAtDecoder(Throwable t) {
        // Walks the whole cause chain because the LinkageError may arrive wrapped by activity
        // creation; String.valueOf turns a null message into "null", so contains never throws.
        for (Throwable c = t; c != null; c = c.getCause()) {
            String m = String.valueOf(c.getMessage());
            if (c instanceof LinkageError && (m.contains("ffmpegtest") || m.contains("FfmpegTest"))) return;
        }
        throw new AssertionError("expected the native decoder to be missing", t);
    }

    /** A push as the push service delivers it to the app's receiver. */
    private static void push(String action, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        // The package-name category and the JSON in JPushInterface.EXTRA_EXTRA match how push
        // intents are addressed to this app.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        settle();
    }

    /** A door-bell push registers the house with the call server; the station rings it and the call screen opens. */
    private CallingActivity ringingCallScreen(int ssrc) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The address has the form ip,port,port, and both port fields point at the same station
        // port.
        String address = "127.0.0.1," + station.port() + "," + station.port();
        // The registration count is taken before the push and passed to awaitRegistered, so that a
        // registration from an earlier test is told apart from this one.
        int registrations = station.registrations();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"targetHouseNo\":\"" + HOUSE + "\",\"address\":\"" + address + "\"}");
        // The push is expected to start KeepAliveService with ACTION_START_REQUEST_SERVER;
        // Robolectric only records started services, so the test builds the service and delivers
        // the start command itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.ACTION_START_REQUEST_SERVER, start.getAction());
        service = Robolectric.buildService(KeepAliveService.class, start).create().startCommand(0, 1);
        assertTrue(station.awaitRegistered(HOUSE, registrations));

        // The ssrc passed to ring must come back as the "ssrc" extra, which ties the started
        // activity to this ring.
        assertTrue(station.ring(HOUSE, ssrc));
        Intent calling = awaitStartedActivity(app);
        assertEquals(ssrc, calling.getIntExtra("ssrc", 0));
        // resolveActivity checks that the intent maps to CallingActivity through the package
        // manager, whether it names the class or only an action.
        assertEquals(CallingActivity.class.getName(),
                app.getPackageManager().resolveActivity(calling, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        return Robolectric.buildActivity(CallingActivity.class, calling).setup().get();
    }

    @Test
    public void doorBellPushRingsTheCallScreenWhoseUnlockOpensTheDoor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CallingActivity screen = ringingCallScreen(4321);

        // An unlock is checked on both sides: the called.unlock broadcast and the 开门成功 toast in
        // the app, and HOUSE as the station's latest opened entry.
        click(screen, R.id.btn_unlock);
        awaitBroadcast(app, "called.unlock");
        settle();
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HOUSE, station.opened.get(station.opened.size() - 1));

        // The screen must be finishing after 500 ms of idled main-looper time, and
        // awaitFrame(20008) must return true on the station.
        click(screen, R.id.btn_hang_off);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
        assertTrue(station.awaitFrame(20008));
    }

    @Test
    public void stationHangingUpClosesTheCallScreen() throws Exception {
        CallingActivity screen = ringingCallScreen(4322);
        // A hang-up from the station side must reach the app as a called.cancel broadcast; idling
        // the looper then lets the screen finish.
        assertTrue(station.hangUp(HOUSE));
        awaitBroadcast(RuntimeEnvironment.getApplication(), "called.cancel");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openedPushesOpenTheNoticeOrTheLeaseTheyAreAbout() throws Exception {
        // Sent before any login: a 1005 push must open H5Activity with the url /notice/ followed
        // by objId.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"businessType\":\"1005\",\"objId\":\"a2\"}");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("/notice/a2", page.getStringExtra("url"));

        loginAs("13800000002", "secret2");
        // Sent after login; the lease page is created and its loaded WebView content is checked
        // for the lease title, not just the intent.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"businessType\":\"1014\",\"objId\":\"l1\"}");
        page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        H5Activity lease = Robolectric.buildActivity(H5Activity.class, page).setup().get();
        assertTrue(loadedPage(lease, R.id.wvb_web).contains("<h1>Sunny two-room flat</h1>"));
    }

    @Test
    public void monitorStopsAtTheDecoder() {
        // The snapshot of station.received must still match after the failure, showing the monitor
        // sent nothing to the station before the decoder stopped it.
        int heard = station.received.size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class)
                .putExtra("houseNo", HOUSE).putExtra("title", "Building 1 Door");
        try {
            // setup must throw. fail's AssertionError is caught here as well, but
            // assertStoppedAtDecoder rejects it because its message names no decoder.
            Robolectric.buildActivity(MonitorActivity.class, intent).setup();
            fail("the monitor video needs the native decoder");
        } catch (Throwable t) {
            assertStoppedAtDecoder(t);
        }
        assertEquals(heard, station.received.size());
    }

    @Test
    public void monitorWithoutADeviceSaysSo() {
        // With no houseNo extra the screen is still created, and it shows the 未指定监视设备 toast
        // instead of failing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class).putExtra("title", "Door");
        assertNotNull(Robolectric.buildActivity(MonitorActivity.class, intent).setup().get());
        assertEquals("未指定监视设备", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Advertised in the scan record and used to build the discoverable GATT service; GATE_DATA is
     * the characteristic the app writes to.
     */
    private static final UUID GATE_SERVICE = UUID.fromString("039FA342-34C1-11E4-99E2-7845C4A6DF7D");
    private static final UUID GATE_DATA = UUID.fromString("039FA343-34C1-11E4-99E3-7845C4A6DF7D");

    /** The gate's data characteristic: what the app writes to it goes over the air to the stand-in gate. */
    private static class GateCharacteristic extends BluetoothGattCharacteristic {
        final StandInGate gate;
        /**
         * Frames the gate returned for the app's writes, held until openGate plays them back as
         * notifications.
         */
        final List<byte[]> replies = new ArrayList<>();
        /**
         * Set once the connection exchange has settled, so replayed gate frames passed through
         * setValue are not fed back into the gate.
         */
        boolean fromGate;

        GateCharacteristic(StandInGate gate) {
            super(GATE_DATA, PROPERTY_WRITE | PROPERTY_NOTIFY, PERMISSION_WRITE);
            this.gate = gate;
        }

        @Override
        public boolean setValue(byte[] value) {
            // Each app write goes straight to gate.write, and the replies are queued instead of
            // being notified at once.
            if (!fromGate) replies.addAll(gate.write(value));
            return super.setValue(value);
        }
    }

    /** The air between phone and gate: GATT results reach the app later, on the main thread, as on a device. */
    private static class Air extends BluetoothGattCallback {
        /**
         * Only the five overridden callbacks are relayed; characteristic-changed notifications are
         * not, so openGate calls the app's callback for them directly.
         */
        final BluetoothGattCallback app;
        /**
         * Posting to the main looper means the app receives each result after its own GATT call
         * has returned, not from inside that call.
         */
        final Handler later = new Handler(Looper.getMainLooper());

        Air(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int state) {
            later.post(() -> app.onConnectionStateChange(g, status, state));
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            later.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorRead(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            later.post(() -> app.onDescriptorRead(g, d, status));
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            later.post(() -> app.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            later.post(() -> app.onCharacteristicWrite(g, c, status));
        }
    }

    /** Scans for the gate named Gate-North, opens it with the given unlock info and returns what the listener heard. */
    private static List<String> openGate(StandInGate gate, String unlockInfo) {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadow adapter must report itself enabled before the SDK tries to scan.
        shadowOf(adapter).setEnabled(true);
        BtSmartService bt = Robolectric.buildService(BtSmartService.class).create().get();
        // Binding to BtSmartService hands back this instance's binder, so the SDK uses the service
        // created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BtSmartService.class), bt.onBind(null));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        TelvozoBluetoothOperation op = TelvozoBluetoothOperation.getInstance(screen, new TelvozoBluetoothOperationListener() {
            public void onSuccess(String gateId) { heard.add("opened " + gateId); }
            public void onFailure(String gateId, String code) { heard.add("failed " + gateId + " " + code); }
            public void onSelect(List<TelvozoGateInfo> gateInfos) { heard.add("select " + gateInfos.size()); }
        });
        // Settled before openDoor so that the service binding queued by getInstance has been
        // delivered.
        settle();
        try {
            // After openDoor the SDK must have exactly one LE scan callback registered, which
            // getSingleLeScanCallback requires.
            op.openDoor(unlockInfo, 10);
            BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:66");
            shadowOf(device).setName("Gate-North");
            // One advertising structure of 18 bytes: the length byte 17 counts the type byte plus
            // 16 UUID bytes, followed by the service UUID in little-endian order, least
            // significant half first.
            byte[] advert = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN).put((byte) 17).put((byte) 0x07)
                    .putLong(GATE_SERVICE.getLeastSignificantBits()).putLong(GATE_SERVICE.getMostSignificantBits()).array();
            shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, advert);
            // Idling 600 ms lets the SDK act on the Gate-North result at RSSI -50 and open its
            // GATT connection.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // the gate's radio: its service is found, the connection comes up, the app's frames reach the gate
            BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
            BluetoothGattCallback appCallback = shadowOf(gatt).getGattCallback();
            // Air is swapped in before notifyConnection, so every result from then on reaches the
            // app posted rather than inline.
            shadowOf(gatt).setGattCallback(new Air(appCallback));
            BluetoothGattService service = new BluetoothGattService(GATE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            GateCharacteristic c = new GateCharacteristic(gate);
            // The standard Client Characteristic Configuration descriptor, which starts with
            // notifications disabled.
            BluetoothGattDescriptor config = new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
            config.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            c.addDescriptor(config);
            service.addCharacteristic(c);
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(c);
            // notifyConnection reports the link as up; settle then runs the posted chain of
            // callbacks and the writes it triggers, which fills c.replies.
            shadowOf(gatt).notifyConnection(device.getAddress());
            settle();
            // With fromGate set, setValue no longer adds to replies, so the list can be iterated
            // while frames are replayed in the order the gate produced them.
            c.fromGate = true;
            for (byte[] frame : c.replies) {
                c.setValue(frame);
                appCallback.onCharacteristicChanged(gatt, c);
            }
            settle();
            return heard;
        } finally {
            // The operation is destroyed even when a step above throws.
            op.destroy();
        }
    }

    @Test
    public void bluetoothOpensTheStandInGate() {
        // The gate is built with device number 880001; a matching deviceNo must open it once, with
        // one success report.
        StandInGate gate = new StandInGate(880001L);
        List<String> heard = openGate(gate, "{\"useType\":1,\"cardNo\":5001,\"deviceList\":[{\"deviceName\":\"Gate-North\",\"deviceNo\":\"880001\"}]}");
        assertEquals(1, gate.opened.size());
        assertEquals("[opened 880001]", heard.toString());
    }

    @Test
    public void gateRefusesAnotherDevicesNumber() {
        StandInGate gate = new StandInGate(880001L);
        // deviceNo 880002 does not match the gate's 880001, so nothing opens and the listener
        // reports code 10006 for the requested number.
        List<String> heard = openGate(gate, "{\"useType\":1,\"cardNo\":5001,\"deviceList\":[{\"deviceName\":\"Gate-North\",\"deviceNo\":\"880002\"}]}");
        assertTrue(gate.opened.isEmpty());
        assertEquals("[failed 880002 10006]", heard.toString());
    }
}
