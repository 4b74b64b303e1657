/*
 * Runs resident validation through the screens. User 2, not yet validated, applies for a room by
 * building, room and role. User 1, already validated, checks their house, door access and a family
 * member's application. Every test writes to shared server tables, so forgetUser2 runs after each
 * one to undo the rows and fields the tests change. applyFor is the common path to the role screen
 * for user 2, and myHouses opens user 1's house list.
 */
package com.dorvivo.ipss_home;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SelectBuildingActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SelectRoomActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SelectUserTypeActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ValidateErrorActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyHouseActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMessageActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMsgActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRelationshipActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PersonInfoActivity;
import com.velvivia.jx_home.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resident validation, my houses and relationships . */
public class ValidationJobsTest extends AppTest {

    /** What the tests add for the not-validated user 2 is taken away again, so user 2 stays not validated for other tests. */
    @After
    public void forgetUser2() {
        // Rows are matched through String.valueOf, so a userId stored as a number or as text is
        // removed either way.
        for (String t : new String[]{"members", "customerApplies", "ownerApplies", "doorCards", "employeeApplies", "messages"}) {
            server.table(t).removeIf(row -> "2".equals(String.valueOf(row.get("userId"))));
        }
        // doorCards is emptied entirely because the door-access test adds a card for user 1, not
        // user 2.
        server.table("doorCards").clear();
        // Approving a2 gives user 3 a member row; that row and user 3's messages are removed.
        server.table("members").removeIf(row -> "3".equals(String.valueOf(row.get("userId"))));
        server.table("messages").removeIf(row -> "3".equals(String.valueOf(row.get("userId"))));
        // Puts back the phone that the no-phone test removes.
        server.find("users", "id", "2").put("phone", "13800000002");
        Map<String, Object> family = server.find("customerApplies", "applyId", "a2");
        // a2 returns to approveStatus 0 and valid 0, so the approval test finds it pending again.
        family.put("approveStatus", 0);
        family.put("valid", 0);
    }

    /** Home → "verify now" → status screen → building → room → role, up to the submit button. */
    private SelectUserTypeActivity applyFor(MainActivity main, String building, String room) {
        main.findViewById(R.id.rv_validate).performClick();
        UserServiceValidateActivity status = next(main, UserServiceValidateActivity.class);
        status.findViewById(R.id.tv_submit).performClick();
        SelectBuildingActivity buildings = next(status, SelectBuildingActivity.class);
        // Rows are found by their text, the community name joined with building and then room:
        // "Garden Court" + "1#" + "102" gives "Garden Court1#102".
        clickText(buildings, "Garden Court" + building);
        SelectRoomActivity rooms = next(buildings, SelectRoomActivity.class);
        clickText(rooms, "Garden Court" + building + room);
        return next(rooms, SelectUserTypeActivity.class);
    }

    @Test
    public void ownerWhosePhoneIsOnTheRoomRecordIsValidatedAndHomeFollows() {
        MainActivity main = loginAs("13800000002", "secret2");
        // User 2 starts unvalidated only because forgetUser2 undid earlier tests.
        assertFalse(MApplication.userIsValidate);
        SelectUserTypeActivity role = applyFor(main, "1#", "102");
        assertEquals("Garden Court1#102", text(role, R.id.tv_name));
        clickText(role, "业主");
        // Phone 13800000002 is on room r102's record, so the owner claim succeeds and a member row
        // with status 1 is stored.
        role.findViewById(R.id.tv_submit).performClick();
        settle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.message_tv)).getText().toString());

        Map<String, Object> member = server.find("members", "roomId", "r102");
        assertEquals("2", member.get("userId"));
        assertEquals("1", member.get("status"));
        // A fresh MainActivity reloads the resident's state, which sets userIsValidate now that
        // the member row exists.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertTrue(MApplication.userIsValidate);
    }

    /** Without a phone the submit asks for one; once it is added on the person page, the same role screen submits. */
    @Test
    public void ownerWithoutAPhoneAddsOneOnThePersonPageThenSubmits() {
        loginAs("13800000002", "secret2");
        // The phone is removed after login, so the role screen is reached with the user's phone
        // missing.
        server.find("users", "id", "2").remove("phone");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.rv_validate).performClick();
        UserServiceValidateActivity status = next(main, UserServiceValidateActivity.class);
        status.findViewById(R.id.tv_submit).performClick();
        SelectBuildingActivity buildings = next(status, SelectBuildingActivity.class);
        clickText(buildings, "Garden Court1#");
        SelectRoomActivity rooms = next(buildings, SelectRoomActivity.class);
        clickText(rooms, "Garden Court1#102");
        // The role screen is built from the intent the room list started. Its controller is kept
        // so it can be paused and resumed later.
        ActivityController<SelectUserTypeActivity> ctl = Robolectric.buildActivity(SelectUserTypeActivity.class, shadowOf(rooms).getNextStartedActivity()).setup();
        SelectUserTypeActivity role = ctl.get();
        settle();
        clickText(role, "业主");
        role.findViewById(R.id.tv_submit).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("请补充个人手机号码", ((TextView) prompt.findViewById(R.id.message_tv)).getText().toString());
        // Confirming the prompt opens the person page instead of submitting.
        prompt.findViewById(R.id.confirm_tv).performClick();
        PersonInfoActivity info = next(role, PersonInfoActivity.class);
        type(info, R.id.tv_phone, "13800000002");
        click(info, R.id.id_over);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Pause and resume bring the same role screen back, so the second submit sees the phone
        // just added.
        ctl.pause().resume();
        settle();
        role.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("提交成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
    }

    /** The verification detail: the message about an application opens that application's detail. */
    @Test
    public void messageAboutTheApplicationOpensItsDetail() {
        MainActivity main = loginAs("13800000002", "secret2");
        SelectUserTypeActivity role = applyFor(main, "1#", "102");
        clickText(role, "业主");
        role.findViewById(R.id.tv_submit).performClick();
        settle();
        // The message about the application is reached through the My tab, then the message types,
        // then the list.
        main.findViewById(R.id.ll_my).performClick();
        settle();
        main.findViewById(R.id.ll_infos).performClick();
        MyMessageActivity types = next(main, MyMessageActivity.class);
        clickText(types, "Validation");
        MyMsgActivity list = next(types, MyMsgActivity.class);
        clickText(list, "Your application for 1#102 was approved");
        UserServiceValidateActivity detail = next(list, UserServiceValidateActivity.class);
        // The detail opened from a message carries type fromMsg and shows that application's
        // house.
        assertEquals("fromMsg", detail.getIntent().getStringExtra("type"));
        assertEquals("1#102", text(detail, R.id.tv_house_name));
    }

    @Test
    public void validatedResidentSeesTheValidatedHouseAndTheRecords() {
        MainActivity main = loginAs("13800000001", "secret1");
        main.findViewById(R.id.ll_my).performClick();
        settle();
        main.findViewById(R.id.tv_verification).performClick();
        UserServiceValidateActivity status = next(main, UserServiceValidateActivity.class);
        assertEquals("1#101", text(status, R.id.tv_house_name));
        // The type line shows the phone's last four digits, 0001 from 13800000001.
        assertEquals("手机尾号0001", text(status, R.id.tv_type));
        assertEquals("添加其他房屋", text(status, R.id.tv_submit));
        // For a validated resident the customer-service line exists but is not shown.
        assertFalse(find(status.getWindow().getDecorView(), "联系客服").isShown());

        // rl_order_room opens the records list, which names the role and the house.
        status.findViewById(R.id.rl_order_room).performClick();
        settle();
        assertNotNull(find(status.findViewById(R.id.content), "业主"));
        assertTrue(reachable(find(status.findViewById(R.id.content), "1#101")));
    }

    @Test
    public void anotherOwnerOnTheRecordLeadsToTheAppealWhichIsStored() {
        MainActivity main = loginAs("13800000002", "secret2");
        SelectUserTypeActivity role = applyFor(main, "2#", "201");
        // Submitting before a role is picked is refused with a toast.
        role.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择身份信息", ShadowToast.getTextOfLatestToast());
        clickText(role, "业主");
        role.findViewById(R.id.tv_submit).performClick();
        settle();
        // Room r201 already has another owner on record, so no member row is made and the appeal
        // screen opens instead.
        assertNull(server.find("members", "roomId", "r201"));
        ValidateErrorActivity appeal = next(role, ValidateErrorActivity.class);
        // The other owner's name and phone appear only in masked form.
        assertTrue(text(appeal, R.id.tv_info).contains("Q**"));
        assertTrue(text(appeal, R.id.tv_info).contains("139****0009"));
        // The appeal phone is filled in from the logged-in user.
        assertEquals("13800000002", text(appeal, R.id.edt_phone));

        ((EditText) appeal.findViewById(R.id.edt_content)).setText("I bought 201 last month");
        appeal.findViewById(R.id.tv_submit).performClick();
        // The real name is required, and without it nothing reaches ownerApplies.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("ownerApplies").isEmpty());

        ((EditText) appeal.findViewById(R.id.edt_name)).setText("Zhao Min");
        appeal.findViewById(R.id.tv_submit).performClick();
        settle();
        Map<String, Object> stored = server.find("ownerApplies", "houseId", "r201");
        assertEquals("Zhao Min", stored.get("realName"));
        assertEquals("I bought 201 last month", stored.get("memo"));
        assertEquals("提交成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
    }
    private MyHouseActivity myHouses() {
        MainActivity main = loginAs("13800000001", "secret1");
        main.findViewById(R.id.ll_my).performClick();
        settle();
        main.findViewById(R.id.rv_owner_house_validate).performClick();
        return next(main, MyHouseActivity.class);
    }

    @Test
    public void myHouseAsksForDoorAccessThenBecomesTheCurrentHouse() {
        MyHouseActivity houses = myHouses();
        // Before applying, the house shows door access as not opened.
        assertTrue(reachable(find(houses.findViewById(R.id.content), "门禁未开通")));
        clickText(houses, "开通门禁");
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The door card is stored for user 1, house r101 and its building b1.
        Map<String, Object> card = server.find("doorCards", "houseId", "r101");
        assertEquals("1", String.valueOf(card.get("userId")));
        assertEquals("b1", card.get("buildingId"));
        // After applying, the status button is hidden and the pending line is shown.
        assertEquals(View.GONE, houses.findViewById(R.id.content).findViewById(R.id.tv_status).getVisibility());
        assertTrue(reachable(find(houses.findViewById(R.id.content), "门禁正在审核中，请耐心等待")));

        // Picking the house closes the list and stores it in shared preferences as the current
        // selection, as JSON containing houseId r101.
        clickText(houses, "Garden Court1#101");
        assertTrue(houses.isFinishing());
        assertTrue(MApplication.sharedPreferences.getString("sp_currentSelectCommunityString", "").contains("\"houseId\":\"r101\""));
    }

    @Test
    public void ownerApprovesAFamilyMemberButARefusalNeedsAReason() {
        MyHouseActivity houses = myHouses();
        houses.findViewById(R.id.id_over).performClick();
        MyRelationshipActivity relations = next(houses, MyRelationshipActivity.class);
        // Sun Li is a family applicant, so the tenant tab does not list her and the family tab
        // does.
        clickText(relations, "租客");
        assertNull(find(relations.findViewById(R.id.content), "Sun Li"));
        clickText(relations, "家人");
        assertNotNull(find(relations.findViewById(R.id.content), "Sun Li"));
        clickText(relations, "审核");
        Dialog audit = ShadowDialog.getLatestDialog();
        // tv_cancel refuses. With no reason typed it is rejected by a toast, and a2 stays at
        // approveStatus 0.
        audit.findViewById(R.id.tv_cancel).performClick();
        assertEquals("请输入不通过理由", ShadowToast.getTextOfLatestToast());
        assertEquals("0", String.valueOf(server.find("customerApplies", "applyId", "a2").get("approveStatus")));

        // tv_confirm approves. The relation then offers unbinding, and user 3 becomes a member of
        // r101 with status 1.
        audit.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(relations.findViewById(R.id.content), "解绑关系"));
        Map<String, Object> member = server.find("members", "userId", "3");
        assertEquals("r101", member.get("roomId"));
        assertEquals("1", member.get("status"));
    }
}
