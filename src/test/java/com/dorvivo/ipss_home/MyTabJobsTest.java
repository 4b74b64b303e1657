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
import com.dorvivo.ipss_home.classes.module.main.activity.SendMessagesActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.EnergyDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.FeedBackActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMessageActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMsgActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.SettingActivity;
import com.velvivia.jx_home.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTabJobsTest extends AppTest {

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in as the validated resident and opens the "my" tab. */
    private static MainActivity myTab() {
        MainActivity main = loginAs("13800000001", "secret1");
        click(main, R.id.ll_my);
        return main;
    }

    /** Home → "my" tab → the row with the given id → the screen it opens. */
    private static <T extends Activity> T fromMyTab(int row, Class<T> screen) {
        MainActivity main = myTab();
        click(main, row);
        return next(main, screen);
    }

    /** The rows a screen drew into its list container. */
    private static ViewGroup rows(Activity a) {
        return (ViewGroup) a.findViewById(R.id.content);
    }

    private static void clickDialogButton(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.getWindow().getDecorView(), label);
        settle();
    }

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

    private static int count(String table, String field, Object value) {
        int n = 0;
        for (Map<String, Object> row : server.table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) n++;
        }
        return n;
    }

    @Test
    public void myTabShowsMeAndItsRowsOpenTheirScreens() {
        MainActivity main = myTab();
        assertEquals("Lin Wei", text(main, R.id.tv_name));
        assertEquals("积分:120", text(main, R.id.tv_type));
        click(main, R.id.ll_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.ll_feedback);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.iv_sign);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messagesOfATypeCanAllBeMarkedRead() {
        MyMessageActivity types = fromMyTab(R.id.ll_infos, MyMessageActivity.class);
        assertEquals(2, rows(types).getChildCount());
        View fees = rows(types).getChildAt(0);
        assertEquals("Property fees", ((TextView) fees.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2", ((TextView) fees.findViewById(R.id.tv_unread)).getText().toString());
        fees.performClick();
        MyMsgActivity list = next(types, MyMsgActivity.class);
        assertEquals(2, rows(list).getChildCount());
        click(list, R.id.id_over);
        clickDialogButton("确定");
        assertEquals("true", server.find("messages", "id", "msg1").get("readed"));
        assertEquals("true", server.find("messages", "id", "msg2").get("readed"));
        assertEquals(View.GONE, list.findViewById(R.id.id_over).getVisibility());
    }

    @Test
    public void pointsHistoryShowsWhatIEarnedInThePeriod() {
        EnergyDetailActivity points = fromMyTab(R.id.tv_type, EnergyDetailActivity.class);
        assertEquals("120", text(points, R.id.tv_energy_value));
        assertEquals(2, rows(points).getChildCount());
        ((TextView) points.findViewById(R.id.start_time)).setText("2026-11-05");
        ((TextView) points.findViewById(R.id.end_time)).setText("2026-11-30");
        click(points, R.id.search);
        assertEquals(1, rows(points).getChildCount());
        assertEquals("此期间总获得130.0积分", text(points, R.id.tv_month_value));
    }

    @Test
    public void pointsPeriodEndingBeforeItStartsIsRefused() {
        EnergyDetailActivity points = fromMyTab(R.id.tv_type, EnergyDetailActivity.class);
        ((TextView) points.findViewById(R.id.start_time)).setText("2026-11-30");
        ((TextView) points.findViewById(R.id.end_time)).setText("2026-11-01");
        click(points, R.id.search);
        assertEquals("start is after end", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsStored() {
        FeedBackActivity feedback = fromMyTab(R.id.ll_feedback, FeedBackActivity.class);
        type(feedback, R.id.edt_content, "The lift in block 1 is slow");
        click(feedback, R.id.bt_submit);
        assertEquals(1, count("suggestions", "content", "The lift in block 1 is slow"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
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
        type(invite, R.id.edt_phone, "139 0000 0201");
        click(invite, R.id.bt_invite);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("invitations", "phoneNum", "13900000201"));
    }

    @Test
    public void inviteWithABadNumberIsRefused() {
        SendMessagesActivity invite = fromMyTab(R.id.ll_share_app, SendMessagesActivity.class);
        type(invite, R.id.edt_phone, "12345");
        click(invite, R.id.bt_invite);
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("invitations", "phoneNum", "12345"));
    }
}
