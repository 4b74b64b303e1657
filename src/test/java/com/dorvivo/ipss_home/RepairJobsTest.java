/*
 * Robolectric tests drive the resident's repair, complaint, praise and renovation screens by
 * clicking real views, then check both what the screens show and the rows the shared `server`
 * fixture stores. Each click that starts a screen is followed by `open` or `answer`. These take
 * that screen's started intents in the order the screen issued them, so a start left unconsumed
 * breaks the next check. Screens that return through `setResult` have their result code and intent
 * handed back to the caller with `receiveResult`. Photos, videos and documents are real files
 * written to the app's cache directory and passed back as picker, recorder or chooser results.
 */
package com.dorvivo.ipss_home;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.genneral.dowmload.DownloadManageUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.AddRenovationMemberActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ApplyComplaintActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ApplyRenovationActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RenovationNoteActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ApplyRepairActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.HouseSelectActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PraiseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RecodeActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RepairItemActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RepairItemListActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SelectTimeActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MenuCategoryListActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRenovationRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRenovationRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyPraiseRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyPriseRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.VideoPlayerActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.EvaluateActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeDetailActivity;
import com.dorvivo.ipss_home.config.Constants;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvivia.jx_home.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Repairs, complaints, praise and renovation: the jobs a resident does from the home screen. */
public class RepairJobsTest extends AppTest {

    /**
     * Decoded once when the class loads. `pickPhoto` uses these bytes as photo content, and the
     * renovation test uses them as one member's head image. A copy that is one byte longer gives a
     * second head image whose upload can be told apart from the first.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** Starts, as the system would, the activity that `from` started last, and returns its controller. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // Robolectric returns the oldest started intent not yet taken and removes it. If an
        // earlier start was never consumed, that intent comes back here instead and the class-name
        // check fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // `getComponent()` is null for implicit intents such as the chooser, which is why
        // `addFile` checks the chooser by action rather than through this helper.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building the activity from the captured intent passes on its extras. `setup()` then runs
        // it through create, start, resume and making it visible, as a launch would.
        ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
        settle();
        return c;
    }

    /** Answers the activity `from` started for a result, as the system would. */
    static void answer(Activity from, Class<?> started, int resultCode, Intent data) {
        // Like `open`, but the started screen is never built; only its expected class is checked
        // before the result is injected.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        // `receiveResult` finds the request code the screen used for this intent and calls its
        // `onActivityResult` with that code, so the test never needs to know the code.
        shadowOf(from).receiveResult(intent, resultCode, data);
        settle();
    }

    static File file(String name, byte[] content) throws IOException {
        // Files go in the application's cache directory. A second call with the same name
        // overwrites the earlier content.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        }
        return f;
    }

    /** Picks a photo in the gallery replacement's answer: a small PNG file. */
    static void pickPhoto(Activity screen, RecyclerView grid) throws IOException {
        // A RecyclerView has no child views until it is measured and laid out. This gives it an
        // exact 480 px width and a 480 by 400 box, so that the first item, whose first child is
        // the add-photo tile, exists and can be clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 480, 400);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        // The media entry points at a real file. Its compress path is set to the same file, so
        // either path the screen reads leads to bytes that can be uploaded.
        LocalMedia photo = new LocalMedia(file("photo.png", PNG).getPath(), 0, 1, "image/png");
        photo.setCompressPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(photo);
        // `picture_selection_result` is the extra the picture library delivers its selection
        // under. The list holds exactly one photo.
        answer(screen, PictureSelectorActivity.class, Activity.RESULT_OK, new Intent().putExtra("picture_selection_result", picked));
    }

    /**
     * Only direct children are scanned, and the first match wins. A row matches when it is itself
     * a TextView with that text, or when it contains a `tv_name` view with that text. If nothing
     * matches, the error names the missing text.
     */
    static void click(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_name);
            if (row instanceof TextView ? text.equals(((TextView) row).getText().toString()) : name != null && text.equals(name.getText().toString())) {
                row.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The one-element array hands the caller the controller as well as the activity, so a test can
     * drive lifecycle calls such as pause and resume. Permissions are granted before login, so the
     * screens see them from creation.
     */
    static ApplyRepairActivity openRepair(ActivityController<ApplyRepairActivity>[] holder) {
        grantMedia();
        MainActivity main = loginAs("13800000001", "secret1");
        main.findViewById(R.id.tv_repair).performClick();
        holder[0] = open(main, ApplyRepairActivity.class);
        return holder[0].get();
    }

    /** The user has allowed the microphone, storage and camera. */
    static void grantMedia() {
        // Granted on the application before any screen is created, so permission checks made at
        // creation time already pass. Location is included along with the media permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Covers the full repair path: house default, two-level category, time slot, photo, video,
     * submission, then the record list and its detail.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void reportARepairWithCategorySlotPhotoAndVideo() throws IOException {
        // Java cannot create a generic array directly, so a raw array is used; that is the reason
        // for the unchecked suppression.
        ActivityController<ApplyRepairActivity>[] c = new ActivityController[1];
        ApplyRepairActivity repair = openRepair(c);
        // The room field already shows the logged-in user's first house before anything is chosen.
        assertEquals("Garden Court1#101", ((TextView) repair.findViewById(R.id.tv_room)).getText().toString());
        ((EditText) repair.findViewById(R.id.edt_name)).setText("Lin Wei");
        ((EditText) repair.findViewById(R.id.edt_phone)).setText("13800000001");
        ((EditText) repair.findViewById(R.id.edt_content)).setText("The kitchen pipe drips");

        // Choosing a category is two screens deep: a top-level category opens a list of its
        // sub-items.
        repair.findViewById(R.id.ll_type).performClick();
        RepairItemActivity items = open(repair, RepairItemActivity.class).get();
        click(items.findViewById(R.id.ll_repair_item), "Water and power");
        RepairItemListActivity sub = open(items, RepairItemListActivity.class).get();
        click(sub.findViewById(R.id.ll_repair_item), "Leaking pipe");
        // The sub-item reaches the repair screen without a result being injected. Pausing and
        // resuming the repair screen is what lets its type field show the choice before the check.
        c[0].pause().resume();
        assertEquals("Leaking pipe", ((TextView) repair.findViewById(R.id.tv_type)).getText().toString());

        repair.findViewById(R.id.ll_time).performClick();
        SelectTimeActivity time = open(repair, SelectTimeActivity.class).get();
        // The date rows are direct children of `ll_date`, matched by their text through `click`.
        click(time.findViewById(R.id.ll_date), "2027-01-05");
        ListView slots = time.findViewById(R.id.lv_time);
        // The ListView is never laid out, so the first slot's row is built straight from the
        // adapter and its inner `ll_time` view is clicked.
        slots.getAdapter().getView(0, null, slots).findViewById(R.id.ll_time).performClick();
        // The time screen set its result when the slot was clicked; that result is handed back
        // under the time screen's own launch intent.
        shadowOf(repair).receiveResult(time.getIntent(), shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        // The time field joins the chosen date and the first slot's range with a space.
        assertEquals("2027-01-05 09:00-11:00", ((TextView) repair.findViewById(R.id.tv_time)).getText().toString());

        pickPhoto(repair, repair.findViewById(R.id.recycler_view));
        repair.findViewById(R.id.iv_video).performClick();
        // The recorder is answered with result code 1004, not `RESULT_OK`. The two-attachment
        // check below depends on the repair screen accepting this code and keeping the four-byte
        // clip.
        answer(repair, RecodeActivity.class, 1004, new Intent().putExtra("videoPath", file("clip.mp4", new byte[]{0, 0, 0, 24}).getPath()));

        // Counting the rows first lets the new row be found by index, whatever rows the fixture
        // already holds.
        int before = server.table("repairs").size();
        repair.findViewById(R.id.bt_submit).performClick();
        settle();
        assertEquals(before + 1, server.table("repairs").size());
        Map<String, Object> stored = server.table("repairs").get(before);
        assertEquals("r101", stored.get("houseId"));
        assertEquals("ri11", stored.get("maintainItemId"));
        assertEquals("s1", stored.get("planTimeId"));
        // After submission, the booked slot's free count reads 1.
        assertEquals(1, server.find("repairSlots", "id", "s1").get("emptyNum"));
        // One photo and one video give two form attachments.
        assertEquals(2, ((List<Object>) stored.get("formAttachment")).size());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.message_tv)).getText().toString());
        // Dismissing the success dialog is what makes the repair screen open the record list
        // checked next.
        done.findViewById(R.id.cancel_tv).performClick();
        MyRepairRecodeActivity records = open(repair, MyRepairRecodeActivity.class).get();
        row(records, R.id.tv_content, "The kitchen pipe drips").performClick();
        MyRepairRecodeDetailActivity detail = open(records, MyRepairRecodeDetailActivity.class).get();
        // The last entry in the detail's image strip is the video, attachment index 1. Tapping it
        // starts a screen whose `path` extra is exactly the stored file path.
        last(detail.findViewById(R.id.llt_repair_img)).performClick();
        assertEquals(((Map<String, Object>) ((List<Object>) stored.get("formAttachment")).get(1)).get("filePath"), shadowOf(detail).getNextStartedActivity().getStringExtra("path"));
    }

    /**
     * No category is chosen and the content is left empty. Submitting only shows the refusal
     * message in a dialog, and the table keeps its size.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aRepairWithoutCategoryIsRefused() {
        ActivityController<ApplyRepairActivity>[] c = new ActivityController[1];
        ApplyRepairActivity repair = openRepair(c);
        ((EditText) repair.findViewById(R.id.edt_name)).setText("Lin Wei");
        ((EditText) repair.findViewById(R.id.edt_phone)).setText("13800000001");
        int before = server.table("repairs").size();
        repair.findViewById(R.id.bt_submit).performClick();
        settle();
        assertEquals("请选择维修项目", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
        assertEquals(before, server.table("repairs").size());
    }

    /** The tab bar's view of that id (the home page has a view of the same id). */
    static View tab(View root, int id) {
        // Searches depth-first but skips the whole main content subtree. This way a view with the
        // same id on the home page is never returned, only the tab bar's one. Returns null if
        // nothing matches.
        if (root.getId() == R.id.act_main_content) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tab(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the living tab and clicks one of its rows. */
    static <T extends Activity> T fromLivingTab(int row, Class<T> screen) {
        // Permissions are granted and the user logs in first. The tab switch runs before the row
        // lookup, because the row belongs to the living tab's content.
        grantMedia();
        MainActivity main = loginAs("13800000001", "secret1");
        tab(main.getWindow().getDecorView(), R.id.ll_item).performClick();
        settle();
        main.findViewById(row).performClick();
        return open(main, screen).get();
    }

    /** Picks the second house in the house picker the screen opened. */
    static void pickSecondHouse(Activity screen) {
        screen.findViewById(R.id.ll_room).performClick();
        HouseSelectActivity houses = open(screen, HouseSelectActivity.class).get();
        ((ViewGroup) houses.findViewById(R.id.content)).getChildAt(1).performClick();
        // The house picker set its result when the second entry was clicked; that result is handed
        // back to the calling screen.
        shadowOf(screen).receiveResult(houses.getIntent(), shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
        // The room field shows the second house's label, which the stored `houseId` checks rely
        // on.
        assertEquals("Garden Court2#202", ((TextView) screen.findViewById(R.id.tv_room)).getText().toString());
    }

    /** Records a voice note by holding the voice button for more than a second. */
    static void recordVoice(Activity screen) throws InterruptedException {
        View voice = screen.findViewById(R.id.iv_voice);
        // The event times and the real clock both move on by 1100 ms, just past the one second
        // named above, whichever of the two the screen measures.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1100);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
    }

    /**
     * Shows that the picked house is used, the photo is kept and the deleted voice note is dropped
     * from the stored complaint.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void fileAComplaintForTheChosenHouseWithoutTheDeletedVoiceNote() throws Exception {
        ApplyComplaintActivity complaint = fromLivingTab(R.id.tsjy_lv, ApplyComplaintActivity.class);
        pickSecondHouse(complaint);
        ((EditText) complaint.findViewById(R.id.edt_name)).setText("Lin Wei");
        ((EditText) complaint.findViewById(R.id.edt_phone)).setText("13800000001");
        ((EditText) complaint.findViewById(R.id.edt_content)).setText("Loud music after midnight");
        pickPhoto(complaint, complaint.findViewById(R.id.recycler_view));
        recordVoice(complaint);
        ViewGroup voices = complaint.findViewById(R.id.ll_add_voice);
        // Exactly one voice entry exists after one recording. Its delete view is clicked next.
        assertEquals(1, voices.getChildCount());
        voices.getChildAt(0).findViewById(R.id.ivw_del).performClick();

        complaint.findViewById(R.id.bt_submit).performClick();
        settle();
        Map<String, Object> stored = lastRow("complaints");
        assertEquals("r202", stored.get("houseId"));
        assertEquals("Loud music after midnight", stored.get("contentText"));
        assertEquals(1, ((List<Object>) stored.get("imageAttachment")).size());
        // The audio list is stored but empty, which shows the deleted note was never sent.
        assertEquals(0, ((List<Object>) stored.get("audioAttachment")).size());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.message_tv)).getText().toString());
        done.findViewById(R.id.cancel_tv).performClick();
        // After the success dialog is dismissed, the complaint screen starts the complaint record
        // list.
        open(complaint, MyComplaintRecodeActivity.class);
    }

    /**
     * The phone number is too short. The dialog shows the phone-number refusal message, and no
     * complaint row is added.
     */
    @Test
    public void aComplaintWithAWrongPhoneNumberIsRefused() {
        ApplyComplaintActivity complaint = fromLivingTab(R.id.tsjy_lv, ApplyComplaintActivity.class);
        ((EditText) complaint.findViewById(R.id.edt_name)).setText("Lin Wei");
        ((EditText) complaint.findViewById(R.id.edt_phone)).setText("12345");
        ((EditText) complaint.findViewById(R.id.edt_content)).setText("Noise");
        int before = server.table("complaints").size();
        complaint.findViewById(R.id.bt_submit).performClick();
        settle();
        assertEquals("请填写正确手机号码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
        assertEquals(before, server.table("complaints").size());
    }

    @Test
    public void praiseAStaffMemberForTheChosenHouse() throws IOException {
        PraiseActivity praise = fromLivingTab(R.id.praise_lv, PraiseActivity.class);
        pickSecondHouse(praise);
        ((EditText) praise.findViewById(R.id.edt_name)).setText("Lin Wei");
        ((EditText) praise.findViewById(R.id.edt_sub_name)).setText("Guard Chen");
        ((EditText) praise.findViewById(R.id.edt_phone)).setText("13800000001");
        ((EditText) praise.findViewById(R.id.edt_content)).setText("Found my lost keys");
        praise.findViewById(R.id.iv_video).performClick();
        // The video comes back through the same recorder contract as in the repair test, with
        // result code 1004.
        answer(praise, RecodeActivity.class, 1004, new Intent().putExtra("videoPath", file("thanks.mp4", new byte[]{0, 0, 0, 24}).getPath()));

        praise.findViewById(R.id.bt_submit).performClick();
        settle();
        Map<String, Object> stored = lastRow("praises");
        assertEquals("r202", stored.get("houseId"));
        assertEquals("Guard Chen", stored.get("praisedName"));
        assertEquals("Lin Wei", stored.get("submitterName"));
        assertEquals(1, ((List<?>) stored.get("videoAttachment")).size());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();
        open(praise, MyPraiseRecodeActivity.class);
    }

    /** Opens the "my" tab and clicks one of its rows. */
    static <T extends Activity> T fromMyTab(int row, Class<T> screen) {
        grantMedia();
        // `myTab` logs in and lands on the personal tab. Its rows open the record lists.
        MainActivity main = myTab("13800000001", "secret1");
        main.findViewById(row).performClick();
        return open(main, screen).get();
    }

    /** The row of a record list whose text view of that id reads the text. */
    static View row(Activity list, int id, String text) {
        // Only direct children of the list's `content` are checked. The first child whose view of
        // that id has the text wins, and children without such a view are skipped.
        ViewGroup content = list.findViewById(R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView t = content.getChildAt(i).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) return content.getChildAt(i);
        }
        throw new AssertionError("no record " + text);
    }

    /**
     * The "Window will not close" record shows a cancel view, and "Door lock stuck" is the
     * accepted record that can be rated.
     */
    @Test
    public void cancelOneRepairAndRateAnAcceptedOne() {
        MyRepairRecodeActivity records = fromMyTab(R.id.tv_my_repair, MyRepairRecodeActivity.class);
        row(records, R.id.tv_content, "Window will not close").findViewById(R.id.tv_cancel).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.comment_content_edt)).setText("Fixed it myself");
        reason.findViewById(R.id.comment_btn).performClick();
        settle();
        // `String.valueOf` makes the check hold whether the fixture stores the status key as a
        // number or as a string.
        assertEquals("89", String.valueOf(server.find("repairs", "id", "rp2").get("formStatusKey")));
        // The list row refreshes in place to show its new status label, without the list being
        // reopened.
        assertEquals("已撤销", ((TextView) row(records, R.id.tv_content, "Window will not close").findViewById(R.id.tv_status)).getText().toString());

        row(records, R.id.tv_content, "Door lock stuck").performClick();
        MyRepairRecodeDetailActivity detail = open(records, MyRepairRecodeDetailActivity.class).get();
        assertEquals("已验收", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        ViewGroup steps = detail.findViewById(R.id.ll_deal_recode);
        // The accepted record has two handling steps. Only the first one offers the evaluate view.
        assertEquals(2, steps.getChildCount());
        assertEquals(View.GONE, steps.getChildAt(1).findViewById(R.id.tv_evaluate).getVisibility());
        steps.getChildAt(0).findViewById(R.id.tv_evaluate).performClick();
        EvaluateActivity rate = open(detail, EvaluateActivity.class).get();
        // Choosing the fifth rating option makes the stored satisfaction "100".
        rate.findViewById(R.id.ll_select5).performClick();
        ((EditText) rate.findViewById(R.id.content)).setText("Quick and tidy");
        rate.findViewById(R.id.btn_commit).performClick();
        settle();
        assertEquals("100", server.find("repairs", "id", "rp1").get("satisfaction"));
        assertEquals("Quick and tidy", server.find("repairs", "id", "rp1").get("remark"));
        // Committing a rating closes the rating screen.
        assertTrue(rate.isFinishing());
    }

    @Test
    public void cancellingWithoutAReasonIsRefused() {
        MyRepairRecodeActivity records = fromMyTab(R.id.tv_my_repair, MyRepairRecodeActivity.class);
        View rp1 = row(records, R.id.tv_content, "Door lock stuck");
        assertEquals(View.GONE, rp1.findViewById(R.id.tv_cancel).getVisibility());
        row(records, R.id.tv_content, "Tap drips").findViewById(R.id.tv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_btn).performClick();
        settle();
        assertEquals("请输入工单撤销理由", ShadowToast.getTextOfLatestToast());
        assertEquals("0", String.valueOf(server.find("repairs", "id", "rp3").get("formStatusKey")));
    }

    static View last(ViewGroup group) {
        // For an empty group the index is -1, `getChildAt` returns null, and the caller's click
        // then throws.
        return group.getChildAt(group.getChildCount() - 1);
    }

    @Test
    public void readMyComplaintAndPraiseRecordsAndPlayTheirVideos() {
        MyComplaintRecodeActivity complaints = fromMyTab(R.id.ll_tsby, MyComplaintRecodeActivity.class);
        row(complaints, R.id.tv_content, "Rubbish left in the stairwell").performClick();
        MyComplaintRecodeDetailActivity complaint = open(complaints, MyComplaintRecodeDetailActivity.class).get();
        assertEquals("Garden Court1#101", ((TextView) complaint.findViewById(R.id.tv_room)).getText().toString());
        assertEquals(2, ((ViewGroup) complaint.findViewById(R.id.ll_deal_recode)).getChildCount());
        last(complaint.findViewById(R.id.llt_repair_img)).performClick();
        assertEquals("/files/stairwell.mp4", shadowOf(complaint).getNextStartedActivity().getStringExtra("path"));

        // `id_over` switches from the complaint list to the praise list as a new started screen.
        complaints.findViewById(R.id.id_over).performClick();
        MyPraiseRecodeActivity praises = open(complaints, MyPraiseRecodeActivity.class).get();
        row(praises, R.id.tv_content, "The roses look lovely").performClick();
        MyPriseRecodeDetailActivity praise = open(praises, MyPriseRecodeDetailActivity.class).get();
        assertEquals("Gardener Wu", ((TextView) praise.findViewById(R.id.tv_ject)).getText().toString());
        last(praise.findViewById(R.id.llt_repair_img)).performClick();
        Intent play = shadowOf(praise).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/roses.mp4", play.getStringExtra("path"));
    }

    /** Opens "more" on the home page and clicks the menu row of that title. */
    static <T extends Activity> T fromMenu(String title, Class<T> screen) {
        // A menu row is found by its title text. The titles are the same strings the screen shows,
        // so the callers pass them unchanged.
        grantMedia();
        MainActivity main = loginAs("13800000001", "secret1");
        main.findViewById(R.id.tv_ckgd).performClick();
        MenuCategoryListActivity menu = open(main, MenuCategoryListActivity.class).get();
        ViewGroup rows = menu.findViewById(R.id.content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                rows.getChildAt(i).performClick();
                return open(menu, screen).get();
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    /** Sets a date in the date picker the view opens, and confirms it. */
    static void pickDate(View row, int year, int month, int day) {
        row.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePickerDialog` counts months from zero, so a month passed as 3 goes in as 2.
        picker.updateDate(year, month - 1, day);
        // Only the positive button delivers the date to the screen; updating the picker alone
        // changes nothing.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search for a Button with exactly that text. The first match is returned, or null
     * if there is none.
     */
    static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Walks the notice screen, then fills in every field the renovation form needs except dates,
     * members and files.
     */
    static ApplyRenovationActivity fillRenovation() {
        // The check on the notice text confirms the screen shows the fixture's notice.
        RenovationNoteActivity note = fromMenu("装修申请", RenovationNoteActivity.class);
        assertEquals("Work hours are 8:00 to 18:00 on weekdays.", ((TextView) note.findViewById(R.id.tv_content)).getText().toString());
        ((CheckBox) note.findViewById(R.id.remember)).setChecked(true);
        // The agreement box is ticked before submitting, and the apply screen is then expected as
        // the next started screen.
        note.findViewById(R.id.bt_submit).performClick();
        ApplyRenovationActivity apply = open(note, ApplyRenovationActivity.class).get();
        ((EditText) apply.findViewById(R.id.edt_name)).setText("Lin Wei");
        ((EditText) apply.findViewById(R.id.edt_phone)).setText("13800000001");
        // The type dialog is confirmed without changing its selection, which the test below sees
        // stored as `ct1`.
        apply.findViewById(R.id.ll_type).performClick();
        settle();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) apply.findViewById(R.id.tv_company_name)).setText("Bright Homes");
        ((EditText) apply.findViewById(R.id.tv_charge_phone)).setText("13900000009");
        ((EditText) apply.findViewById(R.id.edt_content)).setText("New bathroom tiles");
        return apply;
    }

    /** Adds a member through the add view of that id, with a head photo of these bytes. */
    static void addMember(ApplyRenovationActivity apply, int add, String name, byte[] head) throws IOException {
        // The add view's id is a parameter: the first member goes through one add view and later
        // members through another, which only appears once a member exists.
        apply.findViewById(add).performClick();
        AddRenovationMemberActivity member = open(apply, AddRenovationMemberActivity.class).get();
        ((EditText) member.findViewById(R.id.edt_name)).setText(name);
        ((EditText) member.findViewById(R.id.edt_phone)).setText("13700000001");
        ((EditText) member.findViewById(R.id.edt_identity)).setText("110101199202021234");
        // The head photo is picked from the member screen, so the picker result is answered to
        // that screen, not to the apply screen.
        member.findViewById(R.id.ig_head).performClick();
        LocalMedia face = new LocalMedia(file(name + ".png", head).getPath(), 0, 1, "image/png");
        face.setCompressPath(face.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(face);
        answer(member, PictureSelectorActivity.class, Activity.RESULT_OK, new Intent().putExtra("picture_selection_result", picked));
        // Submitting sets the member screen's result. That result is then handed to the apply
        // screen under the member screen's launch intent.
        member.findViewById(R.id.bt_submit).performClick();
        shadowOf(apply).receiveResult(member.getIntent(), shadowOf(member).getResultCode(), shadowOf(member).getResultIntent());
    }

    /** Adds a file through the add view of that id, choosing it in the file chooser that opens. */
    static void addFile(ApplyRenovationActivity apply, int add, File f) {
        // The chooser is an implicit intent with no component. It is checked by its action, and
        // the answer carries the file as a `file:` URI in the data field.
        apply.findViewById(add).performClick();
        Intent chooser = shadowOf(apply).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(apply).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** The file row of that name on the renovation record's detail. */
    static View fileRow(Activity detail, String name) {
        // Matched by the `tv_file` text of direct children of `ll_file`. The error names the file
        // if no row matches.
        ViewGroup files = detail.findViewById(R.id.ll_file);
        for (int i = 0; i < files.getChildCount(); i++) {
            if (name.equals(text(files.getChildAt(i), R.id.tv_file))) return files.getChildAt(i);
        }
        throw new AssertionError("no file " + name);
    }

    /** Taps the file row's open view and returns the download the app asked the system for. */
    static DownloadManager.Request download(Activity detail, String name) {
        // As on a device, storage is mounted and stays where the app found its download folder first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The public download folder's root is the parent of `Constants.DOWNLOAD_PATH`, so the
        // path the app builds from that constant falls under it.
        ShadowEnvironment.setExternalStoragePublicDirectory(new File(Constants.DOWNLOAD_PATH).getParentFile().toPath());
        fileRow(detail, name).findViewById(R.id.tv_open).performClick();
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        // The newest request recorded by the shadow download manager is the one the tap made.
        return shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
    }

    /**
     * Submits a renovation with two members and two files, checks what each member's upload holds,
     * then downloads one file and opens it.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void applyForRenovationWithTwoMembersAndTwoFilesThenDownloadOne() throws IOException {
        ApplyRenovationActivity apply = fillRenovation();
        pickDate(apply.findViewById(R.id.ll_start_time), 2027, 3, 1);
        pickDate(apply.findViewById(R.id.ll_end_time), 2027, 3, 20);
        byte[] zhouHead = PNG;
        // The second head is one byte longer, so each member's upload can be matched to its own
        // image.
        byte[] maHead = Arrays.copyOf(PNG, PNG.length + 1);
        // Before anything is added, the secondary add views are hidden.
        assertFalse(apply.findViewById(R.id.tv_add_member).isShown() || apply.findViewById(R.id.tv_add_file).isShown());
        addMember(apply, R.id.add_member, "Worker Zhou", zhouHead);
        settle();
        // After the first member is added, the first add view hides and the second add view
        // becomes the way to add more.
        assertFalse(apply.findViewById(R.id.add_member).isShown());
        assertTrue(reachable(apply.findViewById(R.id.tv_add_member)));
        addMember(apply, R.id.tv_add_member, "Worker Ma", maHead);
        // Members are listed in the order they were added, so the second one is at index 1.
        assertEquals("Worker Ma", text(((ViewGroup) apply.findViewById(R.id.ll_add_member)).getChildAt(1), R.id.tv_name));
        addFile(apply, R.id.add_file, file("layout.pdf", new byte[]{1, 2, 3}));
        addFile(apply, R.id.tv_add_file, file("tiles.txt", "white, 30 cm".getBytes()));
        assertEquals(2, ((ViewGroup) apply.findViewById(R.id.ll_add_file)).getChildCount());

        assertTrue(endsForm(apply.findViewById(R.id.bt_submit)));
        apply.findViewById(R.id.bt_submit).performClick();
        settle();
        Map<String, Object> stored = lastRow("renovations");
        assertEquals("New bathroom tiles", stored.get("contentText"));
        assertEquals("r101", stored.get("houseId"));
        assertEquals("ct1", stored.get("companyTypeId"));
        assertEquals("13900000009", stored.get("contractTel"));
        // The picked start date is stored as year, month and day with zero padding, the month
        // already turned back from the picker's zero-based value.
        assertEquals("2027-03-01", stored.get("startTime"));
        List<Object> workers = (List<Object>) stored.get("members");
        byte[][] heads = {zhouHead, maHead};
        for (int i = 0; i < 2; i++) {
            List<Object> own = (List<Object>) ((Map<String, Object>) workers.get(i)).get("memberAttachments");
            assertEquals(1, own.size());
            // Each member's single attachment path is resolved to the uploaded file on the server,
            // and its bytes must equal that member's head image, in the order added.
            assertArrayEquals(heads[i], Files.readAllBytes(server.upload(String.valueOf(((Map<String, Object>) own.get(0)).get("filePath")))));
        }
        // The two added files are stored as two entries of `imagePaths`.
        assertEquals(2, ((List<Object>) stored.get("imagePaths")).size());
        assertTrue(apply.isFinishing());

        MyRenovationRecodeActivity records = fromMenu("装修记录", MyRenovationRecodeActivity.class);
        row(records, R.id.tv_company_name, "Bright Homes").performClick();
        MyRenovationRecodeDetailActivity detail = open(records, MyRenovationRecodeDetailActivity.class).get();
        DownloadManager.Request job = download(detail, "tiles.txt");
        // The system's download manager fetches the file to where the app asked, names the job after it and reports it done.
        try (InputStream in = new URL(shadowOf(job).getUri().toString()).openStream()) {
            // The download is written to the destination the request named, so the app later finds
            // it where it expects.
            Files.copy(in, Paths.get(shadowOf(job).getDestination().getPath()));
        }
        job.setTitle("tiles.txt");
        shadowOf(job).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Notifying this URI is what wakes the detail screen's observer, so it reads the finished
        // job and relabels the row.
        detail.getContentResolver().notifyChange(DownloadManageUtil.CONTENT_URI, null);
        settle();
        assertEquals("打开", text(fileRow(detail, "tiles.txt"), R.id.tv_open));

        // A new detail screen, built after the download, must show the same label. Its
        // `ACTION_VIEW` intent must point at the file whose bytes are the text that was uploaded.
        row(records, R.id.tv_company_name, "Bright Homes").performClick();
        MyRenovationRecodeDetailActivity again = open(records, MyRenovationRecodeDetailActivity.class).get();
        View tiles = fileRow(again, "tiles.txt");
        assertEquals("打开", text(tiles, R.id.tv_open));
        tiles.findViewById(R.id.tv_open).performClick();
        Intent view = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertArrayEquals("white, 30 cm".getBytes(), Files.readAllBytes(Paths.get(view.getData().getPath())));
    }

    @Test
    public void readMyRenovationRecordWithItsMembersAndFiles() throws IOException {
        // Reads a fixture renovation record: the person-in-charge phone, the first member and the
        // first file.
        MyRenovationRecodeActivity records = fromMenu("装修记录", MyRenovationRecodeActivity.class);
        row(records, R.id.tv_company_name, "Bright Homes").performClick();
        MyRenovationRecodeDetailActivity detail = open(records, MyRenovationRecodeDetailActivity.class).get();
        assertEquals("13900000009", ((TextView) detail.findViewById(R.id.tv_person_in_charge_phone)).getText().toString());
        assertEquals("Worker Li", ((TextView) ((ViewGroup) detail.findViewById(R.id.ll_member)).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("plan.pdf", ((TextView) ((ViewGroup) detail.findViewById(R.id.ll_file)).getChildAt(0).findViewById(R.id.tv_file)).getText().toString());
        // The requested URI is fetched directly. ISO-8859-1 maps every byte to one character, so
        // the prefix check works on any file content.
        try (InputStream in = new URL(shadowOf(download(detail, "plan.pdf")).getUri().toString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        }
    }
}
