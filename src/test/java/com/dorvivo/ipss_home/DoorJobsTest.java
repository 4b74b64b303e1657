package com.dorvivo.ipss_home;

import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.QrOpenDoorActivity;
import com.velvivia.jx_home.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Doors, visitors and the door-bell (issue 16). */
public class DoorJobsTest extends AppTest {

    /** Waits for work on other threads (QR drawing) and then settles the main looper. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle();
        }
    }

    private static QrOpenDoorActivity openDoorScreen() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        MainActivity main = loginAs("13800000001", "secret1");
        main.findViewById(R.id.tv_znmj).performClick();
        return next(main, QrOpenDoorActivity.class);
    }

    @Test
    public void qrCodeOfTheFirstDoorIsIssuedAndDrawn() {
        QrOpenDoorActivity door = openDoorScreen();
        ImageView code = door.findViewById(R.id.iv_code);
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals("Building 1 Gate", ((TextView) door.findViewById(R.id.tv_house_name)).getText().toString());
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
        List<Map<String, Object>> codes = server.table("doorCodes");
        Map<String, Object> last = codes.get(codes.size() - 1);
        assertEquals("0101", last.get("room_code"));
        assertNotNull(last.get("door_code"));
    }
}
