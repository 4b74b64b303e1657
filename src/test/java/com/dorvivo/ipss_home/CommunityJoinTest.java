/*
 * Robolectric tests that log in as a resident and drive the home screen's tabs, checking what the
 * steward and neighbour fragments render and that tapping a steward's phone icon starts a dial
 * intent. Both tests use the AppTest helpers (loginAs, settle, text, clickText, find) and depend
 * on the data visible to the logged-in account: one block with one steward, and one matching
 * circle.
 */
package com.dorvivo.ipss_home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorvivo.ipss_home.classes.module.intelligent.fragement.ManagerFragment;
import com.dorvivo.ipss_home.classes.module.intelligent.fragement.TopicNeighborhoodCircleFragment;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.velvivia.jx_home.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Community screens reached through joins: the steward and neighbour tabs of the home screen. */
public class CommunityJoinTest extends AppTest {

    @Test
    public void theStewardTabListsTheStewardsOfTheCommunityAndCallsOne() {
        MainActivity main = loginAs("13800000001", "secret1");
        main.findViewById(R.id.ll_tab).findViewById(R.id.iv_manage).performClick();
        // The tab switch is settled before the fragment is looked up by its class-name tag and its
        // visibility is asserted.
        settle();
        ManagerFragment tab = (ManagerFragment) main.getSupportFragmentManager().findFragmentByTag(ManagerFragment.class.getName());
        assertTrue(tab.isVisible());
        ViewGroup blocks = tab.getView().findViewById(R.id.content);
        assertEquals(View.VISIBLE, blocks.getVisibility());
        assertEquals(1, blocks.getChildCount());
        assertEquals("Block 1", text(blocks.getChildAt(0), R.id.tv_name));
        // The first steward row of the first block: the block's ll_content holds one child view
        // per steward.
        View steward = ((ViewGroup) blocks.getChildAt(0).findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals("Wang Li", text(steward, R.id.tv_name));
        assertEquals("[在线]", text(steward, R.id.tv_state));

        // Old start records are cleared so the next started activity read is the one the phone
        // icon fires, not one left over from login.
        shadowOf(main).clearNextStartedActivities();
        steward.findViewById(R.id.iv_tel).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals("tel:13900000009", call.getData().toString());
    }

    @Test
    public void theNeighbourTabShowsTheCirclesOfTheCommunity() {
        MainActivity main = loginAs("13800000001", "secret1");
        clickText(main, "邻里");
        View tab = main.getSupportFragmentManager().findFragmentByTag(TopicNeighborhoodCircleFragment.class.getName()).getView();
        assertTrue(tab.isShown());
        // tab_iv2 switches to the circle list, whose header 共1个圈子 says one circle in total;
        // Anglers must be absent, so circles outside the community are not listed.
        tab.findViewById(R.id.tab_iv2).performClick();
        settle();
        assertNotNull(find(tab, "共1个圈子"));
        assertNotNull(find(tab, "Runners"));
        assertNull(find(tab, "Anglers"));
    }
}
