package com.dorvivo.ipss_home;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.NegihbhoodActivity;
import com.velvivia.jx_home.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of the community area: topics, circles, announcements, steward, finance. */
public class CommunityJobsTest extends AppTest {

    /** Home → 邻里圈: the topic page of the neighbourhood screen. */
    private static NegihbhoodActivity openNeighbourhood() {
        MainActivity main = loginAs("13800000001", "secret1");
        main.findViewById(R.id.tv_llq).performClick();
        return next(main, NegihbhoodActivity.class);
    }

    private static View row(View content, int i) {
        return ((ViewGroup) content).getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void topicsOfTheFirstCategoryShowAndCanBeLikedAndReported() {
        NegihbhoodActivity hood = openNeighbourhood();
        View content = hood.findViewById(R.id.content);
        assertEquals(1, ((ViewGroup) content).getChildCount());
        assertEquals("Lost cat", text(row(content, 0), R.id.tv_title));

        row(content, 0).findViewById(R.id.ll_praise).performClick();
        settle();
        assertEquals("1", String.valueOf(server.table("topicLikes").size()));
        assertEquals("1", text(row(content, 0), R.id.tv_praise_num));

        row(content, 0).findViewById(R.id.ll_report).performClick();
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
}
