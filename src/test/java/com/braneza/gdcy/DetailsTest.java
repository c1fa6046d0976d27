/*
 * Drives the profile, project, incubator and article screens, and one user's lists of posts,
 * projects, collections and activities, under Robolectric. People and content are created first
 * through the app's own models. Each registration becomes the logged-in one, so the last user()
 * call decides who is viewing. Screens are opened with pairs of string extras. Their XListView is
 * read through its HeaderViewListAdapter: data rows, the banner header and the footer. Checks wait
 * on a condition and then inspect rows, started intents, dialogs and toasts.
 * likeCollectCommentDelete is the one scenario shared by the five detail pages.
 */
package com.braneza.gdcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.gdcy.activity.Edit_Partner;
import com.braneza.gdcy.activity.Info_Details;
import com.braneza.gdcy.activity.Login;
import com.braneza.gdcy.activity.Message_List;
import com.braneza.gdcy.activity.My_Collect;
import com.braneza.gdcy.activity.My_Project;
import com.braneza.gdcy.activity.Partner;
import com.braneza.gdcy.activity.Project_Details;
import com.braneza.gdcy.activity.Ta_A;
import com.braneza.gdcy.activity.act_Details;
import com.braneza.gdcy.activity.daoshi;
import com.braneza.gdcy.activity.fuhua;
import com.braneza.gdcy.activity.hehuoren;
import com.braneza.gdcy.activity.touziren;
import com.braneza.gdcy.model.Edit_User_Info_Model;
import com.braneza.gdcy.model.Man_Comment_Model;
import com.braneza.gdcy.model.Match_Model;
import com.braneza.gdcy.model.P_Comment_Model;
import com.braneza.gdcy.model.RegModel;
import com.braneza.gdcy.model.Sent_circle_Model;
import com.braneza.gdcy.model.add_ac_Model;
import com.braneza.gdcy.model.my_p_Model;
import com.braneza.gdcy.model.p_check_Model;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.external.maxwin.view.XListView;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Profiles, project, incubator and article pages, and a user's posts, projects, collections and
 * activities.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends ServerTest {

	// ---- people and content, made through the app's own models ----

	private static Activity ctx() {
		// Returns a fresh, fully set-up Activity on each call, used only as a Context. Every one
		// reads the same application-wide "userInfo" preferences.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static SharedPreferences prefs() {
		// These are the preferences where login keeps user_key and uid. Every screen the test
		// opens reads them, so changing them here changes who each later screen thinks is viewing.
		return ctx().getSharedPreferences("userInfo", 0);
	}

	private static void done(Object model) {
		// Waits for the model's reply, then fails unless succeed is 1. The server's error_desc
		// becomes the failure message, so a refused request says why.
		await(() -> status(model) != null);
		assertEquals(status(model).error_desc, 1, status(model).succeed);
	}

	private static STATUS_GDCY status(Object model) {
		try {
			// Every model keeps its reply in a public field named Status, so one reflective read
			// serves all model types. A model without that field fails the test with an
			// AssertionError.
			return (STATUS_GDCY) model.getClass().getField("Status").get(model);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Registers someone, who is then the one logged in; a type fills a profile. Gives {uid, user_key}. */
	private static String[] user(String name, String type) {
		Activity ctx = ctx();
		RegModel reg = new RegModel(ctx);
		// The phone number is "1" followed by the nanosecond clock modulo ten billion. For
		// example, 123456789012345 gives 6789012345, so the number is "16789012345". Each call
		// gets a new account.
		reg.up("1" + System.nanoTime() % 10000000000L, "pw", name);
		done(reg);
		// u[1] is the session key that registration stored in the preferences, and every later
		// model call for this person is sent with it.
		String[] u = {reg.datas.user_info.uid, prefs().getString("user_key", "")};
		// Only a non-null type fills in a profile. The type goes last to Edit_User_Info_Model, and
		// the profile screens then show that role; user("访客", null) makes a viewer with no
		// profile.
		if (type != null) {
			Edit_User_Info_Model edit = new Edit_User_Info_Model(ctx);
			edit.sent(u[1], "", name, "1", "广州", "1", "2", "100万", "天使期", "", "", "0", "", "某公司",
					"总监", "", type);
			done(edit);
		}
		return u;
	}

	/** A new project of u; gives its id. */
	private static String project(String[] u, String name) {
		// Adds the project, then reads page 1 of the owner's projects and takes the first row's
		// id. This relies on the newest project coming first, which
		// aLongPressDeletesOnesOwnProject confirms.
		Match_Model add = new Match_Model(ctx());
		add.sent(u[1], name, "", "广州", "13800000000", "1,3", "优势", "100万", "项目融资", "张三", "a@b.cn",
				"介绍", "0");
		done(add);
		my_p_Model list = new my_p_Model(ctx());
		list.get(u[1], u[0], 1);
		done(list);
		return list.Data.get(0).id;
	}

	private static void post(String[] u, String content) {
		Sent_circle_Model post = new Sent_circle_Model(ctx());
		post.sent(u[1], content, "");
		done(post);
	}

	// ---- screens ----

	private static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent();
		// Extras come in name, value pairs: open(daoshi.class, "uid", "7") puts uid = "7". The
		// array must therefore have an even length.
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		// setup() runs the screen through create, start and resume before it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static XListView list(Activity a) {
		// Every screen in these tests shows its rows in an XListView with the id xlistView.
		return (XListView) a.findViewById(R.id.xlistView);
	}

	/** Rows under the list's header (and a detail page's banner), or -1 before the first reply. */
	private static int count(Activity a) {
		HeaderViewListAdapter all = (HeaderViewListAdapter) list(a).getAdapter();
		// Until the first reply has set an adapter there is none, and this returns -1. That is why
		// waiting for count >= 0 means the screen has loaded, even when it has zero rows.
		return all == null ? -1 : all.getWrappedAdapter().getCount();
	}

	private static View row(Activity a, int i) {
		// Positions here are inside the wrapped adapter, so row 0 is the first data row. The
		// list's own positions add the headers: one on list screens and two on detail pages (list
		// header and banner). So clicks use 1, and detail-page long presses use 2, for the first
		// row.
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getView(i, null, list(a));
	}

	/** The banner of a detail page: the header under the list's own. */
	private static View banner(Activity a) {
		// The view is asked for anew with nothing to reuse, so reading it after a wait shows the
		// current data and the click listeners the adapter sets.
		return list(a).getAdapter().getView(1, null, list(a));
	}

	/** The list's "查看更多" row, shown while more pages may come. */
	private static View footer(Activity a) {
		HeaderViewListAdapter all = (HeaderViewListAdapter) list(a).getAdapter();
		// The footer is the last item of the full adapter. Its first child is the clickable row
		// whose visibility tells whether more pages may come.
		return ((ViewGroup) all.getView(all.getCount() - 1, null, list(a))).getChildAt(0);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static Intent started(Activity a) {
		// Removes the next started intent from the shadow's queue, so each call takes one. A
		// second call for a single click finds nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	private static Intent assertStarted(Activity from, Class<?> screen, String extra, String value) {
		Intent next = started(from);
		// Compares class names, because the started intent only holds a ComponentName.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(value, next.getStringExtra(extra));
		return next;
	}

	private static void longPress(ListView list, int position) {
		// Calls the listener directly with a null view, so any long-press listener tested here
		// must work from the position alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
	}

	private static void chooseFirst() {
		// On the long-press and click menus of these screens the first item is the delete choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	/** Writes text into the comment dialog that a click opened and sends it. */
	private static void comment(String text) {
		await(() -> true);
		// The comment dialog is the latest one that the click before this helper opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.message_str)).setText(text);
		// hf_ok sends the text. The screen behind the dialog decides what the comment belongs to.
		dialog.findViewById(R.id.hf_ok).performClick();
	}

	/**
	 * Likes and collects a detail page (the server keeps both for the viewer, as a fresh page
	 * shows), takes both back, then comments and deletes that comment.
	 */
	private static void likeCollectCommentDelete(Supplier<Activity> page) {
		// page is a Supplier so the same page can be opened twice. The second copy shows what the
		// server stored, not what the first copy changed on its own.
		Activity a = page.get();
		await(() -> count(a) >= 0);
		// Start values are read first because the page may already have likes and comments. Every
		// later check is relative to them: for example, 3 likes must become 4 after 点赞 and 3 again
		// after it is taken back.
		int likes = Integer.parseInt(text(banner(a), R.id.z_count)), comments = count(a);
		TextView z = (TextView) a.findViewById(R.id.z), check = (TextView) a.findViewById(R.id.check);
		// A newly registered viewer has not liked this page, so the button starts as 点赞.
		assertEquals("点赞", z.getText().toString());
		z.performClick();
		// The label turns to 已赞 only once the like succeeded. The banner count is then one higher
		// in the same screen.
		await(() -> z.getText().toString().equals("已赞"));
		assertEquals("点赞成功.", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(likes + 1), text(banner(a), R.id.z_count));
		check.performClick();
		await(() -> check.getText().toString().equals("已收藏"));
		assertEquals("收藏成功.", ShadowToast.getTextOfLatestToast());

		// A fresh copy must show 已赞, 已收藏 and the raised count, which proves the server kept both
		// for this viewer.
		Activity b = page.get();
		await(() -> count(b) >= 0);
		assertEquals(String.valueOf(likes + 1), text(banner(b), R.id.z_count));
		TextView z2 = (TextView) b.findViewById(R.id.z), check2 = (TextView) b.findViewById(R.id.check);
		assertEquals("已赞", z2.getText().toString());
		assertEquals("已收藏", check2.getText().toString());
		// Taking the like back must bring the count back to the value read at the start.
		z2.performClick();
		await(() -> z2.getText().toString().equals("点赞"));
		assertEquals("已经取消点赞.", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(likes), text(banner(b), R.id.z_count));
		check2.performClick();
		await(() -> check2.getText().toString().equals("收藏"));
		assertEquals("已经取消收藏.", ShadowToast.getTextOfLatestToast());

		b.findViewById(R.id.comment).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An empty comment is refused on the screen with a toast that gives the rule (not empty,
		// at most 200 characters). The dialog stays open so the text can be fixed.
		dialog.findViewById(R.id.hf_ok).performClick();
		assertEquals("评论字符不可为空，或多于200字符", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		comment("说得好");
		// A new comment comes first, so the count grows by one and row 0 holds it.
		await(() -> count(b) == comments + 1);
		assertEquals("说得好", text(row(b, 0), R.id.item_desc));
		// List position 2 is comment row 0, under the list header and the banner. Deleting it must
		// bring the count back to where it started.
		longPress(list(b), 2);
		chooseFirst();
		await(() -> count(b) == comments);
	}

	// ---- profiles ----

	@Test
	public void aCommentersProfileOpensByTheirUserType() {
		// Three people comment on the entrepreneur e in the order tutor, investor, e itself. With
		// the newest first, list positions 2, 3 and 4 (after two headers) are e, i and t. So the
		// clicks below reach hehuoren, touziren and daoshi by each commenter's user_type.
		String[] e = user("创业乙", "1");
		String[] t = user("导师甲", "3"), i = user("投资丙", "2");
		for (String[] who : new String[][] {t, i, e}) {
			Man_Comment_Model c = new Man_Comment_Model(ctx());
			c.sent(who[1], e[0], "你好");
			done(c);
		}
		// A visitor who wrote nothing is logged in last, so every profile is seen by someone who
		// is not its owner.
		user("访客", null);
		hehuoren profile = open(hehuoren.class, "uid", e[0]);
		await(() -> count(profile) == 3);
		assertEquals("创业者信息", text(profile, R.id.h_title));
		assertEquals("技能擅长：技术开发", text(banner(profile), R.id.skills_str));

		// Position 3 is row 1, the investor's comment, which must start touziren with the
		// investor's uid.
		list(profile).performItemClick(null, 3, 0);
		Intent toInvestor = assertStarted(profile, touziren.class, "uid", i[0]);
		touziren investor = Robolectric.buildActivity(touziren.class, toInvestor).setup().get();
		await(() -> count(investor) >= 0);
		assertEquals("投资人信息", text(investor, R.id.h_title));
		assertEquals("投资丙", text(banner(investor), R.id.name));
		// The investment amount is one line in the middle of skills_str, hence the check with a
		// newline on both sides.
		assertTrue(text(banner(investor), R.id.skills_str).contains("\n投资额度：100万\n"));

		list(profile).performItemClick(null, 4, 0);
		Intent toTutor = assertStarted(profile, daoshi.class, "uid", t[0]);
		daoshi tutor = Robolectric.buildActivity(daoshi.class, toTutor).setup().get();
		await(() -> count(tutor) >= 0);
		assertEquals("导师信息", text(tutor, R.id.h_title));
		assertEquals("男 | 广州", text(banner(tutor), R.id.sex_city));
		assertEquals("经营领域：移动互联网", text(banner(tutor), R.id.investment_field_str));

		// Position 2 is row 0, e's own comment. A commenter of type "1" opens hehuoren even on e's
		// own page.
		list(profile).performItemClick(null, 2, 0);
		assertStarted(profile, hehuoren.class, "uid", e[0]);
	}

	@Test
	public void aProfilePagesItsCommentsToTheEnd() {
		// Eleven comments against a page of ten. The first load shows 留言11 down to 留言2, the footer
		// then adds 留言1 as row 10, and a third request finds nothing more and hides the footer
		// while the count stays 11.
		String[] t = user("导师", "3");
		for (int n = 1; n <= 11; n++) {
			Man_Comment_Model c = new Man_Comment_Model(ctx());
			c.sent(t[1], t[0], "留言" + n);
			done(c);
		}
		user("访客", null);
		daoshi profile = open(daoshi.class, "uid", t[0]);
		// Comments are listed newest first, so row 0 is the last one sent.
		await(() -> count(profile) == 10);
		assertEquals("留言11", text(row(profile, 0), R.id.item_desc));
		footer(profile).performClick();
		await(() -> count(profile) == 11);
		assertEquals("留言1", text(row(profile, 10), R.id.item_desc));
		footer(profile).performClick();
		await(() -> footer(profile).getVisibility() == View.GONE);
		assertEquals(11, count(profile));
	}

	@Test
	public void tutorProfileLikeCollectCommentDelete() {
		String[] t = user("导师", "3");
		user("访客", null);
		// The tutor, entrepreneur and investor profiles all run the same shared scenario, each
		// viewed by a visitor.
		likeCollectCommentDelete(() -> open(daoshi.class, "uid", t[0]));
	}

	@Test
	public void entrepreneurProfileLikeCollectCommentDelete() {
		String[] e = user("创业者", "1");
		user("访客", null);
		likeCollectCommentDelete(() -> open(hehuoren.class, "uid", e[0], "w", "1"));
	}

	@Test
	public void investorProfileLikeCollectCommentDelete() {
		String[] i = user("投资人", "2");
		user("访客", null);
		likeCollectCommentDelete(() -> open(touziren.class, "uid", i[0]));
	}

	@Test
	public void profilesLeadToThatPersonsPostsProjectsCollectionsAndActivities() {
		// The tutor has exactly one post, so the banner's post count reads 1条.
		String[] t = user("导师", "3"), e = user("创业者", "1");
		post(t, "导师的动态");
		user("访客", null);
		daoshi tutor = open(daoshi.class, "uid", t[0]);
		await(() -> count(tutor) >= 0);
		assertEquals("1条", text(banner(tutor), R.id.m_count));
		// mec1 opens posts and mec2 opens collections, both keyed by m_uid. mec6 opens activities,
		// keyed by uid.
		banner(tutor).findViewById(R.id.mec1).performClick();
		assertStarted(tutor, Message_List.class, "m_uid", t[0]);
		banner(tutor).findViewById(R.id.mec2).performClick();
		assertStarted(tutor, My_Collect.class, "m_uid", t[0]);
		banner(tutor).findViewById(R.id.mec6).performClick();
		assertStarted(tutor, Ta_A.class, "uid", t[0]);

		hehuoren partner = open(hehuoren.class, "uid", e[0]);
		await(() -> count(partner) >= 0);
		// On an entrepreneur's profile, mec2 opens projects instead of collections.
		banner(partner).findViewById(R.id.mec1).performClick();
		assertStarted(partner, Message_List.class, "m_uid", e[0]);
		banner(partner).findViewById(R.id.mec2).performClick();
		assertStarted(partner, My_Project.class, "m_uid", e[0]);
	}

	// ---- a user's posts, projects, collections and activities ----

	@Test
	public void someonesPostsCanBeLikedAndRepliedToAndOnesOwnDeleted() {
		// b posts, then a registers and becomes the viewer, so b's list is titled as someone
		// else's (他的动态).
		String[] b = user("发帖人", null);
		post(b, "今天路演");
		String[] a = user("读者", null);
		Message_List theirs = open(Message_List.class, "m_uid", b[0]);
		await(() -> count(theirs) == 1);
		assertEquals("他的动态", text(theirs, R.id.h_title));
		assertEquals("今天路演", text(row(theirs, 0), R.id.content));
		// A like updates row 0's count to 1 without reopening the screen.
		row(theirs, 0).findViewById(R.id.z).performClick();
		await(() -> text(row(theirs, 0), R.id.z_count).equals("1"));
		// chat opens the comment dialog that comment() fills and sends. The reply count then reads
		// 1.
		row(theirs, 0).findViewById(R.id.chat).performClick();
		comment("我也去");
		await(() -> text(row(theirs, 0), R.id.hf_count).equals("1"));
		// Replies sit in a nested list, g_hf, inside the post row. Its long press offers the
		// viewer a delete for their own reply.
		ListView replies = (ListView) row(theirs, 0).findViewById(R.id.g_hf);
		longPress(replies, 0);
		chooseFirst();
		// the delete reloads the list from the server, which kept the like
		await(() -> text(row(theirs, 0), R.id.hf_count).equals("0"));
		// The reload after the delete keeps the like, so the count still reads 1.
		assertEquals("1", text(row(theirs, 0), R.id.z_count));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// A click on someone else's post opens no dialog, which shows as the latest dialog being
		// the same object.
		list(theirs).performItemClick(null, 1, 0);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		// With no m_uid extra the screen is titled as someone else's posts.
		assertEquals("他的动态", text(Robolectric.buildActivity(Message_List.class).setup().get(), R.id.h_title));

		post(a, "我的近况");
		Message_List mine = open(Message_List.class, "m_uid", a[0]);
		await(() -> count(mine) == 1);
		assertEquals("我的动态", text(mine, R.id.h_title));
		// On one's own list a click opens a dialog whose first item deletes the post, leaving zero
		// rows.
		list(mine).performItemClick(null, 1, 0);
		chooseFirst();
		await(() -> count(mine) == 0);
	}

	@Test
	public void postsStillAnswerAfterAnotherPostsScreenWasOpenedFromThemAndClosed() {
		// A second Message_List for the same person is opened and then destroyed. The first one
		// must still handle a like afterwards, so closing one copy must not stop the other from
		// getting replies.
		String[] a = user("发帖人", null);
		post(a, "我的近况");
		Message_List mine = open(Message_List.class, "m_uid", a[0]);
		await(() -> count(mine) == 1);
		// Tapping the author u opens hehuoren with the author's uid.
		row(mine, 0).findViewById(R.id.u).performClick();
		assertStarted(mine, hehuoren.class, "uid", a[0]);
		ActivityController<Message_List> theirs = Robolectric.buildActivity(Message_List.class,
				new Intent().putExtra("m_uid", a[0])).setup();
		await(() -> count(theirs.get()) == 1);
		theirs.pause().stop().destroy();
		row(mine, 0).findViewById(R.id.z).performClick();
		await(() -> text(row(mine, 0), R.id.z_count).equals("1"));
	}

	@Test
	public void ownProjectsOpenForEditingOthersForReading() {
		String[] a = user("项目主", null);
		String pid = project(a, "甲项目");
		My_Project mine = open(My_Project.class, "m_uid", a[0]);
		await(() -> count(mine) == 1);
		assertEquals("我的项目", text(mine, R.id.h_title));
		assertEquals("甲项目", text(row(mine, 0), R.id.item_title));
		// The owner's own project opens for editing in Edit_Partner. The right button leads to
		// Partner titled 发布项目.
		list(mine).performItemClick(null, 1, 0);
		assertStarted(mine, Edit_Partner.class, "project_id", pid);
		mine.findViewById(R.id.right).performClick();
		assertStarted(mine, Partner.class, "title", "发布项目");

		user("访客", null);
		My_Project theirs = open(My_Project.class, "m_uid", a[0]);
		await(() -> count(theirs) == 1);
		assertEquals("他的项目", text(theirs, R.id.h_title));
		// For a visitor the right button is gone, and projects open read-only in Project_Details.
		assertEquals(View.GONE, theirs.findViewById(R.id.right).getVisibility());
		list(theirs).performItemClick(null, 1, 0);
		assertStarted(theirs, Project_Details.class, "project_id", pid);
		// opened without m_uid, it stays "" and the list is read-only
		assertEquals("他的项目", text(Robolectric.buildActivity(My_Project.class).setup().get(), R.id.h_title));
	}

	@Test
	public void aLongPressDeletesOnesOwnProject() {
		String[] a = user("项目主", null);
		// Eleven projects against a page of ten. The first page is 项目11 down to 项目2, and the
		// footer adds 项目1.
		for (int n = 1; n <= 11; n++) project(a, "项目" + n);
		ActivityController<My_Project> c = Robolectric.buildActivity(My_Project.class, new Intent().putExtra("m_uid", a[0])).setup();
		My_Project mine = c.get();
		await(() -> count(mine) == 10);
		footer(mine).performClick();
		await(() -> count(mine) == 11);
		// back from a project after loading more, the list starts again from its first page
		c.pause().resume();
		await(() -> count(mine) == 10 && text(row(mine, 9), R.id.item_title).equals("项目2"));
		footer(mine).performClick();
		await(() -> count(mine) == 11);
		// Position 1 is row 0, the newest, 项目11. After it is deleted the reload shows 项目10 down to
		// 项目1, exactly ten rows.
		longPress(list(mine), 1);
		chooseFirst();
		await(() -> count(mine) == 10);
		assertEquals("项目10", text(row(mine, 0), R.id.item_title));
		assertEquals("项目1", text(row(mine, 9), R.id.item_title));
	}

	@Test
	public void someonesCollectedProjectsOpenTheProject() {
		String[] a = user("项目主", null);
		String pid = project(a, "乙项目");
		String[] b = user("收藏者", null);
		// b collects a's project through the model. A visitor then views b's collections, and the
		// click opens the project itself.
		p_check_Model collect = new p_check_Model(ctx());
		collect.send(b[1], pid);
		done(collect);
		user("访客", null);
		My_Collect theirs = open(My_Collect.class, "m_uid", b[0]);
		await(() -> count(theirs) == 1);
		assertEquals("他的收藏", text(theirs, R.id.h_title));
		assertEquals("乙项目", text(row(theirs, 0), R.id.item_title));
		list(theirs).performItemClick(null, 1, 0);
		assertStarted(theirs, Project_Details.class, "project_id", pid);
	}

	@Test
	public void someonesActivitiesOpenTheActivity() {
		String[] b = user("主办人", null);
		add_ac_Model add = new add_ac_Model(ctx());
		add.sent(b[1], "路演日", "", "深圳", "50", "2015-08-01 09:00", "南山", "某机构", "0755", "介绍");
		done(add);
		user("访客", null);
		// Ta_A is keyed by uid, not m_uid.
		Ta_A theirs = open(Ta_A.class, "uid", b[0]);
		await(() -> count(theirs) == 1);
		assertEquals("路演日", text(row(theirs, 0), R.id.item_title));
		list(theirs).performItemClick(null, 1, 0);
		Intent next = started(theirs);
		assertEquals(act_Details.class.getName(), next.getComponent().getClassName());
		// The test does not know the new activity's id, so it checks only that one is passed.
		assertNotNull(next.getStringExtra("activity_id"));
	}

	// ---- project, incubator and article pages ----

	@Test
	public void aProjectPageShowsTheProject() {
		// The project was added with the fields "1,3", 100万 and contact 张三 (see project()). The
		// banner shows them with labels.
		String pid = project(user("项目主", null), "丙项目");
		user("访客", null);
		Project_Details page = open(Project_Details.class, "project_id", pid);
		await(() -> count(page) >= 0);
		View banner = banner(page);
		assertEquals("项目名称：丙项目", text(banner, R.id.project_name));
		assertEquals("所属领域：互联网,电子商务", text(banner, R.id.project_field));
		assertEquals("期望融资：100万", text(banner, R.id.project_money));
		assertEquals("联系人：张三", text(banner, R.id.project_contact));
		// "项目融资" is the second of four stages
		ImageView stage2 = (ImageView) banner.findViewById(R.id.image2);
		ImageView stage3 = (ImageView) banner.findViewById(R.id.image3);
		// The project's own stage, 2, is drawn with gre2, and the following stage with gra3.
		assertEquals(R.drawable.gre2, shadowOf(stage2.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.gra3, shadowOf(stage3.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void projectPageLikeCollectCommentDelete() {
		String pid = project(user("项目主", null), "丁项目");
		user("访客", null);
		likeCollectCommentDelete(() -> open(Project_Details.class, "project_id", pid));
	}

	@Test
	public void someoneElsesCommentCannotBeDeleted() {
		// a comments on their own project. The visitor's long press on that comment must open no
		// dialog.
		String[] a = user("项目主", null);
		String pid = project(a, "戊项目");
		P_Comment_Model c = new P_Comment_Model(ctx());
		c.sent(a[1], pid, "主人的评论");
		done(c);
		user("访客", null);
		Project_Details page = open(Project_Details.class, "project_id", pid);
		await(() -> count(page) == 1);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		longPress(list(page), 2);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		// Even a screen that takes the comment for the viewer's own gets the server's refusal.
		prefs().edit().putString("uid", a[0]).commit();
		// With uid in the preferences set to a's, this screen takes the comment as the viewer's
		// own and offers delete. user_key is still the visitor's, though, so the server refuses,
		// the toast says 只能删除自己的评论 and the row stays.
		Project_Details fooled = open(Project_Details.class, "project_id", pid);
		await(() -> count(fooled) == 1);
		longPress(list(fooled), 2);
		chooseFirst();
		await(() -> "只能删除自己的评论".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, count(fooled));
	}

	@Test
	public void anIncubatorPageHidesTheRowsItLacks() {
		// Incubators 1 and 3 and articles 2 and 4 are expected to exist on the server already;
		// this test creates none of them.
		user("访客", null);
		fuhua page = open(fuhua.class, "hatch_id", "3");
		await(() -> count(page) >= 0);
		View banner = banner(page);
		assertEquals("孵化器信息", text(page, R.id.h_title));
		assertEquals("佛山文化创意产业园", text(banner, R.id.title));
		assertEquals("电子商务,文化创意", text(banner, R.id.fh_field_str));
		// Rows for missing values are hidden. Incubator 3 has an address but no email and no money
		// row.
		assertEquals(View.VISIBLE, banner.findViewById(R.id.l_address).getVisibility());
		assertEquals(View.GONE, banner.findViewById(R.id.l_email).getVisibility());
		assertEquals(View.GONE, banner.findViewById(R.id.l_money).getVisibility());
	}

	@Test
	public void incubatorPageLikeCollectCommentDelete() {
		user("访客", null);
		likeCollectCommentDelete(() -> open(fuhua.class, "hatch_id", "1"));
	}

	@Test
	public void anArticlePageShowsTheArticle() {
		user("访客", null);
		Info_Details page = open(Info_Details.class, "id", "4", "title", "广州创业孵化基地新增入驻名额");
		await(() -> count(page) >= 0);
		// The article body is given to a WebView through loadDataWithBaseURL, and the shadow keeps
		// the last data passed.
		String html = shadowOf((android.webkit.WebView) banner(page).findViewById(R.id.web))
				.getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("本期共开放入驻名额六十个"));
	}

	@Test
	public void articlePageLikeCollectCommentDelete() {
		user("访客", null);
		likeCollectCommentDelete(() -> open(Info_Details.class, "id", "2", "title", "创业担保贷款政策问答"));
	}

	@Test
	public void anUnknownUserKeyClearsTheStoredLogin() {
		user("访客", null);
		// A key the server does not know must make the screen remove user_key and start Login, as
		// shared_remove does.
		prefs().edit().putString("user_key", "forgotten").commit();
		fuhua page = open(fuhua.class, "hatch_id", "1");
		await(() -> prefs().getString("user_key", "").equals(""));
		assertEquals(Login.class.getName(), started(page).getComponent().getClassName());
	}
}
