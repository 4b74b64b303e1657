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
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.telvozo.access.btsmart.BtSmartService;
import com.telvozo.access.entity.TelvozoGateInfo;
import com.telvozo.access.interfaces.TelvozoBluetoothOperationListener;
import com.telvozo.access.utils.TelvozoBluetoothOperation;

import com.welbefen.call.api.AjbDoorBell;
import com.welbefen.call.api.ICallView;
import com.welbefen.call.api.TalkClient;
import com.welbefen.call.service.KeepAliveService;
import com.welbefen.call.utlis.CallCommand;
import com.welbefen.called.MonitorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.StandInDoorStation;
import standin.StandInGate;

/** The door-bell library's own entry points against the stand-in door station. */
public class DoorBellTest extends AppTest {
    private static final String HOUSE = "10010203";
    private StandInDoorStation station;
    private ServiceController<KeepAliveService> service;

    @Before
    public void startStation() throws Exception {
        station = new StandInDoorStation(0);
    }

    @After
    public void stopStation() throws Exception {
        if (service != null) service.destroy();
        station.stop();
    }

    /** AjbDoorBell.init + connectServer, then the keep-alive service started as the system would. */
    private Application connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AjbDoorBell.init(app, true, "http://127.0.0.1:" + station.port());
        AjbDoorBell.connectServer(app, HOUSE, "127.0.0.1," + station.port() + ",7078");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.ACTION_START_REQUEST_SERVER, start.getAction());
        service = Robolectric.buildService(KeepAliveService.class, start).create().startCommand(0, 1);
        assertTrue(station.awaitRegistered(HOUSE));
        return app;
    }

    private static Intent awaitStartedActivity(Application app) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    private static Intent awaitBroadcast(Application app, String action) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            settle();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(intent.getAction())) return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no broadcast " + action);
    }

    /** The decoder library (FfmpegTest's static System.loadLibrary("ffmpegtest")) cannot be loaded. */
    private static void assertStoppedAtDecoder(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            String m = String.valueOf(c.getMessage());
            if (c instanceof LinkageError && (m.contains("ffmpegtest") || m.contains("FfmpegTest"))) return;
        }
        throw new AssertionError("expected the native decoder to be missing", t);
    }

    @Test
    public void stationCallReachesTheCallingScreenWithItsAddress() throws Exception {
        Application app = connect();
        assertTrue(station.ring(HOUSE, 4321));
        Intent calling = awaitStartedActivity(app);
        assertEquals("com.welbefen.call.action.CALLING", calling.getAction());
        assertEquals("127.0.0.1", calling.getStringExtra("HOST_IP"));
        assertEquals(station.port(), calling.getIntExtra("PORT", 0));
        assertEquals(7078, calling.getIntExtra("UDP_PORT", 0));
        assertEquals(4321, calling.getIntExtra("ssrc", 0));
        assertTrue(station.awaitFrame(20002));
    }

    @Test
    public void talkStopsAtTheDecoderAndTheUnlockCommandOpensTheStation() throws Exception {
        Application app = connect();
        station.ring(HOUSE, 77);
        Intent calling = awaitStartedActivity(app);
        Activity screen = Robolectric.buildActivity(Activity.class, calling).setup().get();
        final RelativeLayout video = new RelativeLayout(screen);
        try {
            new TalkClient(screen, new ICallView() {
                public RelativeLayout getVideoLayout() { return video; }
                public void onRemoteCancel() { }
                public void onAnswer() { }
                public void onUnlockCallback(boolean success) { }
            });
            fail("the call's video needs the native decoder");
        } catch (Throwable t) {
            assertStoppedAtDecoder(t);
        }
        // TalkClient.unlock's command, as it sends it to the keep-alive service
        app.sendBroadcast(new Intent(KeepAliveService.SENDCMD).putExtra("cmd", CallCommand.UNLOCK));
        Intent result = awaitBroadcast(app, "called.unlock");
        assertEquals(1, result.getIntExtra("status", 0));
        assertEquals(HOUSE, station.opened.get(0));
    }

    @Test
    public void monitorStopsAtTheDecoder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class)
                .putExtra("houseNo", HOUSE).putExtra("title", "Building 1 Door");
        try {
            Robolectric.buildActivity(MonitorActivity.class, intent).setup();
            fail("the monitor video needs the native decoder");
        } catch (Throwable t) {
            assertStoppedAtDecoder(t);
        }
        assertTrue(station.received.isEmpty());
    }

    @Test
    public void monitorWithoutADeviceSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class).putExtra("title", "Door");
        assertNotNull(Robolectric.buildActivity(MonitorActivity.class, intent).setup().get());
        assertEquals("未指定监视设备", ShadowToast.getTextOfLatestToast());
    }

    private static final UUID GATE_SERVICE = UUID.fromString("039FA342-34C1-11E4-99E2-7845C4A6DF7D");
    private static final UUID GATE_DATA = UUID.fromString("039FA343-34C1-11E4-99E3-7845C4A6DF7D");

    /** The gate's data characteristic: what the app writes to it goes over the air to the stand-in gate. */
    private static class GateCharacteristic extends BluetoothGattCharacteristic {
        final StandInGate gate;
        final List<byte[]> replies = new ArrayList<>();
        boolean fromGate;

        GateCharacteristic(StandInGate gate) {
            super(GATE_DATA, PROPERTY_WRITE | PROPERTY_NOTIFY, PERMISSION_WRITE);
            this.gate = gate;
        }

        @Override
        public boolean setValue(byte[] value) {
            if (!fromGate) replies.addAll(gate.write(value));
            return super.setValue(value);
        }
    }

    /** The air between phone and gate: GATT results reach the app later, on the main thread, as on a device. */
    private static class Air extends BluetoothGattCallback {
        final BluetoothGattCallback app;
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
        shadowOf(adapter).setEnabled(true);
        BtSmartService bt = Robolectric.buildService(BtSmartService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BtSmartService.class), bt.onBind(null));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        TelvozoBluetoothOperation op = TelvozoBluetoothOperation.getInstance(screen, new TelvozoBluetoothOperationListener() {
            public void onSuccess(String gateId) { heard.add("opened " + gateId); }
            public void onFailure(String gateId, String code) { heard.add("failed " + gateId + " " + code); }
            public void onSelect(List<TelvozoGateInfo> gateInfos) { heard.add("select " + gateInfos.size()); }
        });
        settle();
        try {
            op.openDoor(unlockInfo, 10);
            BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:66");
            shadowOf(device).setName("Gate-North");
            byte[] advert = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN).put((byte) 17).put((byte) 0x07)
                    .putLong(GATE_SERVICE.getLeastSignificantBits()).putLong(GATE_SERVICE.getMostSignificantBits()).array();
            shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, advert);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // the gate's radio: its service is found, the connection comes up, the app's frames reach the gate
            BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
            BluetoothGattCallback appCallback = shadowOf(gatt).getGattCallback();
            shadowOf(gatt).setGattCallback(new Air(appCallback));
            BluetoothGattService service = new BluetoothGattService(GATE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            GateCharacteristic c = new GateCharacteristic(gate);
            BluetoothGattDescriptor config = new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
            config.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            c.addDescriptor(config);
            service.addCharacteristic(c);
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(c);
            shadowOf(gatt).notifyConnection(device.getAddress());
            settle();
            c.fromGate = true;
            for (byte[] frame : c.replies) {
                c.setValue(frame);
                appCallback.onCharacteristicChanged(gatt, c);
            }
            settle();
            return heard;
        } finally {
            op.destroy();
        }
    }

    @Test
    public void bluetoothOpensTheStandInGate() {
        StandInGate gate = new StandInGate(880001L);
        List<String> heard = openGate(gate, "{\"useType\":1,\"cardNo\":5001,\"deviceList\":[{\"deviceName\":\"Gate-North\",\"deviceNo\":\"880001\"}]}");
        assertEquals(1, gate.opened.size());
        assertEquals("[opened 880001]", heard.toString());
    }

    @Test
    public void gateRefusesAnotherDevicesNumber() {
        StandInGate gate = new StandInGate(880001L);
        List<String> heard = openGate(gate, "{\"useType\":1,\"cardNo\":5001,\"deviceList\":[{\"deviceName\":\"Gate-North\",\"deviceNo\":\"880002\"}]}");
        assertTrue(gate.opened.isEmpty());
        assertEquals("[failed 880002 10006]", heard.toString());
    }
}
