/*
 * Robolectric tests of the home screen against the test server. They cover picking a community as
 * a guest, searching for one, what the home tab shows and opens, switching tabs, the login and
 * validation prompts, the two-press exit and the forced update dialog. Each test starts from
 * LoginActivity or from AppTest's loginAs and finds views through small helpers: tabs inside
 * ll_tab, fragments by class-name tag and list rows by their name text. The two update tests
 * change the seeded yezhu version row and restore the saved fields in finally, so later tests see
 * the original version.
 */
package com.dorvivo.ipss_home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.module.intelligent.fragement.ManagerFragment;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SearchCommunityActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SwitchCommunityActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.fragement.MainFragement;
import com.dorvivo.ipss_home.classes.module.panlife.PanlifeFragment;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.fragement.PresonalCenterFragement;
import com.velvivia.jx_home.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing as a guest, switching and searching the community, the home screen and its tabs. */
public class HomeJobsTest extends AppTest {

    @Test
    public void guestBrowsesTheCommunityTheyPicked() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_browse).performClick();
        SwitchCommunityActivity pick = next(login, SwitchCommunityActivity.class);
        // Before a city is chosen, both seeded communities are listed.
        assertEquals(2, ((ViewGroup) pick.findViewById(R.id.content)).getChildCount());
        clickText(pick, "选择城市");
        android.widget.ListView cities = shadowOf(pick.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvw_list);
        // The list is narrowed to one community only after settle lets the filtered answer arrive.
        cities.performItemClick(null, 2, 2); // 全部, Guangzhou, Shenzhen
        settle();
        assertEquals(1, ((ViewGroup) pick.findViewById(R.id.content)).getChildCount());
        row(pick, "River Terrace").performClick();
        MainActivity main = next(pick, MainActivity.class);

        View home = fragment(main, MainFragement.class).getView();
        // The chosen community's name appears on the home tab, and its first notice heads the
        // strip.
        assertEquals("River Terrace", text(home, R.id.tv_item_name));
        assertEquals("New parking rules", text(((ViewGroup) home.findViewById(R.id.lv_notification_list)).getChildAt(0), R.id.tv_news1));
        // rv_validate stays hidden for a guest.
        assertEquals(View.GONE, home.findViewById(R.id.rv_validate).getVisibility());

        // a guest asking for the "my" tab is told to log in, and the prompt opens the log-in screen
        tab(main, R.id.ll_my).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("该功能仅对小区登录用户开放", text(prompt.getWindow().getDecorView(), R.id.message_tv));
        // The tab is refused: no personal-centre fragment was ever added, so the lookup gives
        // null.
        assertNull(fragment(main, PresonalCenterFragement.class));
        prompt.findViewById(R.id.confirm_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchingTheCommunityFromHomeStoresTheChoice() {
        MainActivity main = loginAs("13800000001", "secret1");
        fragment(main, MainFragement.class).getView().findViewById(R.id.tv_item_name).performClick();
        // The community switch is started for a result, so the test builds that screen itself from
        // the recorded intent.
        Intent toSwitch = shadowOf(main).getNextStartedActivityForResult().intent;
        SwitchCommunityActivity pick = Robolectric.buildActivity(SwitchCommunityActivity.class, toSwitch).setup().get();
        settle();
        pick.findViewById(R.id.id_right_btn).performClick();
        SearchCommunityActivity search = next(pick, SearchCommunityActivity.class);

        ((EditText) search.findViewById(R.id.city_search_edittext)).setText("Nowhere");
        // A search with no match shows the no_data view instead of rows.
        search.findViewById(R.id.id_over).performClick();
        settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_data).getVisibility());

        ((EditText) search.findViewById(R.id.city_search_edittext)).setText("River");
        search.findViewById(R.id.id_over).performClick();
        settle();
        ViewGroup rows = search.findViewById(R.id.content);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        // Picking the row stores the community, sets result code 100 and closes the search screen.
        assertEquals(100, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
        assertTrue(MApplication.sharedPreferences.getString("sp_currentSelectCommunityString", "").contains("River Terrace"));

        // Feeding result 100 back to the switch screen makes it answer with 101 and close too,
        // which carries the choice back toward home.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, 100, new Intent());
        assertEquals(101, shadowOf(pick).getResultCode());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void homeShowsTheCommunitysBannersNoticesActivitiesAndUnreadBadge() {
        MainActivity main = loginAs("13800000001", "secret1");
        View home = fragment(main, MainFragement.class).getView();
        assertEquals("Garden Court", text(home, R.id.tv_item_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.cycleView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_xbanner).getVisibility());
        ViewGroup notices = home.findViewById(R.id.lv_notification_list);
        // The two seeded notices appear in order, and the flipper is rotating them.
        assertEquals(2, notices.getChildCount());
        assertEquals("Water off on Friday 9-12", text(notices.getChildAt(0), R.id.tv_news1));
        assertEquals("Fire drill next Monday", text(notices.getChildAt(1), R.id.tv_news1));
        assertTrue(((android.widget.ViewFlipper) notices).isFlipping());
        ViewGroup activities = home.findViewById(R.id.lv);
        assertEquals(1, activities.getChildCount());
        assertEquals("Summer garden party", text(activities.getChildAt(0), R.id.tv_title));
        ImageView picture = activities.getChildAt(0).findViewById(R.id.imgBtn);
        assertTrue(reachable(picture));
        // The activity picture is the loaded image, wider than 100 pixels, not a small
        // placeholder.
        assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 100);
        assertTrue(reachable(home.findViewById(R.id.tv_ckgd)));
        assertTrue(reachable(home.findViewById(R.id.lv_notification_list)));
        assertEquals(View.GONE, home.findViewById(R.id.rv_validate).getVisibility());
        // the seeded fee notice is unread
        assertEquals(View.VISIBLE, home.findViewById(R.id.badgeView).getVisibility());
        assertEquals("1", text(home, R.id.badgeView));
        // The badge shows the count 1 and stays small, under a quarter of the home view's width.
        assertTrue(home.findViewById(R.id.badgeView).getWidth() < home.getWidth() / 4);
    }

    /** The notice strip, the banner, the advert and the activity open the pages of their stored rows; the banner shows its picture. */
    @Test
    public void homeNoticeBannerAndAdvertOpenTheirPages() throws Exception {
        MainActivity main = loginAs("13800000001", "secret1");
        View home = fragment(main, MainFragement.class).getView();
        ((ViewGroup) home.findViewById(R.id.lv_notification_list)).getChildAt(0).findViewById(R.id.tv_news1).performClick();
        // Each click starts an H5Activity; page() builds it and returns the HTML it loaded,
        // matched here by the row's heading.
        assertTrue(page(main).contains("<h1>Water off on Friday 9-12</h1>"));
        ViewGroup banners = (ViewGroup) ((ViewGroup) home.findViewById(R.id.cycleView)).getChildAt(0);
        banners.getChildAt(0).performClick();
        assertTrue(page(main).contains("<h1>Spring fair</h1>"));
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottom_xbanner)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(page(main).contains("<h1>Laundry service</h1>"));
        ((ViewGroup) home.findViewById(R.id.lv)).getChildAt(0).performClick();
        // The activity page also carries its dates and its sign-up count.
        assertTrue(page(main).contains("<h1>Summer garden party</h1><p>2026-07-01 - 2026-07-02</p><p>已有12人报名</p>"));
        // the seeded picture (solid green), not the 32-pixel placeholder
        int pixel = ((BitmapDrawable) ((ImageView) banners.getChildAt(0)).getDrawable()).getBitmap().getPixel(1, 1);
        // Each channel may differ from the seeded colour by up to 8.
        assertEquals(0x4C, Color.red(pixel), 8);
        assertEquals(0xAF, Color.green(pixel), 8);
        assertEquals(0x50, Color.blue(pixel), 8);
    }

    /** The home page's survey opens for the signed-in user; a link to another site opens outside, away from the page's bridge. */
    @Test
    public void homeSurveyOpensForTheUserAndLinksToOtherSitesOpenOutside() {
        MainActivity main = loginAs("13800000001", "secret1");
        click(main, R.id.tv_wjdc);
        H5Activity survey = next(main, H5Activity.class);
        android.webkit.WebView web = survey.findViewById(R.id.wvb_web);
        String url = server.baseUrl() + "/survey/app/moblist?uid=1";
        // The survey URL is loaded exactly as given, with no Access-Token parameter appended.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Calling the client directly stands in for a link tap. It returns true and hands the URL
        // to an ACTION_VIEW intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/offer"));
        Intent outside = shadowOf(survey).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/offer", outside.getDataString());
        // The last loaded URL is unchanged, so the other site never loaded inside the WebView,
        // where jsObj is exposed.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    private static String page(MainActivity main) throws java.io.IOException {
        return loadedPage(next(main, H5Activity.class), R.id.wvb_web);
    }

    @Test
    public void tabsShowTheirScreensAndTwoBackPressesExit() {
        MainActivity main = loginAs("13800000001", "secret1");
        tab(main, R.id.ll_item).performClick();
        // settle lets the fragment switch finish before the visibility checks.
        settle();
        assertTrue(fragment(main, PanlifeFragment.class).isVisible());
        assertTrue(fragment(main, MainFragement.class).isHidden());
        tab(main, R.id.iv_manage).performClick();
        settle();
        assertTrue(fragment(main, ManagerFragment.class).isVisible());
        assertTrue(fragment(main, PanlifeFragment.class).isHidden());
        tab(main, R.id.ll_my).performClick();
        settle();
        assertTrue(fragment(main, PresonalCenterFragement.class).isVisible());
        assertTrue(fragment(main, ManagerFragment.class).isHidden());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the press-again toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // A real System.exit would end the JVM running the tests, so NoExit turns it into a
        // SecurityException. The old manager is put back in finally.
        System.setSecurityManager(new NoExit());
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // This line is reached only if the second press did not call System.exit.
            throw new AssertionError("the second back press did not exit");
        } catch (SecurityException exit) {
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void stewardTabAsksAnUnvalidatedUserToValidate() {
        MainActivity main = loginAs("13800000002", "secret2");
        tab(main, R.id.iv_manage).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("该功能仅对本小区认证用户开放", text(prompt.getWindow().getDecorView(), R.id.message_tv));
        // The steward tab is refused, so its fragment was never added.
        assertNull(fragment(main, ManagerFragment.class));
        prompt.findViewById(R.id.confirm_tv).performClick();
        assertEquals(UserServiceValidateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionOnTheServerBlocksTheHomeScreenWithTheUpdate() {
        settle(); // answers still due to the screens of earlier tests must not see the newer version
        Map<String, Object> version = server.find("appVersions", "appName", "yezhu");
        // A copy of the row is saved so the finally block can restore the fields changed below.
        Map<String, Object> saved = new LinkedHashMap<>(version);
        version.put("version", "99.0.0");
        // The test pairs updateStrategy "2" with an update dialog that back cannot close.
        version.put("updateStrategy", "2");
        version.put("description", "Door opening is faster");
        version.put("filePath", List.of("/files/app-99.0.0.apk"));
        try {
            MainActivity main = loginAs("13800000001", "secret1");
            Dialog update = null;
            // Dialogs from earlier tests stay in Robolectric's shown list, so the last showing
            // dialog whose base context is this home screen wins.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // the dialog of this home screen, not of an earlier test's one
                if (((android.content.ContextWrapper) shown.getContext()).getBaseContext() == main && shown.isShowing()) update = shown;
            }
            assertNotNull(update);
            assertTrue(update.isShowing());
            assertEquals("Door opening is faster", text(update.getWindow().getDecorView(), R.id.message_tv));
            // Back leaves the update dialog open.
            update.onBackPressed();
            assertTrue(update.isShowing());
            // The loop drains the recorded intents, so the next intent read is the one the update
            // button starts.
            while (shadowOf(main).getNextStartedActivity() != null) {
                // screens the home screen opened while loading are not the download
            }
            update.findViewById(R.id.cancel_tv).performClick();
            Intent browser = shadowOf(main).getNextStartedActivity();
            // The download opens filePath resolved against the server base URL.
            assertEquals(server.baseUrl() + "/files/app-99.0.0.apk", browser.getDataString());
        } finally {
            // putAll writes back every field as it was saved, including the four changed above.
            version.putAll(saved);
        }
    }

    /** A guest's login prompt, closed with back, is still held when the forced update comes: the update replaces it. */
    @Test
    public void aForcedUpdateReplacesTheGuestsClosedLoginPrompt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_browse).performClick();
        SwitchCommunityActivity pick = next(login, SwitchCommunityActivity.class);
        row(pick, "Garden Court").performClick();
        MainActivity main = next(pick, MainActivity.class);
        tab(main, R.id.ll_my).performClick();
        // Back closes the guest's login prompt before the update is triggered.
        ShadowDialog.getLatestDialog().onBackPressed();

        Map<String, Object> version = server.find("appVersions", "appName", "yezhu");
        Map<String, Object> saved = new LinkedHashMap<>(version);
        version.put("version", "99.0.0");
        version.put("updateStrategy", "2");
        version.put("description", "Door opening is faster");
        try {
            gorden.rxbus2.RxBus.get().send(4); // as the home tab does when it starts
            settle();
            Dialog shown = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (((android.content.ContextWrapper) d.getContext()).getBaseContext() == main && d.isShowing()) shown = d;
            }
            // The last showing dialog of this home screen must be the update, not the closed
            // prompt.
            assertEquals("Door opening is faster", text(shown.getWindow().getDecorView(), R.id.message_tv));
        } finally {
            version.putAll(saved);
        }
    }

    private static View tab(MainActivity main, int id) {
        // Searching inside ll_tab keeps a matching id inside a fragment from being picked.
        return main.findViewById(R.id.ll_tab).findViewById(id);
    }

    private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        // This relies on the fragments being added with their class name as tag. A fragment that
        // was never added gives null, which the guest and steward tests assert.
        return main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static View row(Activity screen, String name) {
        ViewGroup rows = screen.findViewById(R.id.content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The tv_name text must match exactly, and the first matching row wins.
            if (name.equals(text(rows.getChildAt(i), R.id.tv_name))) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /** Lets the test see the app's System.exit instead of ending the test run. */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(java.security.Permission perm) {
        }
    }
}
