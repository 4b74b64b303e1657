package com.dorvivo.ipss_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RelativeLayout;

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

import standin.StandInDoorStation;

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
}
