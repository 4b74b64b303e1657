/*
 * Opens the door list directly after a login, follows its apply button to the entrance
 * application, and checks both the entrances it offers and the application it stores. The text
 * search used here takes a view and a string and comes from the inherited helpers.
 */
package com.dorvivo.ipss_home;

import com.dorvivo.ipss_home.classes.module.intelligent.activity.ApplyEntranceGuardActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.MyEntranceGuardDoorActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.OpenEntranceGuardActivity;
import com.velvivia.jx_home.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Door screens joined where the code implies it: my doors' apply button leads to the entrance application. */
public class DoorJoinTest extends AppTest {

    /** "My doors" is started by no screen: the test opens it as the system would; its apply button leads on. */
    @Test
    public void applyButtonOfMyDoorsAsksForTheCommunitysEntrances() {
        loginAs("13800000001", "secret1");
        MyEntranceGuardDoorActivity doors = Robolectric.buildActivity(MyEntranceGuardDoorActivity.class).setup().get();
        doors.findViewById(R.id.bt_apply).performClick();
        ApplyEntranceGuardActivity apply = next(doors, ApplyEntranceGuardActivity.class);
        // The settle lets the entrance lists the screen asks for at startup arrive before they are
        // searched.
        settle();
        assertNotNull(find(apply.findViewById(R.id.ll_village), "North Gate"));
        // Only entrances of the logged-in user's community are offered, so a gate from another
        // community is absent.
        assertNull(find(apply.findViewById(R.id.ll_village), "River Gate"));
        assertNotNull(find(apply.findViewById(R.id.ll_floor), "Building 1 Door"));
        apply.findViewById(R.id.bt_apply).performClick();
        settle();
        List<Map<String, Object>> applies = server.table("entranceApplies");
        Map<String, Object> last = applies.get(applies.size() - 1);
        assertEquals("1", String.valueOf(last.get("userId")));
        assertEquals("e1,e2", last.get("entranceIds"));
        // Submitting then starts the open-entrance screen.
        next(apply, OpenEntranceGuardActivity.class);
    }
}
