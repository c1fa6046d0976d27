/*
 * Drives the list screens end to end against a server. Each test registers a fresh user through
 * user(), seeds data through the app's own model classes, builds a screen with Robolectric, then
 * taps filters and rows. It checks which titles the list shows, and which screen and extras a tap
 * starts. The seeding helpers activity() and profile() wait on a model's public Status field,
 * which done() reads by reflection. The list helpers rows(), open() and more() read the
 * XListView's adapters, so the row indexes the tests use do not count the header the list adds.
 * Several helpers are static and package-visible because MyListsTest imports them.
 */
package com.braneza.gdcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.BeeFramework.view.AppraisalDialog;
import com.braneza.gdcy.activity.Index;
import com.braneza.gdcy.activity.Info;
import com.braneza.gdcy.activity.Info_Details;
import com.braneza.gdcy.activity.Login;
import com.braneza.gdcy.activity.Project_Details;
import com.braneza.gdcy.activity.act_Details;
import com.braneza.gdcy.activity.daoshi;
import com.braneza.gdcy.activity.fuhua;
import com.braneza.gdcy.activity.hehuoren;
import com.braneza.gdcy.activity.touziren;
import com.braneza.gdcy.activity.zhao_Partnership;
import com.braneza.gdcy.activity.zhao_Project;
import com.braneza.gdcy.activity.zhao_act;
import com.braneza.gdcy.activity.zhao_hatch;
import com.braneza.gdcy.activity.zhao_investment;
import com.braneza.gdcy.activity.zhao_tutor;
import com.braneza.gdcy.model.Edit_User_Info_Model;
import com.braneza.gdcy.model.Match_Model;
import com.braneza.gdcy.model.RegModel;
import com.braneza.gdcy.model.add_ac_Model;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Venture tab, the six finder lists and the News tab; MyListsTest has the rest. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends ServerTest {

	/**
	 * Counter for the phone numbers user() registers. It is static, so numbers stay distinct
	 * across all tests run in one JVM: the first three calls use 13505000000, 13505000001 and
	 * 13505000002. The %04d format pads to four digits, so a count past 9999 makes the number
	 * longer.
	 */
	private static int seq;

	/** Registers a new user through RegModel; its session is left in "userInfo". */
	static SharedPreferences user(String name) {
		// A bare Activity only supplies a Context for the model and the SharedPreferences read
		// back below.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final RegModel reg = new RegModel(a);
		reg.up(String.format("1350500%04d", seq++), "pw", name);
		// Status stays null until the reply is in. The reply must then report succeed 1, so a
		// rejected registration fails here rather than later in the test.
		await(() -> reg.Status != null);
		assertEquals(1, reg.Status.succeed);
		// Tests read user_key, uid and uname from these preferences, and edit them to change what
		// later screens see.
		return a.getSharedPreferences("userInfo", 0);
	}

	/** Waits for a model's reply and checks it succeeded. */
	static void done(final Object model) {
		// Works with any model that has a public Status field of type STATUS_GDCY. That field is
		// null until the reply arrives.
		await(() -> status(model) != null);
		assertEquals(1, status(model).succeed);
	}

	/**
	 * Reflection lets done() accept any model class. A model without the field ends the test with
	 * an AssertionError, and a field of another type ends it with a ClassCastException.
	 */
	private static com.braneza.gdcy.result.STATUS_GDCY status(Object model) {
		try {
			return (com.braneza.gdcy.result.STATUS_GDCY) model.getClass().getField("Status").get(model);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Each call builds a fresh Activity, used only as a Context for one model.
	 */
	static Activity ctx() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Publishes one activity as user me. Only its name and city vary; the other fields are fixed,
	 * so list tests can find the activity by title alone.
	 */
	static void activity(SharedPreferences me, String name, String city) {
		add_ac_Model m = new add_ac_Model(ctx());
		m.sent(me.getString("user_key", ""), name, "", city, "30", "2015-07-01 10:00", "天河", "机构", "020", "介绍");
		done(m);
	}

	/**
	 * Saves me's profile. City, skills, field, partner flag and type vary, and the rest is fixed.
	 * The tests pass types 1, 2 and 3 when seeding users for the partner, investor and tutor
	 * lists.
	 */
	private static void profile(SharedPreferences me, String city, String skills, String field, String partner, String type) {
		Edit_User_Info_Model m = new Edit_User_Info_Model(ctx());
		m.sent(me.getString("user_key", ""), "", me.getString("uname", ""), "1", city, skills, field, "", "", "", "",
				partner, "a@b.c", "公司", "经理", "简介", type);
		done(m);
	}

	/** The titles of the rows a list shows. */
	static List<String> rows(XListView lv) {
		List<String> t = new ArrayList<String>();
		// Before the first reply there is no adapter and an empty list comes back, so
		// awaitRow(..., false) can pass at once.
		if (lv.getAdapter() == null) return t;
		// The XListView wraps the app's adapter with its header and footer. Unwrapping it gives
		// positions that count from the first data row.
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < a.getCount(); i++)
			t.add(((TextView) a.getView(i, null, lv).findViewById(R.id.item_title)).getText().toString());
		return t;
	}

	/** Taps the row titled title; returns the screen it opens. */
	static Intent open(Activity screen, XListView lv, String title) {
		int i = rows(lv).indexOf(title);
		assertTrue(title + " not in " + rows(lv), i >= 0);
		// performItemClick counts the header, so the data row at index i sits at position i + 1.
		// For example, the first title, at index 0, is clicked as position 1.
		lv.performItemClick(null, i + 1, 0);
		// This is null when the tap started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	/** The list's load-more row. */
	static View more(XListView lv) {
		ListAdapter a = lv.getAdapter();
		// This uses the outer adapter, whose last position is taken as the footer. Its first child
		// is the load-more row whose visibility the tests check.
		return ((ViewGroup) a.getView(a.getCount() - 1, null, lv)).getChildAt(0);
	}

	static void awaitRow(final XListView lv, final String title, final boolean shown) {
		// With shown false, the wait ends once the title is absent, which is also true while the
		// list is still empty.
		await(() -> rows(lv).contains(title) == shown);
	}

	/** Taps the entry labelled label in the list dialog shown last. */
	static void choose(String label) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView l = d.getListView();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Entries are matched on toString, so label must equal a dialog entry exactly.
			if (label.equals(l.getAdapter().getItem(i).toString())) {
				shadowOf(d).clickOnItem(i);
				return;
			}
		}
		// A label the dialog lacks fails the test instead of silently choosing nothing.
		throw new AssertionError(label + " not offered");
	}

	/** Taps a filter whose dialog waits for a server reply, then chooses label in it. */
	private static void filter(View button, String label) {
		// Keeping the previous dialog lets the wait tell the new one apart. The new dialog's list
		// may come only with the server reply, hence the second condition.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		button.performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		choose(label);
	}

	private static void city(Activity screen, String label) {
		// The city dialog is read right after the tap, with no wait, unlike the dialog in
		// filter().
		screen.findViewById(R.id.get_city).performClick();
		choose(label);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static XListView list(Activity screen) {
		// Single-list screens keep their list under the id xlistView.
		return (XListView) screen.findViewById(R.id.xlistView);
	}

	@Test
	public void theVentureTabOpensTheSixFinderLists() {
		user("维");
		Index index = index(R.id.tab_venture);
		View v = index.fragments.get(1).getView();
		// Fragment 1 belongs to the Venture tab and must be showing once that tab is selected.
		assertFalse(index.fragments.get(1).isHidden());
		int[] rows = {R.id.mec1, R.id.mec2, R.id.mec3, R.id.mec4, R.id.mec5, R.id.mec6};
		Class<?>[] lists = {zhao_Project.class, zhao_Partnership.class, zhao_investment.class, zhao_tutor.class,
				zhao_hatch.class, zhao_act.class};
		for (int i = 0; i < rows.length; i++) {
			// Rows mec1 to mec6 must start the six finder screens in that order, with one started
			// screen per tap.
			v.findViewById(rows[i]).performClick();
			assertEquals(lists[i].getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void projectsFollowTheFieldAndOpenTheProject() {
		SharedPreferences me = user("项主");
		Match_Model m = new Match_Model(ctx());
		// Seeds a project with a known title. The field filter is then switched to another field
		// and back, to hide the row and restore it.
		m.sent(me.getString("user_key", ""), "电商项目甲", "", "广州", "020", "3", "优势", "1", "1", "联系人", "a@b.c", "简介", "0");
		done(m);
		zhao_Project s = Robolectric.buildActivity(zhao_Project.class).setup().get();
		XListView lv = list(s);
		awaitRow(lv, "电商项目甲", true);
		filter(s.findViewById(R.id.get_field), "教育培训");
		awaitRow(lv, "电商项目甲", false);
		filter(s.findViewById(R.id.get_field), "电子商务");
		awaitRow(lv, "电商项目甲", true);
		// The chosen label is written back onto the filter button.
		assertEquals("电子商务", text(s, R.id.get_field));
		Intent go = open(s, lv, "电商项目甲");
		assertEquals(Project_Details.class.getName(), go.getComponent().getClassName());
		assertFalse(go.getStringExtra("project_id").isEmpty());
	}

	@Test
	public void partnersFollowTheSkillsAndOpenTheProfile() {
		SharedPreferences me = user("合伙人乙");
		// Seeds a partner with skills "2,4". One single-skill choice below must hide the user, and
		// another must show them again.
		profile(me, "东莞", "2,4", "", "1", "1");
		zhao_Partnership s = Robolectric.buildActivity(zhao_Partnership.class).setup().get();
		XListView lv = list(s);
		awaitRow(lv, "合伙人乙", true);
		// skills are a multi-choice list: check one, then 确定
		filter(s.findViewById(R.id.get_ex), "法律咨询");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitRow(lv, "合伙人乙", false);
		filter(s.findViewById(R.id.get_ex), "产品设计");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitRow(lv, "合伙人乙", true);
		assertEquals("产品设计", text(s, R.id.get_ex).trim());
		Intent go = open(s, lv, "合伙人乙");
		assertEquals(hehuoren.class.getName(), go.getComponent().getClassName());
		assertEquals(me.getString("uid", ""), go.getStringExtra("uid"));
		// The extra w must be "1" when this screen is opened from the partner list.
		assertEquals("1", go.getStringExtra("w"));
	}

	@Test
	public void investorsFollowTheCityAndOpenTheProfile() {
		SharedPreferences me = user("投资人丙");
		profile(me, "佛山", "", "1", "0", "2");
		zhao_investment s = Robolectric.buildActivity(zhao_investment.class).setup().get();
		XListView lv = list(s);
		awaitRow(lv, "投资人丙", true);
		city(s, "惠州");
		awaitRow(lv, "投资人丙", false);
		// The button shows the chosen city even when nothing matches it.
		assertEquals("惠州", text(s, R.id.get_city));
		city(s, "佛山");
		awaitRow(lv, "投资人丙", true);
		Intent go = open(s, lv, "投资人丙");
		assertEquals(touziren.class.getName(), go.getComponent().getClassName());
		assertEquals(me.getString("uid", ""), go.getStringExtra("uid"));
	}

	@Test
	public void tutorsFollowTheFieldAndOpenTheProfile() {
		SharedPreferences me = user("导师丁");
		profile(me, "中山", "", "5", "0", "3");
		zhao_tutor s = Robolectric.buildActivity(zhao_tutor.class).setup().get();
		XListView lv = list(s);
		awaitRow(lv, "导师丁", true);
		filter(s.findViewById(R.id.get_field), "节能环保");
		awaitRow(lv, "导师丁", false);
		filter(s.findViewById(R.id.get_field), "医疗健康");
		awaitRow(lv, "导师丁", true);
		Intent go = open(s, lv, "导师丁");
		assertEquals(daoshi.class.getName(), go.getComponent().getClassName());
		assertEquals(me.getString("uid", ""), go.getStringExtra("uid"));
	}

	@Test
	public void incubatorsFollowTheFieldAndOpenTheIncubator() {
		// Nothing is seeded here, so the incubators must already exist on the server.
		user("孵");
		zhao_hatch s = Robolectric.buildActivity(zhao_hatch.class).setup().get();
		XListView lv = list(s);
		awaitRow(lv, "佛山文化创意产业园", true);
		filter(s.findViewById(R.id.get_field), "智能硬件");
		awaitRow(lv, "佛山文化创意产业园", false);
		// Under 智能硬件, exactly one other incubator remains.
		assertEquals(1, rows(lv).size());
		filter(s.findViewById(R.id.get_field), "文化创意");
		awaitRow(lv, "佛山文化创意产业园", true);
		Intent go = open(s, lv, "佛山文化创意产业园");
		assertEquals(fuhua.class.getName(), go.getComponent().getClassName());
		// The incubator is passed on by its id, here "3".
		assertEquals("3", go.getStringExtra("hatch_id"));
	}

	@Test
	public void activitiesFollowTheCityRefreshAndOpenTheActivity() {
		SharedPreferences me = user("办");
		activity(me, "湛江路演", "湛江");
		zhao_act s = Robolectric.buildActivity(zhao_act.class).setup().get();
		XListView lv = list(s);
		awaitRow(lv, "湛江路演", true);
		city(s, "汕尾");
		awaitRow(lv, "湛江路演", false);
		city(s, "湛江");
		awaitRow(lv, "湛江路演", true);
		// pulled down, the list asks again and shows what was added meanwhile
		activity(me, "湛江沙龙", "湛江");
		// A down event, then an up event 290 pixels lower with no moves between, makes the
		// pull-down gesture.
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 300, 0));
		awaitRow(lv, "湛江沙龙", true);
		Intent go = open(s, lv, "湛江路演");
		assertEquals(act_Details.class.getName(), go.getComponent().getClassName());
		assertFalse(go.getStringExtra("activity_id").isEmpty());
	}

	@Test
	public void anotherCityIsTypedAndAnEmptyLaterPageEndsLoadingMore() {
		SharedPreferences me = user("页");
		// Appending the uid makes the town unique, so only this test's activities match it.
		String town = "页城" + me.getString("uid", "");
		zhao_act s = Robolectric.buildActivity(zhao_act.class).setup().get();
		final XListView lv = list(s);
		// the first, unfiltered page is in before the town's activities exist, so it can't pass for theirs
		await(() -> lv.getAdapter() != null);
		// Seeds eleven activities, one more than the ten rows of a page, so a second page holds a
		// single row.
		for (int i = 0; i < 11; i++) activity(me, "页活动" + i, town);
		city(s, "其它城市");
		// 其它城市 opens AppraisalDialog to type a city. Its answer carries the typed name in extra c,
		// with result code 1234.
		Intent ask = shadowOf(s).getNextStartedActivity();
		assertEquals(AppraisalDialog.class.getName(), ask.getComponent().getClassName());
		shadowOf(s).receiveResult(ask, 1234, new Intent().putExtra("c", town));
		// Newest comes first, so page one runs from 页活动10 down to 页活动1.
		await(() -> rows(lv).size() == 10 && rows(lv).get(0).equals("页活动10"));
		assertEquals(town, text(s, R.id.get_city));
		assertEquals(View.VISIBLE, more(lv).getVisibility());
		more(lv).performClick();
		await(() -> rows(lv).size() == 11);
		// The second page brings the oldest activity, 页活动0, as the eleventh row.
		assertEquals("页活动0", rows(lv).get(10));
		more(lv).performClick();
		// A third page comes back empty, which hides the load-more row and leaves eleven rows.
		await(() -> more(lv).getVisibility() == View.GONE);
		assertEquals(11, rows(lv).size());
	}

	@Test
	public void aListWithALostSessionSaysSoAndAsksToLogInAgain() {
		SharedPreferences me = user("失");
		// The server does not accept this user_key, so the list's first request fails as a lost
		// session.
		me.edit().putString("user_key", "gone").commit();
		zhao_tutor s = Robolectric.buildActivity(zhao_tutor.class).setup().get();
		await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Login.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		// The screen clears the stored key when it sends the user to Login.
		assertEquals("", me.getString("user_key", ""));
	}

	@Test
	public void theNewsTabOpensTwoCategoriesAndAnswersTheThird() {
		user("闻");
		Index index = index(R.id.tab_news);
		View v = index.fragments.get(2).getView();
		v.findViewById(R.id.mec1).performClick();
		Intent go = shadowOf(index).getNextStartedActivity();
		assertEquals(Info.class.getName(), go.getComponent().getClassName());
		assertEquals("创业政策解读", go.getStringExtra("pid_str"));
		assertEquals("1", go.getStringExtra("pid"));
		v.findViewById(R.id.mec2).performClick();
		go = shadowOf(index).getNextStartedActivity();
		assertEquals("广东创业", go.getStringExtra("pid_str"));
		assertEquals("2", go.getStringExtra("pid"));
		v.findViewById(R.id.mec3).performClick();
		// The third category only shows a toast and starts nothing.
		assertEquals("敬请期待.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	@Test
	public void aNewsCategoryListsItsArticlesAndOpensOne() {
		user("讯");
		Intent in = new Intent().putExtra("pid_str", "广东创业").putExtra("pid", "2");
		Info s = Robolectric.buildActivity(Info.class, in).setup().get();
		final XListView lv = list(s);
		// The server must already hold exactly two articles in category 2, listed in this order.
		await(() -> rows(lv).size() == 2);
		assertEquals("广东创业", text(s, R.id.h_title));
		assertEquals("广州创业孵化基地新增入驻名额", rows(lv).get(0));
		Intent go = open(s, lv, "深圳青年创业大赛启动报名");
		assertEquals(Info_Details.class.getName(), go.getComponent().getClassName());
		assertEquals("5", go.getStringExtra("id"));
		assertEquals("深圳青年创业大赛启动报名", go.getStringExtra("title"));
	}
}
