/*
 * Drives the community screens as a user of the seeded account would: the neighbourhood topic
 * list, topic detail, new topics, the my tab's own comments and topics, circles, announcements,
 * stewards and the finance grid. It checks both the screens and the rows the shared test server
 * holds. List rows are found by the text they show, through rowWith and the AppTest finders, so
 * the tests depend on the seeded titles. Because the server is shared for the whole run, some
 * tests remove what they add, and several assertions count rows in the seeded tables.
 */
package com.dorvivo.ipss_home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.module.community.activity.FinanceActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.MyCommentActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.MyTopicActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.ReleaseTopicActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.GroupDetailActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.fragement.NearByFragement;
import com.dorvivo.ipss_home.classes.module.main.activity.CommunityAnnouncementActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ManagerActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.NegihbhoodActivity;
import com.velvivia.jx_home.R;

import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the community area: topics, circles, announcements, steward, finance. */
public class CommunityJobsTest extends AppTest {

    /**
     * Kept by openNeighbourhood so a test can pause and resume the same screen to make its list
     * reload.
     */
    private static ActivityController<NegihbhoodActivity> hoodController;

    /** Home → 邻里圈: the topic page of the neighbourhood screen (its controller kept to resume it later). */
    private static NegihbhoodActivity openNeighbourhood() {
        // Logs in as the first seeded account each time, so the rows it creates carry creator 1.
        MainActivity main = loginAs("13800000001", "secret1");
        main.findViewById(R.id.tv_llq).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NegihbhoodActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is stored along with the built activity so it can be resumed later.
        hoodController = Robolectric.buildActivity(NegihbhoodActivity.class, intent).setup();
        settle();
        return hoodController.get();
    }

    /** The row of the topic with this title, or null. */
    private static View topicRow(ViewGroup content, String title) {
        return rowWith(content, R.id.tv_title, title);
    }

    private static int members(String gid) {
        int n = 0;
        // Counts the groupMembers rows of this circle, so joining adds one and leaving removes
        // one.
        for (Map<String, Object> m : server.table("groupMembers")) {
            if (gid.equals(m.get("gid"))) n++;
        }
        return n;
    }

    /** The row whose view of this id shows the text, or null. */
    private static View rowWith(ViewGroup content, int id, String shown) {
        for (int i = 0; i < content.getChildCount(); i++) {
            // Each child must contain a view with this id, since text casts it; the first matching
            // row wins.
            if (shown.equals(text(content.getChildAt(i), id))) return content.getChildAt(i);
        }
        return null;
    }

    private static View row(View content, int i) {
        return ((ViewGroup) content).getChildAt(i);
    }

    @Test
    public void topicsOfTheFirstCategoryShowAndCanBeLikedAndReported() {
        NegihbhoodActivity hood = openNeighbourhood();
        ViewGroup content = hood.findViewById(R.id.content);
        // A topic from another category is not on the first page.
        assertNull(topicRow(content, "Bike for sale"));

        // The like is sent from the row's praise control; the table then holds one like and the
        // row shows 1, which assumes no earlier likes were stored.
        topicRow(content, "Lost cat").findViewById(R.id.ll_praise).performClick();
        settle();
        assertEquals(1, server.table("topicLikes").size());
        assertEquals("1", text(topicRow(content, "Lost cat"), R.id.tv_praise_num));

        // The comment and share controls must be visible on the row, not pushed outside its
        // bounds.
        assertTrue(reachable(topicRow(content, "Lost cat").findViewById(R.id.tv_comment)));
        assertTrue(reachable(find(topicRow(content, "Lost cat"), "分享")));
        // The report dialog refuses an empty reason with a toast, then stores the reason against
        // topic t1.
        clickText(topicRow(content, "Lost cat"), "举报");
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.push_btn).performClick();
        assertEquals("请输入举报原因", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.comment_content_edt)).setText("spam");
        report.findViewById(R.id.push_btn).performClick();
        settle();
        Map<String, Object> stored = server.table("topicReports").get(0);
        assertEquals("t1", stored.get("targetId"));
        assertEquals("spam", stored.get("contentText"));
    }
    /** A report dialog closed unsent for one topic does not carry that topic to the next report. */
    @Test
    public void aReportCancelledForOneTopicIsNotFiledAgainstItLater() {
        // A copy of t1 with a new id and title appears in the same list; the finally block removes
        // it and any reports this test added, leaving the shared tables as they were.
        Map<String, Object> keys = new java.util.LinkedHashMap<>(server.find("topics", "id", "t1"));
        keys.putAll(Map.of("id", "t9", "topicTitle", "Found keys"));
        server.table("topics").add(keys);
        List<Map<String, Object>> reports = server.table("topicReports");
        int before = reports.size();
        try {
            NegihbhoodActivity hood = openNeighbourhood();
            ViewGroup content = hood.findViewById(R.id.content);
            clickText(topicRow(content, "Lost cat"), "举报");
            // Cancelling leaves the first topic's dialog unsent; the second report must target t9,
            // not t1.
            ShadowDialog.getLatestDialog().cancel();
            clickText(topicRow(content, "Found keys"), "举报");
            Dialog report = ShadowDialog.getLatestDialog();
            ((EditText) report.findViewById(R.id.comment_content_edt)).setText("not mine");
            report.findViewById(R.id.push_btn).performClick();
            settle();
            assertEquals("t9", lastRow("topicReports").get("targetId"));
            assertEquals("not mine", lastRow("topicReports").get("contentText"));
        } finally {
            server.table("topics").remove(keys);
            reports.subList(before, reports.size()).clear();
        }
    }
    @Test
    public void aTopicsDetailTakesACommentAndAReplyToANeighbour() {
        NegihbhoodActivity hood = openNeighbourhood();
        // Clicking the row opens the detail screen for that topic.
        topicRow(hood.findViewById(R.id.content), "Lost cat").performClick();
        TopicDetailActivity detail = next(hood, TopicDetailActivity.class);
        assertEquals("Lost cat", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup comments = detail.findViewById(R.id.ll_comment);
        assertEquals("Seen it by the gate", text(row(comments, 0), R.id.tv_content));

        // The comment box refuses empty text with a toast, and a sent comment appears as the last
        // row.
        detail.findViewById(R.id.ll_evaluate).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        box.findViewById(R.id.comment_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.comment_content_edt)).setText("Thanks all");
        box.findViewById(R.id.comment_btn).performClick();
        settle();
        assertEquals("Thanks all", text(row(comments, comments.getChildCount() - 1), R.id.tv_content));

        // Clicking an existing comment opens a reply box whose hint names that comment's author.
        row(comments, 0).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        assertEquals("回复Zhao Min的评论", ((EditText) reply.findViewById(R.id.comment_content_edt)).getHint().toString());
        ((EditText) reply.findViewById(R.id.comment_content_edt)).setText("Which gate?");
        reply.findViewById(R.id.comment_btn).performClick();
        settle();
        // The stored reply points at comment k1 and was created by user 1, the logged-in account.
        Map<String, Object> stored = server.table("topicComments").get(server.table("topicComments").size() - 1);
        assertEquals("k1", stored.get("replyToCommentId"));
        assertEquals("1", stored.get("creatorId"));
    }
    @Test
    public void aNewTopicWithAPictureIsUploadedAndShowsInTheList() throws IOException {
        NegihbhoodActivity hood = openNeighbourhood();
        hood.findViewById(R.id.push_topic_iv).performClick();
        ReleaseTopicActivity release = next(hood, ReleaseTopicActivity.class);
        ((EditText) release.findViewById(R.id.edt_title)).setText("Garage sale");
        // A title alone is refused with a toast asking for content.
        release.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入话题内容", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.edt_content)).setText("Saturday at block 3");

        RecyclerView pictures = release.findViewById(R.id.recycler_view);
        // RecyclerView creates no children until it is measured and laid out; the first cell's
        // first child is the add-picture control, whose click starts the picker.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 480, 400);
        ((ViewGroup) pictures.getChildAt(0)).getChildAt(0).performClick();
        Intent pick = shadowOf(release).getNextStartedActivity();
        // A three-byte temp file is returned as the picked photo, with its compress path set to
        // the same file and the list delivered under the picker's result key.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia(photo.getPath(), 0, 1, "image/jpeg");
        media.setCompressPath(photo.getPath());
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("picture_selection_result", new ArrayList<>(Arrays.asList(media))));
        // With content and a picture, submitting uploads the picture, stores the topic and closes
        // the screen.
        release.findViewById(R.id.bt_submit).performClick();
        settle();
        assertTrue(release.isFinishing());

        Map<String, Object> stored = server.find("topics", "topicTitle", "Garage sale");
        // The topic belongs to community c1 and user 1, and its image URL lies under the server's
        // /files/ path.
        assertEquals("c1", stored.get("communityId"));
        assertEquals("1", stored.get("creatorId"));
        String url = String.valueOf(((List<?>) stored.get("images")).get(0));
        assertTrue(url.startsWith(server.baseUrl() + "/files/"));

        // Pausing and resuming the kept controller makes the list reload and show the new topic.
        hoodController.pause().resume();
        settle();
        assertEquals("Saturday at block 3", text(topicRow(hood.findViewById(R.id.content), "Garage sale"), R.id.tv_content));
    }
    @Test
    public void myCommentAndMyTopicAreListedAndDeleted() {
        MainActivity main = loginAs("13800000001", "secret1");
        // The my tab holds the entries for the user's own comments and topics.
        main.findViewById(R.id.ll_my).performClick();
        settle();
        main.findViewById(R.id.ll_push_comment).performClick();
        MyCommentActivity comments = next(main, MyCommentActivity.class);
        ViewGroup rows = comments.findViewById(R.id.content);
        // A comment row shows the reply and the topic it answered; deleting it removes comment k2
        // from the server.
        assertEquals("原贴：Bike for sale", text(rowWith(rows, R.id.tv_comment, "回复：Still for sale?"), R.id.tv_content));
        rowWith(rows, R.id.tv_comment, "回复：Still for sale?").findViewById(R.id.tv_del).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("topicComments", "id", "k2"));

        main.findViewById(R.id.ll_push_topic).performClick();
        MyTopicActivity topics = next(main, MyTopicActivity.class);
        ViewGroup mine = topics.findViewById(R.id.content);
        // Deleting a topic asks for confirmation first; once confirmed, t2 is gone from the server
        // and from the list.
        topicRow(mine, "Bike for sale").findViewById(R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        settle();
        assertNull(server.find("topics", "id", "t2"));
        assertNull(topicRow(mine, "Bike for sale"));
    }
    @Test
    public void aCircleOfTheCommunityIsJoinedAndLeft() {
        NegihbhoodActivity hood = openNeighbourhood();
        // The second tab lists the circles, one in the seeded data.
        hood.findViewById(R.id.tab_iv2).performClick();
        settle();
        assertEquals("共1个圈子", ((TextView) hood.findViewById(R.id.tv_noteNum)).getText().toString());
        GridView grid = null;
        // The grid lives in a NearByFragement nested among the first fragment's child fragments.
        for (Fragment page : hood.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (page instanceof NearByFragement) grid = page.getView().findViewById(R.id.gridview);
        }
        // The adapter builds the first cell directly, without layout, so its name and popularity
        // can be read.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Runners", text(cell, R.id.tv_type));
        assertEquals("人气  1", text(cell, R.id.tv_desc));

        grid.performItemClick(cell, 0, 0);
        // The intent is peeked before next consumes it, so the detail screen can be rebuilt from
        // it later.
        Intent open = shadowOf(hood).peekNextStartedActivity();
        GroupDetailActivity detail = next(hood, GroupDetailActivity.class);
        Button button = detail.findViewById(R.id.btn1);
        assertEquals("加入圈子", button.getText().toString());
        // Joining adds a member row, taking the count from 1 to 2.
        button.performClick();
        settle();
        assertEquals("申请加入成功,请耐心等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(2, members("g1"));

        // A fresh detail screen built from the same intent shows 2 members and the leave label;
        // leaving brings the count back to 1, so the table ends as it started.
        GroupDetailActivity again = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        settle();
        assertEquals("2", ((TextView) again.findViewById(R.id.group_num_tv)).getText().toString());
        assertEquals("退出圈子", ((Button) again.findViewById(R.id.btn1)).getText().toString());
        again.findViewById(R.id.btn1).performClick();
        settle();
        assertEquals("申请退出成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(1, members("g1"));
    }
    @Test
    public void announcementsAreListedByCategoryAndOpenTheirPage() throws IOException {
        MainActivity main = loginAs("13800000001", "secret1");
        main.findViewById(R.id.iv_notifition_more).performClick();
        CommunityAnnouncementActivity notices = next(main, CommunityAnnouncementActivity.class);
        ViewGroup rows = notices.findViewById(R.id.content);
        // The first category shows one notice.
        assertEquals(1, rows.getChildCount());
        assertEquals("Water off on Friday", text(row(rows, 0), R.id.tv_title));

        // Clicking the Events tab reloads the list with that category's single notice.
        clickText(notices, "Events");
        assertEquals(1, rows.getChildCount());
        assertEquals("Summer fair", text(row(rows, 0), R.id.tv_title));
        assertEquals("In the square", text(row(rows, 0), R.id.tv_content).trim());

        // The notice row opens an H5 screen with its relative URL, and the page served there
        // carries the notice's title and content.
        row(rows, 0).performClick();
        H5Activity page = next(notices, H5Activity.class);
        assertEquals("/notice/a2", page.getIntent().getStringExtra("url"));
        assertTrue(loadedPage(page, R.id.wvb_web).contains("<h1>Summer fair</h1><p>In the square</p>"));
    }
    @Test
    public void theStewardsOfTheCommunityAreListedAndCalled() {
        MainActivity main = loginAs("13800000001", "secret1");
        main.findViewById(R.id.tv_lxgj).performClick();
        ManagerActivity stewards = next(main, ManagerActivity.class);
        // Stewards are grouped under block rows, each with its own ll_content list.
        View block = row(stewards.findViewById(R.id.content), 0);
        assertEquals("Block 1", text(block, R.id.tv_name));
        View steward = row(block.findViewById(R.id.ll_content), 0);
        assertEquals("Wang Li", text(steward, R.id.tv_name));
        assertEquals("[在线]", text(steward, R.id.tv_state));

        // The phone icon starts an intent whose data is a tel: URI with the steward's number.
        steward.findViewById(R.id.iv_tel).performClick();
        Intent call = shadowOf(stewards).getNextStartedActivity();
        assertEquals("tel:13900000009", call.getData().toString());
    }
    /** Nothing in the app starts FinanceActivity, so the test starts it as startActivityDefault would. */
    @Test
    public void financialServicesOpenTheirPagesBehindTheValidationCheck() throws java.io.IOException {
        // The second account fails the validation check, so clicking a service starts nothing and
        // shows a dialog.
        loginAs("13800000002", "secret2");
        FinanceActivity finance = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        settle();
        GridView grid = finance.findViewById(R.id.finance_type_list);
        assertEquals(2, grid.getAdapter().getCount());
        View savings = grid.getAdapter().getView(1, null, grid);
        assertEquals("Savings", text(savings, R.id.tv_name));
        // Anything already queued is cleared, so the null check sees only the effect of the click.
        shadowOf(finance).clearNextStartedActivities();
        savings.performClick();
        assertNull(shadowOf(finance).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // After logging in as the first account, a new finance screen is built, and the same cell
        // opens an H5 screen with the service's URL and type shop.
        loginAs("13800000001", "secret1");
        finance = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        settle();
        grid = finance.findViewById(R.id.finance_type_list);
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent page = shadowOf(finance).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("/finance/savings?fromApp=1", page.getStringExtra("url"));
        assertEquals("shop", page.getStringExtra("type"));
        // The savings page is fetched from the server at the web view's last loaded address.
        H5Activity savingsPage = Robolectric.buildActivity(H5Activity.class, page).setup().get();
        assertTrue(loadedPage(savingsPage, R.id.wvb_web).contains("A savings account for residents"));
    }
}
