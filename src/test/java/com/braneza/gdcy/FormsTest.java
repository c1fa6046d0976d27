/*
 * Exercises the app's input screens one at a time under Robolectric, each test on a newly
 * registered user whose session key the screens and the ask helper share through the "userInfo"
 * preferences. Forms are filled with type, choose and picture. Validation is checked with expect,
 * which clicks the submit control and compares the toast it raises. Results are then read back
 * from the stub server through ask, a direct form POST with the same session key, and screens that
 * return results are driven by handing their result code and intent to the caller's shadow.
 */
package com.braneza.gdcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braneza.BeeFramework.view.AppraisalDialog;
import com.braneza.gdcy.Area_s.CascadingMenuView;
import com.braneza.gdcy.activity.Area_show;
import com.braneza.gdcy.activity.Edit_Events;
import com.braneza.gdcy.activity.Edit_Partner;
import com.braneza.gdcy.activity.Index;
import com.braneza.gdcy.activity.Login;
import com.braneza.gdcy.activity.My_Events;
import com.braneza.gdcy.activity.My_Project;
import com.braneza.gdcy.activity.My_info1;
import com.braneza.gdcy.activity.My_info2;
import com.braneza.gdcy.activity.My_info3;
import com.braneza.gdcy.activity.Partner;
import com.braneza.gdcy.activity.Send_Events;
import com.braneza.gdcy.activity.WheelView;
import com.braneza.gdcy.activity.act_Details;
import com.braneza.gdcy.activity.feedback;
import com.braneza.gdcy.model.RegModel;
import com.my.multi_image_selector.MultiImageSelectorActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The forms: projects, activities, profiles, feedback and the two pickers. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends ServerTest {

	/**
	 * The counter is static, so it keeps counting across the per-test instances and each
	 * registration in a run gets a new phone number.
	 */
	private static int phones = 0;
	/** The "userInfo" preferences of the user registered last. */
	private SharedPreferences me;

	/** Registers a new user, whose session the screens then use. */
	@Before
	public void register() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final RegModel reg = new RegModel(a);
		// The phone is 1350301 followed by the counter padded to four digits. For example, the
		// first call gives 13503010001.
		reg.up(String.format("1350301%04d", ++phones), "pw", "小林");
		await(() -> reg.Status != null);
		// This is the same file the app keeps the session in, so ask sends whatever key the app
		// holds at that moment, including one the app has just cleared.
		me = a.getSharedPreferences("userInfo", 0);
	}

	// ---- projects ----

	@Test
	public void publishingAProjectChecksEachFieldInTurnThenStoresItWithItsLogo() throws Exception {
		Partner p = open(Partner.class, new Intent().putExtra("title", "发布项目"));
		assertEquals("发布项目", text(p, R.id.h_title));
		assertEquals("确认发布", text(p, R.id.ok));
		// Fields are checked top to bottom and only the first failing one is reported, so each fix
		// brings up the next message.
		expect(p, R.id.ok, "项目名称长度超过30个字符,或为空.");
		// 31 characters, one over the limit, gets the same refusal as an empty name.
		type(p, R.id.p_name, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
		expect(p, R.id.ok, "项目名称长度超过30个字符,或为空.");
		type(p, R.id.p_name, "云端农场");
		expect(p, R.id.ok, "联系人名长度超过20个字符,或为空.");
		type(p, R.id.contact, "林先生");
		// Ten digits is refused; the eleven-digit number below passes.
		type(p, R.id.tel, "1380000000");
		expect(p, R.id.ok, "手机号码不能为空或不合法.");
		type(p, R.id.tel, "13800000000");
		expect(p, R.id.ok, "邮箱长度超过60个字符,或为空.");
		type(p, R.id.email, "lin@example.com");
		expect(p, R.id.ok, "项目描述长度超过200个字符,或为空.");
		type(p, R.id.content, "把农场搬上云端");
		expect(p, R.id.ok, "项目优势长度超过200个字符,或为空.");
		type(p, R.id.benefits, "成本低");
		expect(p, R.id.ok, "所属地区不能为空.");
		choose(p, R.id.rel2, 1);
		expect(p, R.id.ok, "所属领域不能为空.");
		// Ticking items 0 and 2 stores field ids 1 and 3, each id one above its index. The names
		// are shown with a trailing space and joined by commas.
		choose(p, R.id.rel3, 0, 2);
		assertEquals("互联网 ,电子商务 ", text(p, R.id.field));
		expect(p, R.id.ok, "期望融资不能为空.");
		choose(p, R.id.rel_quota, 2);
		expect(p, R.id.ok, "项目进度不能为空.");
		choose(p, R.id.relprogress, 1);
		// The logo upload confirms with its own toast before the form is sent.
		picture(p, R.id.pic, 300, () -> "项目图片上传成功.".equals(ShadowToast.getTextOfLatestToast()));

		p.findViewById(R.id.ok).performClick();
		await(p::isFinishing);
		assertEquals("项目发布成功.", ShadowToast.getTextOfLatestToast());
		// The checks read what the server stored for the user's project, not what the screen
		// shows.
		JSONObject saved = ask("/project/info", "project_id", myProjectId()).getJSONObject("data");
		assertEquals("云端农场", saved.getString("project_name"));
		assertEquals("深圳", saved.getString("city"));
		assertEquals("1,3", saved.getString("project_field_ids"));
		assertEquals("50万", saved.getString("project_money"));
		assertEquals("项目融资", saved.getString("project_progress"));
		assertEquals("13800000000", saved.getString("project_tel"));
		// An uploaded logo is served from the server's /files/ path.
		assertTrue(saved.getString("project_logo").startsWith(server() + "/files/"));
	}

	@Test
	public void aContestEntryShowsTheContestTextAndClosesOnlyOnConfirm() throws Exception {
		Index index = index(R.id.tab_venture);
		// Fragment 1 is the screen behind tab_venture, and its mec7 control opens My_Project.
		index.fragments.get(1).getView().findViewById(R.id.mec7).performClick();
		My_Project mine = open(My_Project.class, shadowOf(index).getNextStartedActivity());
		assertEquals("我的项目", text(mine, R.id.h_title));
		assertEquals("大赛报名", text(mine, R.id.right));
		mine.findViewById(R.id.right).performClick();
		Partner p = open(Partner.class, shadowOf(mine).getNextStartedActivity());
		assertEquals("确认报名", text(p, R.id.ok));
		type(p, R.id.p_name, "参赛项目");
		type(p, R.id.contact, "林先生");
		type(p, R.id.tel, "13800000000");
		type(p, R.id.email, "lin@example.com");
		type(p, R.id.content, "介绍");
		type(p, R.id.benefits, "优势");
		choose(p, R.id.rel2, 0);
		choose(p, R.id.rel3, 5);
		choose(p, R.id.rel_quota, 0);
		choose(p, R.id.relprogress, 0);
		p.findViewById(R.id.ok).performClick();
		// Success shows a dialog with the contest text from /match_name instead of finishing.
		await(() -> "报名创业大赛报名提交成功.".equals(ShadowToast.getTextOfLatestToast()));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ask("/match_name").getJSONObject("data").getString("content"), shadowOf(d).getMessage().toString());
		assertFalse(shadowOf(d).isCancelable());
		assertFalse(p.isFinishing());
		// Only the positive button closes the form. Idling the looper runs the finish it triggers.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(p.isFinishing());
		// The server now marks the user as entered.
		assertEquals("1", ask("/user/info").getJSONObject("data").getString("is_match"));
		// opened with no title, the form is the contest's
		Partner untitled = open(Partner.class, new Intent().putExtra("is_match", "1"));
		assertEquals("创业大赛报名", text(untitled, R.id.h_title));
		assertEquals("确认报名", text(untitled, R.id.ok));
	}

	@Test
	public void editingMyProjectStartsFromTheStoredOneAndSavesTheChanges() throws Exception {
		// Seeds a project directly on the server, with fields 1 and 8 and a logo URL, so the edit
		// form has stored values to load.
		ask("/project/add", "project_name", "旧项目", "project_logo", "http://127.0.0.1:1/logo.jpg", "project_contact", "林先生",
				"tel", "13800000000", "project_email", "lin@example.com", "city", "珠海", "project_field", "1,8",
				"benefits", "优势", "show_investment_quota_id", "50万", "progress", "项目洽谈", "project_intro", "介绍", "is_match", "0");
		String id = myProjectId();
		final Edit_Partner e = open(Edit_Partner.class, new Intent().putExtra("project_id", id));
		// The stored values arrive from the server after the screen opens.
		await(() -> text(e, R.id.p_name).equals("旧项目"));
		assertEquals("珠海", text(e, R.id.city));
		// The stored ids 1,8 show as names joined by a bare comma, unlike the spaced list the
		// publish form builds from its picks.
		assertEquals("互联网,金融服务", text(e, R.id.field));
		assertEquals("50万", text(e, R.id.investment_quota));
		assertEquals("项目洽谈", text(e, R.id.progress));
		type(e, R.id.tel, "");
		expect(e, R.id.ok, "联系电话不能为空.");
		// Unlike the publish form, any number will do here.
		type(e, R.id.tel, "020-8888");
		type(e, R.id.p_name, "新项目");
		choose(e, R.id.rel_quota, 4);
		e.findViewById(R.id.ok).performClick();
		await(() -> "项目编辑成功.".equals(ShadowToast.getTextOfLatestToast()));
		// The edit form stays open after saving.
		assertFalse(e.isFinishing());
		JSONObject saved = ask("/project/info", "project_id", id).getJSONObject("data");
		assertEquals("新项目", saved.getString("project_name"));
		assertEquals("020-8888", saved.getString("project_tel"));
		assertEquals("200万", saved.getString("project_money"));
		// Values left untouched, such as the fields and the logo, are sent back unchanged.
		assertEquals("1,8", saved.getString("project_field_ids"));
		assertEquals("http://127.0.0.1:1/logo.jpg", saved.getString("project_logo"));
	}

	// ---- activities ----

	@Test
	public void publishingAnActivityFromMyEventsReturns110AndTheListShowsIt() throws Exception {
		// The stored role is set before My_Events opens.
		me.edit().putString("user_type", "3").commit();
		My_Events list = open(My_Events.class, new Intent());
		final ListView rows = (ListView) list.findViewById(R.id.xlistView);
		await(() -> rows.getAdapter() != null);
		list.findViewById(R.id.right).performClick();
		ShadowActivity.IntentForResult go = shadowOf(list).getNextStartedActivityForResult();
		// Send_Events is opened with the exact intent My_Events started for a result, so its
		// result can be handed back.
		final Send_Events s = open(Send_Events.class, go.intent);
		assertEquals("发布活动", text(s, R.id.h_title));
		expect(s, R.id.right, "活动名称长度超过30个字符,或为空.");
		type(s, R.id.activity_name, "创业沙龙");
		type(s, R.id.activity_tel, "020-1234");
		type(s, R.id.activity_content, "聊聊创业");
		type(s, R.id.activity_company, "孵化园");
		choose(s, R.id.rel2, 16);
		type(s, R.id.activity_count, "50");
		expect(s, R.id.right, "活动时间不能为空.");
		s.findViewById(R.id.rel4).performClick();
		AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择时间", shadowOf(time).getTitle().toString());
		int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min};
		int[] values = {2030, 5, 1, 14, 5};
		// Each wheel is set directly, and the confirm writes the time zero-padded. For example,
		// month 5 and minute 5 give 2030-05-01 14:05.
		for (int i = 0; i < ids.length; i++) ((WheelView) time.findViewById(ids[i])).setValue(values[i]);
		time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2030-05-01 14:05", text(s, R.id.activity_time));
		type(s, R.id.activity_address, "松山湖");
		picture(s, R.id.pic, 300, () -> "活动图片上传成功.".equals(ShadowToast.getTextOfLatestToast()));

		s.findViewById(R.id.right).performClick();
		await(s::isFinishing);
		assertEquals("活动提交成功.", ShadowToast.getTextOfLatestToast());
		assertEquals(110, shadowOf(s).getResultCode());
		// Handing the 110 result back makes My_Events reload its list.
		shadowOf(list).receiveResult(go.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		// The count of 3 includes the list's header and footer rows around the single activity.
		await(() -> rows.getAdapter().getCount() == 3);
		// type 1 lists the activities the user published. type 2, used in the sign-up test, lists
		// those the user signed up for.
		String id = ask("/user/activity_list", "type", "1").getJSONArray("data").getJSONObject(0).getString("id");
		JSONObject saved = ask("/activity/info", "activity_id", id).getJSONObject("data");
		assertEquals("创业沙龙", saved.getString("name"));
		assertEquals("东莞", saved.getString("city"));
		assertEquals("2030-05-01 14:05", saved.getString("time"));
		assertTrue(saved.getString("pic").startsWith(server() + "/files/"));
	}

	@Test
	public void editingMyActivityStartsFromTheStoredOneAndSavesTheChanges() throws Exception {
		String id = newActivity("旧活动");
		My_Events list = open(My_Events.class, new Intent());
		final ListView rows = (ListView) list.findViewById(R.id.xlistView);
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		// Position 1 is the first activity, just past the header row.
		rows.performItemClick(null, 1, 0);
		ShadowActivity.IntentForResult go = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(id, go.intent.getStringExtra("activity_id"));
		final Edit_Events e = open(Edit_Events.class, go.intent);
		await(() -> text(e, R.id.activity_name).equals("旧活动"));
		assertEquals("2030-05-01 14:00", text(e, R.id.activity_time));
		assertEquals("广州", text(e, R.id.city));
		type(e, R.id.activity_address, "");
		expect(e, R.id.right, "活动地点不能为空.");
		type(e, R.id.activity_address, "琶洲");
		type(e, R.id.activity_name, "新活动");
		e.findViewById(R.id.right).performClick();
		await(() -> "活动编辑成功.".equals(ShadowToast.getTextOfLatestToast()));
		// Like the project editor, this form stays open after saving.
		assertFalse(e.isFinishing());
		// Forwarding the editor's result makes the list reload and show the new name.
		shadowOf(list).receiveResult(go.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		await(() -> ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_title))
				.getText().toString().equals("新活动"));
		JSONObject saved = ask("/activity/info", "activity_id", id).getJSONObject("data");
		assertEquals("新活动", saved.getString("name"));
		assertEquals("琶洲", saved.getString("address"));
		assertEquals("2030-05-01 14:00", saved.getString("time"));
	}

	@Test
	public void anActivityShowsItsDetailsAndTakesMySignUpOnce() throws Exception {
		String id = newActivity("路演日");
		// A second registration makes another user the one signing up for the first user's
		// activity.
		register();
		final act_Details d = open(act_Details.class, new Intent().putExtra("activity_id", id));
		await(() -> text(d, R.id.activity_name).equals("路演日"));
		assertEquals("活动时间：2030-05-01 14:00", text(d, R.id.activity_time));
		assertEquals("已报名：0人", text(d, R.id.reg_count));
		assertEquals("我要报名", text(d, R.id.reg));
		d.findViewById(R.id.reg).performClick();
		// After signing up, the button reads as done and is disabled, so a second tap cannot sign
		// up again.
		await(() -> text(d, R.id.reg).equals("已报名"));
		assertFalse(d.findViewById(R.id.reg).isEnabled());
		assertEquals("已报名：1人", text(d, R.id.reg_count));
		assertEquals(id, ask("/user/activity_list", "type", "2").getJSONArray("data").getJSONObject(0).getString("id"));
	}

	// ---- profiles ----

	@Test
	public void anEntrepreneurFillsInTheResumeAndTheLastAvatarChosenIsSaved() throws Exception {
		final My_info1 m = open(My_info1.class, new Intent());
		await(() -> text(m, R.id.uname).equals("小林"));
		// Each time, the first missing field is the one named.
		expect(m, R.id.right, "所在城市不能为空");
		choose(m, R.id.rel3, 4);
		expect(m, R.id.right, "性别不能为空");
		choose(m, R.id.rel2, 1);
		type(m, R.id.email, "lin@example.com");
		type(m, R.id.company, "云端农场");
		type(m, R.id.job, "创始人");
		expect(m, R.id.right, "技能擅长不能为空");
		// Skills at indices 0 and 3 are saved as ids 1,4.
		choose(m, R.id.rel5, 0, 3);
		type(m, R.id.content, "种地的程序员");
		choose(m, R.id.rel51, 1);
		// Two pictures are picked in a row, and only the second should remain as the avatar.
		// Passing null waits for each upload's progress dialog to close.
		picture(m, R.id.mec, 300, null);
		picture(m, R.id.mec, 100, null);

		m.findViewById(R.id.right).performClick();
		await(m::isFinishing);
		assertEquals("履历更新成功.", ShadowToast.getTextOfLatestToast());
		JSONObject u = ask("/user/info").getJSONObject("data");
		assertEquals("佛山", u.getString("city"));
		assertEquals("2", u.getString("sex"));
		assertEquals("1,4", u.getString("skills"));
		assertEquals("1", u.getString("is_partner"));
		// Saving this form stores role 1.
		assertEquals("1", u.getString("user_type"));
		// The second picture (100 px, halved on decoding) is the avatar, not the first (300 px).
		assertEquals(50, ImageIO.read(new ByteArrayInputStream(fetch(u.getString("pic")))).getWidth());
	}

	@Test
	public void anInvestorsProfileStartsFromTheStoredOneAndSavesTheChanges() throws Exception {
		// Seeds a stored profile with role 2 on the server, so the form opens already filled in.
		ask("/user/edit_info", "pic", "", "name", "投资人甲", "sex", "1", "city", "广州", "investment_field", "1,8",
				"investment_quota", "100万以下", "investment_stage", "已有用户 ", "investment_case", "某案例",
				"investment_project", "某项目", "email", "a@b.cn", "company", "某基金", "job", "合伙人", "content", "简介",
				"user_type", "2");
		final My_info2 m = open(My_info2.class, new Intent());
		await(() -> text(m, R.id.uname).equals("投资人甲"));
		assertEquals("男", text(m, R.id.sex));
		assertEquals("互联网,金融服务", text(m, R.id.investment_field));
		assertEquals("100万以下", text(m, R.id.investment_quota));
		assertEquals("某案例", text(m, R.id.investment_case));
		// Indices 0 and 4 of the stage list are ticked. The screen puts a space after each name,
		// while the server's stored text drops the last one.
		choose(m, R.id.rel_t4, 0, 4);
		assertEquals("创意阶段 ,成熟阶段 ", text(m, R.id.investment_stage));
		// Index 3 of the amount list is saved as the amount text checked below.
		choose(m, R.id.rel_t3, 3);
		picture(m, R.id.mec, 300, null);
		picture(m, R.id.mec, 100, null);
		m.findViewById(R.id.right).performClick();
		await(m::isFinishing);
		assertEquals("履历更新成功.", ShadowToast.getTextOfLatestToast());
		JSONObject u = ask("/user/info").getJSONObject("data");
		assertEquals(50, ImageIO.read(new ByteArrayInputStream(fetch(u.getString("pic")))).getWidth());
		assertEquals("1,8", u.getString("investment_field"));
		assertEquals("500万以下", u.getString("investment_quota_str"));
		assertEquals("创意阶段 ,成熟阶段", u.getString("investment_stage_str"));
		assertEquals("某项目", u.getString("investment_project"));
		assertEquals("2", u.getString("user_type"));
		// the saved role is the stored one: 我的履历 opens this form without the role question
		Index index = index(R.id.tab_my);
		// Fragment 3 is the screen behind tab_my, and its mec1 control opens the form for the
		// stored role.
		index.fragments.get(3).getView().findViewById(R.id.mec1).performClick();
		assertEquals(My_info2.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTutorFillsInTheProfileWithTheFieldsOfferedByTheServer() throws Exception {
		final My_info3 m = open(My_info3.class, new Intent());
		await(() -> text(m, R.id.uname).equals("小林"));
		choose(m, R.id.rel3, 0);
		expect(m, R.id.right, "性别不能为空");
		choose(m, R.id.rel2, 0);
		type(m, R.id.email, "lin@example.com");
		type(m, R.id.company, "某大学");
		type(m, R.id.job, "教授");
		type(m, R.id.content, "带创业团队");
		// Indices 1 and 6 of the list the server offers are saved as ids 2 and 7.
		choose(m, R.id.rel_t2, 1, 6);
		assertEquals("移动互联网 ,智能硬件 ", text(m, R.id.investment_field));
		picture(m, R.id.mec, 300, null);
		picture(m, R.id.mec, 100, null);
		m.findViewById(R.id.right).performClick();
		await(m::isFinishing);
		assertEquals("履历更新成功.", ShadowToast.getTextOfLatestToast());
		JSONObject u = ask("/user/info").getJSONObject("data");
		assertEquals("2,7", u.getString("investment_field"));
		assertEquals("3", u.getString("user_type"));
		assertEquals("教授", u.getString("job"));
		assertEquals(50, ImageIO.read(new ByteArrayInputStream(fetch(u.getString("pic")))).getWidth());

		// reopened with the stored fields, confirmed with none ticked: none are saved
		final My_info3 again = open(My_info3.class, new Intent());
		await(() -> text(again, R.id.investment_field).equals("移动互联网,智能硬件"));
		// choose with no items clicks the row and confirms right away.
		choose(again, R.id.rel_t2);
		again.findViewById(R.id.right).performClick();
		await(again::isFinishing);
		assertEquals("", ask("/user/info").getJSONObject("data").getString("investment_field"));
	}

	// ---- feedback ----

	@Test
	public void feedbackIsCheckedForLengthThenSent() {
		final feedback f = open(feedback.class, new Intent());
		expect(f, R.id.right, "抱歉！反馈内容不可为空或大于200字.");
		// 201 copies of one character, one over the 200 limit.
		type(f, R.id.content, new String(new char[201]).replace('\0', '长'));
		expect(f, R.id.right, "抱歉！反馈内容不可为空或大于200字.");
		type(f, R.id.content, "很好用");
		f.findViewById(R.id.right).performClick();
		await(f::isFinishing);
		assertEquals("意见提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLostSessionOrAMissingRecordIsToldAndTheFormStaysOpen() {
		// A key the server does not know makes the send fail as an expired session.
		me.edit().putString("user_key", "gone").commit();
		final feedback f = open(feedback.class, new Intent());
		type(f, R.id.content, "很好用");
		f.findViewById(R.id.right).performClick();
		await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(f.isFinishing());
		// The app clears the stored key and starts Login, yet leaves the form open.
		assertEquals("", me.getString("user_key", ""));
		assertEquals(Login.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());

		// A new user gives a valid session again for the second half.
		register();
		// An id with no project behind it: the editor shows the server's text and fills in
		// nothing.
		Edit_Partner e = open(Edit_Partner.class, new Intent().putExtra("project_id", "999999"));
		await(() -> "项目不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(e, R.id.p_name));
	}

	// ---- the pickers ----

	@Test
	public void anotherCityIsTypedInAppraisalDialogAndFillsTheForm() {
		Partner p = open(Partner.class, new Intent().putExtra("title", "发布项目"));
		// Item 21 of the city list opens a free-text entry screen for a result, with request code
		// 123.
		choose(p, R.id.rel2, 21);
		ShadowActivity.IntentForResult go = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(AppraisalDialog.class.getName(), go.intent.getComponent().getClassName());
		assertEquals(123, go.requestCode);
		AppraisalDialog d = open(AppraisalDialog.class, go.intent);
		ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		// Child 1 confirms; with child 0 still empty, the screen stays open.
		root.getChildAt(1).performClick();
		assertFalse(d.isFinishing());
		((TextView) root.getChildAt(0)).setText("阳春");
		root.getChildAt(1).performClick();
		assertTrue(d.isFinishing());
		// The typed city comes back with result code 1234 and fills the form's city.
		assertEquals(1234, shadowOf(d).getResultCode());
		shadowOf(p).receiveResult(go.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals("阳春", text(p, R.id.city));
	}

	@Test
	public void areaShowReturnsThePickedDistrictOrAllCities() {
		ActivityController<Area_show> c = Robolectric.buildActivity(Area_show.class, new Intent()).setup();
		// Without has_all, the right-hand control is hidden.
		assertEquals(View.GONE, c.get().findViewById(R.id.right).getVisibility());
		// The menu popup opens when the window gains focus.
		c.windowFocusChanged(true);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// focus that comes back, as after the screen was off, keeps the menu open
		c.windowFocusChanged(true);
		assertTrue(pop.isShowing());
		CascadingMenuView menu = (CascadingMenuView) pop.getContentView();
		// Child 0 lists the cities and child 1 the districts of the tapped city.
		ListView cities = (ListView) menu.getChildAt(0), districts = (ListView) menu.getChildAt(1);
		assertEquals("广州", cities.getAdapter().getItem(0));
		shadowOf(cities).performItemClick(0);
		assertEquals("天河区", districts.getAdapter().getItem(3));
		// Picking a district finishes the screen at once, returning result code 101 with the
		// district's name under "area".
		shadowOf(districts).performItemClick(3);
		assertTrue(c.get().isFinishing());
		assertEquals(101, shadowOf(c.get()).getResultCode());
		assertEquals("天河区", shadowOf(c.get()).getResultIntent().getStringExtra("area"));

		Area_show all = open(Area_show.class, new Intent().putExtra("has_all", "1"));
		// With has_all set, the right-hand control returns a city-level label under the same code
		// instead of a district.
		all.findViewById(R.id.right).performClick();
		assertEquals(101, shadowOf(all).getResultCode());
		assertEquals("所在城市", shadowOf(all).getResultIntent().getStringExtra("area"));
	}

	// ---- helpers ----

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs create, start and resume, so the views exist on return.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Clicks the button and expects the toast. */
	private static void expect(Activity a, int button, String toast) {
		// The reset stops a stale toast from an earlier step from passing the check. If the click
		// raises no toast, the latest text is null and the check fails.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Taps the row and picks items in the choice dialog it opens (after a request, for /field and
	 * /skill); several items are ticked in a multi-choice dialog and confirmed.
	 */
	private static void choose(Activity a, int row, int... items) {
		// Kept so the wait ends only on a dialog opened by this click.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(row).performClick();
		await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// A ProgressDialog is an AlertDialog too, and excluding it skips the one shown while
			// the choices load.
			return d != before && !(d instanceof ProgressDialog) && d.isShowing();
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		for (int i : items) shadowOf(d).clickOnItem(i);
		// A positive button means the dialog needs a confirm. Without one, the item click alone
		// completes the choice.
		if (d.getButton(AlertDialog.BUTTON_POSITIVE) != null) d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted, such as filling the form's text, before the test reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Picks a size x size picture, hands back the crop as the device's crop app does (it writes
	 * over the file it was given) and waits until the upload is answered (uploaded, or its progress
	 * dialog closed).
	 */
	private static void picture(Activity a, int view, int size, BooleanSupplier uploaded) throws IOException {
		a.findViewById(view).performClick();
		ShadowActivity s = shadowOf(a);
		Intent pick = s.getNextStartedActivity();
		assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
		File chosen = File.createTempFile("chosen", ".jpg");
		jpeg(chosen, size);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(chosen.getPath());
		s.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		Intent crop = s.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent names its output file in EXTRA_OUTPUT, and writing a new picture there
		// is what the device's crop app does.
		jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), size);
		// Cleared so that the uploaded check sees only toasts from this upload.
		ShadowToast.reset();
		s.receiveResult(crop, Activity.RESULT_OK, null);
		if (uploaded == null) {
			// Taken right after the crop result, this is the upload's progress dialog, and its
			// closing counts as the answer.
			final Dialog wait = ShadowDialog.getLatestDialog();
			uploaded = () -> !wait.isShowing();
		}
		await(uploaded);
	}

	private static void jpeg(File f, int size) throws IOException {
		FileOutputStream out = new FileOutputStream(f);
		// Writes a blank square bitmap of the given size as a JPEG at quality 90; the tests only
		// check its width.
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private static String server() {
		// The server base URL from the app's resources; uploaded files are expected under its
		// /files/ path.
		return RuntimeEnvironment.getApplication().getString(R.string.server_url);
	}

	private static byte[] fetch(String url) throws IOException {
		return new URL(url).openStream().readAllBytes();
	}

	/** The stub server's reply at path for the current user, given name, value pairs. */
	private JSONObject ask(String path, String... params) throws Exception {
		// The key is sent as stored, without encoding. Each following name, value pair is appended
		// as &name=value with the value URL-encoded, so ask("/project/info", "project_id", "7")
		// posts user_key=KEY&project_id=7.
		StringBuilder b = new StringBuilder("user_key=" + me.getString("user_key", ""));
		for (int i = 0; i < params.length; i += 2) b.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(server() + path).openConnection();
		// setDoOutput makes the connection a POST that carries the body.
		c.setDoOutput(true);
		c.getOutputStream().write(b.toString().getBytes("UTF-8"));
		JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
		// Any reply whose status succeed is not 1 fails the test, with the whole reply as the
		// message.
		assertEquals(reply.toString(), 1, reply.getJSONObject("status").getInt("succeed"));
		return reply;
	}

	private String myProjectId() throws Exception {
		// Takes the first listed project. Each user is new, so it is the one the test just
		// created.
		return ask("/user/project_list").getJSONArray("data").getJSONObject(0).getString("id");
	}

	/** Publishes an activity of the current user and gives its id. */
	private String newActivity(String name) throws Exception {
		ask("/activity/add", "activity_name", name, "activity_logo", "", "city", "广州", "activity_count", "50",
				"activity_time", "2030-05-01 14:00", "activity_address", "天河", "activity_company", "孵化园",
				"activity_tel", "020-1234", "activity_content", "聊聊创业");
		// The new activity is read back as the first entry of the user's published list.
		return ask("/user/activity_list", "type", "1").getJSONArray("data").getJSONObject(0).getString("id");
	}
}
