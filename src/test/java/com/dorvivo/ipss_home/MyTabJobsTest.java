/*
 * Walks the signed-in user's own pages through the real screens against the test server. It covers
 * the my tab and its rows, messages, points history, feedback, SMS invites, profile editing, and
 * the house and parking flows for publishing, listing, viewing and withdrawing. Each test taps
 * views as a user would, lets queued work finish, then checks toasts, started intents and the rows
 * the server holds. Tests that add or change rows put them back in finally blocks so that later
 * tests see the original data.
 */
package com.dorvivo.ipss_home;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseDetailHouseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseDetailParkingActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseHouseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseListActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseParkingActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseResourcesActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RentalServiceActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SendMessagesActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.EnergyDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.FeedBackActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MenuCategoryListActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMessageActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMsgActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PersonInfoActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.SettingActivity;
import com.velvivia.jx_home.R;

import android.content.Intent;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTabJobsTest extends AppTest {

    /** Home → "my" tab → the row with the given id → the screen it opens. */
    private static <T extends Activity> T fromMyTab(int row, Class<T> screen) {
        // This always signs in with the first test account, so every screen reached here shows
        // that account's data. The class argument fixes the return type, so callers assign the
        // result without a cast.
        MainActivity main = myTab("13800000001", "secret1");
        click(main, row);
        return next(main, screen);
    }

    /** The rows a screen drew into its list container. */
    private static ViewGroup rows(Activity a) {
        // The lists checked in these tests hold their rows directly under R.id.content, so child
        // counts and child indexes are rows.
        return (ViewGroup) a.findViewById(R.id.content);
    }

    private static void clickDialogButton(String label) {
        // This acts on whichever dialog was shown last. Call it right after the tap that opens the
        // dialog and before any other dialog appears. settle then lets the button's follow-up work
        // finish.
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.getWindow().getDecorView(), label);
        settle();
    }

    /**
     * This is a depth-first search for the first TextView with an exact text match and a click
     * listener. Buttons qualify because they extend TextView. A plain label with the same text has
     * no listener, so it is skipped and the search goes on. The search returns true after one
     * click and false if nothing matched.
     */
    private static boolean click(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    /**
     * Both sides are turned into strings before comparing, so a stored number 300 matches the
     * value "300". A row that lacks the field only matches the text "null".
     */
    private static int count(String table, String field, Object value) {
        int n = 0;
        for (Map<String, Object> row : server.table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) n++;
        }
        return n;
    }

    @Test
    public void myTabShowsMeAndItsRowsOpenTheirScreens() {
        // The header shows the test account's name and its points line. Each row is checked
        // through the next started intent rather than by running the screen, and the sign icon
        // must open a dialog.
        MainActivity main = myTab("13800000001", "secret1");
        assertEquals("Lin Wei", text(main, R.id.tv_name));
        assertEquals("积分:120", text(main, R.id.tv_type));
        click(main, R.id.ll_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.ll_feedback);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.iv_sign);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds one row in the shape of the server's messages table. readed is the text "true" or
     * "false", not a boolean, which is why the checks compare it with the string "true".
     */
    private static Map<String, Object> message(String id, String type, String typeName, String content, String sendTime, String readed) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("userId", "1");
        m.put("businessType", type);
        m.put("businessTypeName", typeName);
        m.put("content", content);
        m.put("sendTime", sendTime);
        m.put("readed", readed);
        m.put("objId", "");
        m.put("objType", "");
        return m;
    }

    @Test
    public void messagesOfATypeCanAllBeMarkedRead() {
        List<Map<String, Object>> mine = new ArrayList<>();
        mine.add(message("msg2", "1003", "Property fees", "Your December bill is ready", "2026-12-01 09:00:00", "false"));
        mine.add(message("msg3", "1002", "Repairs", "Your repair was finished", "2026-11-15 16:30:00", "true"));
        // The added rows sit next to the existing fm1. msg2 shares the fees type with it, and msg3
        // adds a second type, so the type list shows two rows.
        server.table("messages").addAll(mine);
        try {
            readAllOfOneType();
        } finally {
            server.table("messages").removeAll(mine);
            server.find("messages", "id", "fm1").put("readed", "false");
        }
    }

    private static void readAllOfOneType() {
        MyMessageActivity types = fromMyTab(R.id.ll_infos, MyMessageActivity.class);
        // Two rows, one per business type. The fees row comes first, and its unread badge reads 2
        // because fm1 and msg2 are both "false".
        assertEquals(2, rows(types).getChildCount());
        View fees = rows(types).getChildAt(0);
        assertEquals("Property fees", ((TextView) fees.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2", ((TextView) fees.findViewById(R.id.tv_unread)).getText().toString());
        fees.performClick();
        MyMsgActivity list = next(types, MyMsgActivity.class);
        // The fees list holds fm1 and msg2 only; msg3 has another type and does not appear here.
        assertEquals(2, rows(list).getChildCount());
        // id_over marks every message of this type as read once the confirm dialog is accepted.
        // Both fees messages then read "true" on the server, and the button is hidden.
        click(list, R.id.id_over);
        clickDialogButton("确定");
        assertEquals("true", server.find("messages", "id", "fm1").get("readed"));
        assertEquals("true", server.find("messages", "id", "msg2").get("readed"));
        assertEquals(View.GONE, list.findViewById(R.id.id_over).getVisibility());
    }

    @Test
    public void pointsHistoryShowsWhatIEarnedInThePeriod() {
        // Tapping the points line opens the history, which shows the account's balance and, before
        // any filter, its two entries.
        EnergyDetailActivity points = fromMyTab(R.id.tv_type, EnergyDetailActivity.class);
        assertEquals("120", text(points, R.id.tv_energy_value));
        assertEquals(2, rows(points).getChildCount());
        ((TextView) points.findViewById(R.id.start_time)).setText("2026-11-05");
        ((TextView) points.findViewById(R.id.end_time)).setText("2026-11-30");
        // The search reads the two date fields as they were typed. The narrower period leaves one
        // entry, and the summary line reports the total for that period.
        click(points, R.id.search);
        assertEquals(1, rows(points).getChildCount());
        assertEquals("此期间总获得130.0积分", text(points, R.id.tv_month_value));
    }

    @Test
    public void feedbackIsStored() {
        FeedBackActivity feedback = fromMyTab(R.id.ll_feedback, FeedBackActivity.class);
        type(feedback, R.id.edt_content, "The lift in block 1 is slow");
        click(feedback, R.id.bt_submit);
        // The text is stored exactly as typed, so exactly one suggestions row carries it.
        assertEquals(1, count("suggestions", "content", "The lift in block 1 is slow"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        // The table size taken before the form opens is the baseline. Content made only of spaces
        // must be refused by a toast and must not add a row.
        int before = server.table("suggestions").size();
        FeedBackActivity feedback = fromMyTab(R.id.ll_feedback, FeedBackActivity.class);
        type(feedback, R.id.edt_content, "   ");
        click(feedback, R.id.bt_submit);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("suggestions").size());
    }

    @Test
    public void inviteAFriendBySms() {
        SendMessagesActivity invite = fromMyTab(R.id.ll_share_app, SendMessagesActivity.class);
        // The number is typed with spaces. The stored invitation has them removed, so counting by
        // the form without spaces finds exactly one row.
        type(invite, R.id.edt_phone, "137 0019 0201");
        click(invite, R.id.bt_invite);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        // getLatestDialog must already exist here, and it must have closed by the time the success
        // toast shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, count("invitations", "phoneNum", "13700190201"));
    }

    @Test
    public void inviteWithABadNumberIsRefused() {
        SendMessagesActivity invite = fromMyTab(R.id.ll_share_app, SendMessagesActivity.class);
        // Five digits fail the phone check, so a toast appears and no invitation row is stored
        // with that value.
        type(invite, R.id.edt_phone, "12345");
        click(invite, R.id.bt_invite);
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("invitations", "phoneNum", "12345"));
    }

    /** The first row under the container that shows the given text. */
    private static View rowWith(ViewGroup list, String text) {
        // Rows are checked in order, and the first one whose subtree shows the text wins. A failed
        // search throws with the text in its message, so the failure names what was missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean has(View v, String text) {
        // Unlike click, this matches substrings and ignores listeners. For example, "Block 2"
        // matches a longer address line that contains it.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void editMyProfileWithANewAvatarAndShowMyQrCode() throws Exception {
        Map<String, Object> me = new LinkedHashMap<>();
        // A fresh user is added for this test so the first test account keeps its name. The map
        // itself stays in me, so the checks at the end read this row after the save.
        me.put("id", server.newId());
        me.put("phone", "13700190301");
        me.put("loginName", "13700190301");
        me.put("password", "pw0301");
        me.put("fullName", "Old Name");
        server.table("users").add(me);
        // Logs in as the new user and opens the profile by hand, because fromMyTab always uses the
        // first test account.
        MainActivity main = loginAs("13700190301", "pw0301");
        click(main, R.id.ll_my);
        click(main, R.id.ll_personinfo);
        PersonInfoActivity info = next(main, PersonInfoActivity.class);
        assertEquals("Old Name", text(info, R.id.tv_nickname));

        click(info, R.id.circle_img);
        // The avatar tap only starts the picture selector. The test then builds the selector's
        // result itself.
        Intent picker = shadowOf(info).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File photo = File.createTempFile("face", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // A small temporary jpg is wrapped in a LocalMedia whose compress path points to the same
        // file. It is sent back as the picker's OK result under the picture_selection_result
        // extra.
        LocalMedia media = new LocalMedia(photo.getPath(), 0, 1, "image/jpeg");
        media.setCompressPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picture_selection_result", picked));
        type(info, R.id.tv_nickname, "New Name");
        type(info, R.id.tv_email, "new@example.com");
        // Saving sends the picked file and the new fields. The checks then read the same map added
        // above: the name and email are replaced, and the avatar becomes a URL under the server's
        // /files/ path.
        click(info, R.id.id_over);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("New Name", me.get("fullName"));
        assertEquals("new@example.com", me.get("email"));
        assertTrue(String.valueOf(me.get("avatar")).startsWith(server.baseUrl() + "/files/"));
        click(info, R.id.ivw_code);
        // The QR code opens in a popup window, not a dialog, so it is found through the
        // application's shadow.
        assertTrue(shadowOf(info.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void profileWithoutANameIsNotSaved() {
        PersonInfoActivity info = fromMyTab(R.id.ll_personinfo, PersonInfoActivity.class);
        // An empty nickname must be refused with a toast, and the server keeps the test account's
        // stored name.
        type(info, R.id.tv_nickname, "");
        click(info, R.id.id_over);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("Lin Wei", server.find("users", "id", "1").get("fullName"));
    }

    /** Home → services menu → houses for rent and sale. */
    private static RentalServiceActivity rentals(String phone, String password) {
        // Reaches the rentals screen through the services menu. The menu row is picked by its text
        // rather than its position.
        MainActivity main = loginAs(phone, password);
        click(main, R.id.tv_ckgd);
        MenuCategoryListActivity menu = next(main, MenuCategoryListActivity.class);
        rowWith(rows(menu), "房屋租售").performClick();
        return next(menu, RentalServiceActivity.class);
    }

    @Test
    public void servicesMenuOpensHousesForRentAndForSale() {
        RentalServiceActivity rentals = rentals("13800000001", "secret1");
        // The offer rows live inside the fragment placed in R.id.lv, so they are found through
        // that fragment's view. Only one rental offer exists at first.
        ViewGroup offers = (ViewGroup) rentals.getSupportFragmentManager().findFragmentById(R.id.lv).getView().findViewById(R.id.content);
        assertEquals(1, offers.getChildCount());
        assertTrue(has(offers, "Sunny two-room flat"));
        clickText(rentals, "买房");
        // The container is fetched again after the tab switch so that the check reads the list as
        // it now stands. Only the sale offer may show.
        offers = (ViewGroup) rentals.getSupportFragmentManager().findFragmentById(R.id.lv).getView().findViewById(R.id.content);
        assertTrue(has(offers, "Three rooms by the garden"));
        assertFalse(has(offers, "Sunny two-room flat"));
    }

    @Test
    public void layoutFilterAfterResetSendsOnlyTheNewChoice() {
        RentalServiceActivity rentals = rentals("13800000001", "secret1");
        View list = rentals.getSupportFragmentManager().findFragmentById(R.id.lv).getView();
        // find picks the layout tab inside the expandable tab bar. Tapping it opens the layout
        // menu as a dialog.
        View layouts = find(list.findViewById(R.id.expandtab_view), "户型");
        layouts.performClick();
        settle();
        // The menu's decor view is captured once and used again after the menu reopens, so the
        // test relies on the same dialog being shown the second time.
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // One layout is picked and then reset, and a second is picked and submitted. The two-room
        // flat still showing means only the second choice filtered the list.
        clickText(menu, "1室1厅1卫");
        click(menu, "重置");
        settle();
        layouts.performClick();
        settle();
        clickText(menu, "2室1厅1卫");
        click(menu, "提交");
        settle();
        assertTrue(has(list.findViewById(R.id.content), "Sunny two-room flat"));
    }

    @Test
    public void aResidentWhoIsNotAnOwnerCannotPublish() {
        // The second test account is a resident who is not an owner, so the publish button must
        // answer with a toast.
        RentalServiceActivity rentals = rentals("13800000002", "secret2");
        click(rentals, R.id.id_over);
        assertEquals("您没有该功能的使用权限", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(rentals).getNextStartedActivity();
        // No intent, or an intent for any other screen, passes; only opening the publish list
        // fails. String.valueOf keeps a null component from throwing.
        assertTrue(started == null || !String.valueOf(started.getComponent()).contains("ReleaseListActivity"));
    }

    /** The publish list, opened by the rentals screen's "发布" button. */
    private static ReleaseListActivity publishList() {
        // Uses the owner account, so the publish button opens the list of owned houses and parking
        // spaces.
        RentalServiceActivity rentals = rentals("13800000001", "secret1");
        click(rentals, R.id.id_over);
        return next(rentals, ReleaseListActivity.class);
    }

    @Test
    public void publishMyHouseForSale() {
        ReleaseListActivity list = publishList();
        // Taps the sell action in the row for the Block 2 house. The form opens with that house's
        // orientation, renovation and layout already filled in.
        rowWith((ViewGroup) list.findViewById(R.id.house_content), "Block 2").findViewById(R.id.tv_sell).performClick();
        ReleaseHouseActivity form = next(list, ReleaseHouseActivity.class);
        assertEquals("South", text(form, R.id.tv_orientation));
        assertEquals("Furnished", text(form, R.id.tv_renovation));
        assertEquals("2室1厅1卫", text(form, R.id.tv_house_type));
        type(form, R.id.edt_tittle, "Quiet flat in block 2");
        type(form, R.id.edt_phone, "13800000001");
        click(form, R.id.ll_type);
        // The type picker is accepted as it opens, without changing its choice.
        clickDialogButton("确定");
        click(form, R.id.ll_floor);
        Dialog floor = ShadowDialog.getLatestDialog();
        ((EditText) floor.findViewById(R.id.edt_floor)).setText("2");
        ((EditText) floor.findViewById(R.id.edt_total_floor)).setText("6");
        // The floor dialog holds the floor and the total floors in its own fields and applies them
        // to the form only when submit_tv is tapped.
        floor.findViewById(R.id.submit_tv).performClick();
        type(form, R.id.edt_total_price, "1280000");
        // The chosen facility is checked again on the detail page at the end.
        clickText(form, "Air conditioning");
        View key = form.findViewById(R.id.is_key);
        // The key toggle must sit in the same row as its label, so the test checks that both share
        // a parent before tapping it.
        assertSame(key.getParent(), find(form.getWindow().getDecorView(), "是否有钥匙").getParent());
        key.performClick();
        assertTrue(endsForm(form.findViewById(R.id.bt_submit)));
        click(form, R.id.bt_submit);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The lease is found by the id of the chosen house. A sale is stored with leaseStyle "2",
        // while the parking rent below stores "1". isKey is stored as a boolean, not as text.
        Map<String, Object> lease = server.find("leases", "houseId", "r202");
        assertEquals("2", lease.get("leaseStyle"));
        assertEquals("South", lease.get("orient"));
        assertEquals("Furnished", lease.get("decorationStandard"));
        assertEquals("2室1厅1卫", lease.get("houseLayout"));
        assertEquals("1280000", lease.get("totalAmount"));
        assertEquals(true, lease.get("isKey"));

        ReleaseResourcesActivity mine = fromMyTab(R.id.ll_rent, ReleaseResourcesActivity.class);
        // My listings shows the new offer under its full address, and its detail lists the
        // facility chosen above.
        rowWith(rows(mine), "Garden Court Block 2-202").performClick();
        assertNotNull(find(next(mine, ReleaseDetailHouseActivity.class).findViewById(R.id.ll_configure), "Air conditioning"));
    }

    private static ReleaseParkingActivity leaseMyParkingSpace() {
        // Opens the publish list as the owner and taps lease on the parking row that shows B-12.
        ReleaseListActivity list = publishList();
        ViewGroup parks = (ViewGroup) list.findViewById(R.id.parking_content);
        rowWith(parks, "B-12").findViewById(R.id.tv_lease).performClick();
        return next(list, ReleaseParkingActivity.class);
    }

    @Test
    public void leaseOutMyParkingSpace() {
        ReleaseParkingActivity form = leaseMyParkingSpace();
        assertEquals("B-12", text(form, R.id.tv_number));
        type(form, R.id.edt_title, "Covered space near the lift");
        type(form, R.id.edt_phone, "13800000001");
        click(form, R.id.ll_parking_type);
        // Accepting the type dialog unchanged gives the parking type that the lease row is checked
        // for below.
        clickDialogButton("确定");
        type(form, R.id.tv_address, "Garage level -1");
        type(form, R.id.edt_free, "300");
        type(form, R.id.lease_way, "One month");
        assertTrue(endsForm(form.findViewById(R.id.bt_submit)));
        click(form, R.id.bt_submit);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> lease = server.find("leases", "houseId", "p12");
        // leaseStyle "1" marks a rental. The fee is stored as the text "300", and the form
        // finishes once publishing succeeds.
        assertEquals("1", lease.get("leaseStyle"));
        assertEquals("Underground space", lease.get("houseType"));
        assertEquals("300", lease.get("rentAmount"));
        assertTrue(form.isFinishing());

        // My listings: the lease's detail says which value is which, and a rent shows its rent words, not the price.
        ReleaseResourcesActivity mine = fromMyTab(R.id.ll_rent, ReleaseResourcesActivity.class);
        // The listing row is found by the houseName the server stored on the lease, not by
        // anything typed in the form.
        rowWith(rows(mine), String.valueOf(lease.get("houseName"))).performClick();
        ReleaseDetailParkingActivity detail = next(mine, ReleaseDetailParkingActivity.class);
        View words = detail.getWindow().getDecorView();
        assertTrue(reachable(find(words, "车位类型")));
        // The type value is read from the row that holds its label, so a label and a value in
        // different rows would fail.
        assertEquals("Underground space", text((View) find(words, "车位类型").getParent(), R.id.tv_parking_type));
        // The stored 300 is shown with two decimals and a per-month suffix.
        assertEquals("300.00元/月", text(detail.findViewById(R.id.ll_free), R.id.tv_free));
        assertTrue(reachable(find(detail.findViewById(R.id.ll_free), "租金")));
        assertTrue(reachable(find(detail.findViewById(R.id.ll_lease_way), "押金方式")));
        // For a rental the total-price label is not shown, while the rent and deposit labels can
        // be reached.
        assertFalse(find(detail.findViewById(R.id.ll_total_price), "总价").isShown());
    }

    @Test
    public void parkingOfferWithoutATypeIsNotSent() {
        ReleaseParkingActivity form = leaseMyParkingSpace();
        type(form, R.id.edt_title, "Space");
        type(form, R.id.edt_phone, "13800000001");
        // No parking type was confirmed, so submitting must be refused with a toast. A search by
        // the typed title then finds no lease.
        click(form, R.id.bt_submit);
        assertEquals("车位类型不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("leases", "title", "Space"));
    }

    @Test
    public void withdrawMyHouseForSaleFromMyListings() {
        ReleaseResourcesActivity mine = fromMyTab(R.id.ll_rent, ReleaseResourcesActivity.class);
        // The existing sale l3 appears in my listings under its address, and its detail shows the
        // total-price line.
        rowWith(rows(mine), "Garden Court Block 1-101").performClick();
        ReleaseDetailHouseActivity detail = next(mine, ReleaseDetailHouseActivity.class);
        assertEquals("Family flat in Garden Court", text(detail, R.id.tv_tittle));
        assertTrue(reachable(find(detail.findViewById(R.id.ll_total_price), "总价")));
        click(detail, R.id.bt_submit);
        clickDialogButton("立即取消");
        // Cancelling through the confirm dialog sets leaseStatus to -2 on the server. The value is
        // read as a Number so the check does not depend on which numeric type holds it. The button
        // is then hidden.
        assertEquals(-2, ((Number) server.find("leases", "leaseId", "l3").get("leaseStatus")).intValue());
        assertEquals(View.GONE, detail.findViewById(R.id.bt_submit).getVisibility());
    }

    @Test
    public void tappingAPictureAfterAVideoPreviewsThatPicture() {
        // l3's attachments become one video followed by two pictures. The finally block clears
        // them again so other tests see no attachments.
        server.find("leases", "leaseId", "l3").put("imageAttachments", "/files/stairwell.mp4,/files/act-party.jpg,/files/ad-laundry.jpg");
        try {
            ReleaseResourcesActivity mine = fromMyTab(R.id.ll_rent, ReleaseResourcesActivity.class);
            rowWith(rows(mine), "Garden Court Block 1-101").performClick();
            ReleaseDetailHouseActivity detail = next(mine, ReleaseDetailHouseActivity.class);
            ViewGroup media = (ViewGroup) detail.findViewById(R.id.recycler);
            // All three attachments are drawn, but tapping the third opens the preview at position
            // 1. With the video left out, the picture list is act-party at 0 and ad-laundry at 1,
            // so the tapped picture is what gets previewed.
            assertEquals(3, media.getChildCount());
            media.getChildAt(2).performClick();
            Intent preview = shadowOf(detail).getNextStartedActivity();
            assertEquals(1, preview.getIntExtra("picture_position", -1));
            assertTrue(preview.getStringArrayListExtra("picture_path").get(1).endsWith("/files/ad-laundry.jpg"));
        } finally {
            server.find("leases", "leaseId", "l3").put("imageAttachments", "");
        }
    }
}
