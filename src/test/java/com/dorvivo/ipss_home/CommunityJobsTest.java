package com.dorvivo.ipss_home;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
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
    @Test
    public void aTopicsDetailTakesACommentAndAReplyToANeighbour() {
        NegihbhoodActivity hood = openNeighbourhood();
        row(hood.findViewById(R.id.content), 0).performClick();
        TopicDetailActivity detail = next(hood, TopicDetailActivity.class);
        assertEquals("Lost cat", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup comments = detail.findViewById(R.id.ll_comment);
        assertEquals("Seen it by the gate", text(row(comments, 0), R.id.tv_content));

        detail.findViewById(R.id.ll_evaluate).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        box.findViewById(R.id.comment_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.comment_content_edt)).setText("Thanks all");
        box.findViewById(R.id.comment_btn).performClick();
        settle();
        assertEquals("Thanks all", text(row(comments, comments.getChildCount() - 1), R.id.tv_content));

        row(comments, 0).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        assertEquals("回复Zhao Min的评论", ((EditText) reply.findViewById(R.id.comment_content_edt)).getHint().toString());
        ((EditText) reply.findViewById(R.id.comment_content_edt)).setText("Which gate?");
        reply.findViewById(R.id.comment_btn).performClick();
        settle();
        Map<String, Object> stored = server.table("topicComments").get(server.table("topicComments").size() - 1);
        assertEquals("k1", stored.get("replyToCommentId"));
        assertEquals("1", stored.get("creatorId"));
    }
}
