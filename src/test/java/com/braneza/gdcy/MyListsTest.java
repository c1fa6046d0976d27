/*
 * Checks the My tab and the screens behind it against a server, reusing ListsTest's static helpers
 * to register users, seed data and read lists. The pager screens Collect and My_Events keep
 * several XListViews under one id, so list() fetches each one by its field name through
 * reflection. Tapping a v_dot view moves the pager to another page before that page's list is
 * read. Tests that need two users register the first, seed data as that user, then call user()
 * again, so later models and screens act as the second user.
 */
package com.braneza.gdcy;

import static com.braneza.gdcy.ListsTest.activity;
import static com.braneza.gdcy.ListsTest.ctx;
import static com.braneza.gdcy.ListsTest.done;
import static com.braneza.gdcy.ListsTest.more;
import static com.braneza.gdcy.ListsTest.open;
import static com.braneza.gdcy.ListsTest.rows;
import static com.braneza.gdcy.ListsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.braneza.gdcy.activity.Collect;
import com.braneza.gdcy.activity.Edit_Events;
import com.braneza.gdcy.activity.Index;
import com.braneza.gdcy.activity.Info_Details;
import com.braneza.gdcy.activity.Message_List;
import com.braneza.gdcy.activity.My_Events;
import com.braneza.gdcy.activity.My_Project;
import com.braneza.gdcy.activity.My_info1;
import com.braneza.gdcy.activity.My_info2;
import com.braneza.gdcy.activity.My_info3;
import com.braneza.gdcy.activity.Project_Details;
import com.braneza.gdcy.activity.Send_Events;
import com.braneza.gdcy.activity.act_Details;
import com.braneza.gdcy.activity.feedback;
import com.braneza.gdcy.activity.fuhua;
import com.braneza.gdcy.activity.touziren;
import com.braneza.gdcy.model.Edit_User_Info_Model;
import com.braneza.gdcy.model.Info_check_Model;
import com.braneza.gdcy.model.Man_check_Model;
import com.braneza.gdcy.model.Match_Model;
import com.braneza.gdcy.model.ProjectList_Model;
import com.braneza.gdcy.model.act_Model;
import com.braneza.gdcy.model.act_reg_Model;
import com.braneza.gdcy.model.fuhua_check_Model;
import com.braneza.gdcy.model.p_check_Model;
import com.external.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The My tab, my collections and my activities. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest extends ServerTest {

	private static String next(Activity screen) {
		// Each call consumes the next started intent. The method returns null when nothing was
		// started.
		Intent go = shadowOf(screen).getNextStartedActivity();
		return go == null ? null : go.getComponent().getClassName();
	}

	/** One of a pager screen's lists (they share one id, so they are only held in fields). */
	private static XListView list(Activity screen, String name) {
		try {
			// getDeclaredField sees only fields declared on the screen's own class, and
			// setAccessible lets a private field be read.
			java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (XListView) f.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static String activityId(String key, String city) {
		act_Model m = new act_Model(ctx());
		// Requests page 1 of the activities in city and returns the first row's id. Callers pass a
		// town only their own activity uses, so that row is theirs.
		m.get(key, city, 1);
		done(m);
		return m.Data.get(0).id;
	}

	@Test
	public void theMyTabOpensMyScreens() {
		SharedPreferences me = user("我");
		String uid = me.getString("uid", "");
		Index index = index(R.id.tab_my);
		View my = index.fragments.get(3).getView();
		// no role yet: the user picks one first
		my.findViewById(R.id.mec1).performClick();
		// A user with no role first gets a role dialog, and choosing item 1 there must lead to
		// My_info1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(My_info1.class.getName(), next(index));
		// Indexed by user_type: 1 opens My_info1, 2 opens My_info2 and 3 opens My_info3. Slot 0 is
		// unused.
		String[] forms = {null, My_info1.class.getName(), My_info2.class.getName(), My_info3.class.getName()};
		for (int t = 1; t <= 3; t++) {
			// Writing user_type straight to the preferences changes the role the tab reads on each
			// tap.
			me.edit().putString("user_type", "" + t).commit();
			my.findViewById(R.id.mec1).performClick();
			assertEquals(forms[t], next(index));
		}
		my.findViewById(R.id.mec2).performClick();
		Intent go = shadowOf(index).getNextStartedActivity();
		assertEquals(Message_List.class.getName(), go.getComponent().getClassName());
		// Messages and projects are both opened for the current user's uid.
		assertEquals(uid, go.getStringExtra("m_uid"));
		my.findViewById(R.id.mec3).performClick();
		go = shadowOf(index).getNextStartedActivity();
		assertEquals(My_Project.class.getName(), go.getComponent().getClassName());
		assertEquals(uid, go.getStringExtra("m_uid"));
		my.findViewById(R.id.mec4).performClick();
		assertEquals(Collect.class.getName(), next(index));
		my.findViewById(R.id.mec5).performClick();
		assertEquals(My_Events.class.getName(), next(index));
		my.findViewById(R.id.mec6).performClick();
		assertEquals(feedback.class.getName(), next(index));
	}

	@Test
	public void myCollectionsShowFourKindsAndOpenEach() {
		SharedPreferences me = user("投资人收");
		String town = "收城" + me.getString("uid", "");
		// Keeps the first user's uid for the investor row, since me is replaced below.
		String otherUid = me.getString("uid", "");
		Edit_User_Info_Model e = new Edit_User_Info_Model(ctx());
		// Type "2" makes the first user an investor, so that user's collected row opens touziren.
		e.sent(me.getString("user_key", ""), "", "投资人收", "1", "广州", "", "1", "", "", "", "", "0", "", "", "", "", "2");
		done(e);
		Match_Model p = new Match_Model(ctx());
		p.sent(me.getString("user_key", ""), "收藏项目", "", town, "020", "1", "", "1", "1", "", "", "", "0");
		done(p);
		ProjectList_Model pl = new ProjectList_Model(ctx());
		// Lists the projects in the unique town to learn the new project's id.
		pl.get(me.getString("user_key", ""), "", town, 1);
		done(pl);
		String pid = pl.Data.get(0).id;

		// From here the second user collects four things: the project, the investor, incubator 2
		// and article 4.
		me = user("收");
		String key = me.getString("user_key", "");
		p_check_Model c1 = new p_check_Model(ctx());
		c1.send(key, pid);
		Man_check_Model c2 = new Man_check_Model(ctx());
		c2.send(key, otherUid);
		fuhua_check_Model c3 = new fuhua_check_Model(ctx());
		c3.send(key, "2");
		Info_check_Model c4 = new Info_check_Model(ctx());
		c4.send(key, "4");
		// All four requests go out before any wait, so their replies may arrive in any order.
		done(c1);
		done(c2);
		done(c3);
		done(c4);

		final Collect s = Robolectric.buildActivity(Collect.class).setup().get();
		final XListView l1 = list(s, "xlistView1");
		await(() -> rows(l1).size() == 1);
		Intent go = open(s, l1, "收藏项目");
		assertEquals(Project_Details.class.getName(), go.getComponent().getClassName());
		assertEquals(pid, go.getStringExtra("project_id"));

		// Each dot selects the next pager page, whose list is then awaited.
		s.findViewById(R.id.v_dot1).performClick();
		final XListView l2 = list(s, "xlistView2");
		await(() -> rows(l2).size() == 1);
		go = open(s, l2, "投资人收");
		assertEquals(touziren.class.getName(), go.getComponent().getClassName());
		assertEquals(otherUid, go.getStringExtra("uid"));

		s.findViewById(R.id.v_dot2).performClick();
		final XListView l3 = list(s, "xlistView3");
		await(() -> rows(l3).size() == 1);
		go = open(s, l3, "深圳南山智能硬件加速器");
		assertEquals(fuhua.class.getName(), go.getComponent().getClassName());
		assertEquals("2", go.getStringExtra("hatch_id"));

		s.findViewById(R.id.v_dot3).performClick();
		final XListView l4 = list(s, "xlistView4");
		await(() -> rows(l4).size() == 1);
		go = open(s, l4, "广州创业孵化基地新增入驻名额");
		assertEquals(Info_Details.class.getName(), go.getComponent().getClassName());
		assertEquals("4", go.getStringExtra("id"));
		assertEquals("广州创业孵化基地新增入驻名额", go.getStringExtra("title"));
	}

	@Test
	public void myActivitiesShowWhatIPublishedAndWhatIJoined() {
		SharedPreferences me = user("办会");
		String town = "会城" + me.getString("uid", "");
		activity(me, "别人的会", town);
		// The unique town makes sure the id found belongs to 别人的会.
		String theirs = activityId(me.getString("user_key", ""), town);
		me = user("参会");
		act_reg_Model reg = new act_reg_Model(ctx());
		reg.send(me.getString("user_key", ""), theirs);
		done(reg);
		// The second user also publishes an activity of their own, so the joined list must still
		// show only the other user's one.
		activity(me, "我的会", "广州");

		My_Events s = Robolectric.buildActivity(My_Events.class).setup().get();
		final XListView l1 = list(s, "xlistView1");
		await(() -> rows(l1).size() == 1);
		Intent go = open(s, l1, "我的会");
		assertEquals(Edit_Events.class.getName(), go.getComponent().getClassName());
		// The user's own activity opens the edit screen with its own id, not the id of the joined
		// activity.
		assertTrue(!go.getStringExtra("activity_id").equals(theirs));

		s.findViewById(R.id.v_dot1).performClick();
		final XListView l2 = list(s, "xlistView2");
		await(() -> rows(l2).size() == 1);
		go = open(s, l2, "别人的会");
		assertEquals(act_Details.class.getName(), go.getComponent().getClassName());
		assertEquals(theirs, go.getStringExtra("activity_id"));
	}

	@Test
	public void onlyACertifiedUserOrATutorPublishesAndThePublishedOneShows() {
		SharedPreferences me = user("发");
		My_Events s = Robolectric.buildActivity(My_Events.class).setup().get();
		final XListView l1 = list(s, "xlistView1");
		await(() -> l1.getAdapter() != null);
		s.findViewById(R.id.right).performClick();
		// With neither user_status "1" nor user_type "3", the publish button only shows a toast.
		assertEquals("抱歉！只有认证过的投资人或导师才可以发布活动.", ShadowToast.getTextOfLatestToast());
		assertNull(next(s));
		// user_status "1" alone lets the user publish.
		me.edit().putString("user_status", "1").commit();
		s.findViewById(R.id.right).performClick();
		assertEquals(Send_Events.class.getName(), next(s));
		// user_type "3" also lets the user publish, even with user_status "0".
		me.edit().putString("user_status", "0").putString("user_type", "3").commit();
		s.findViewById(R.id.right).performClick();
		Intent send = shadowOf(s).getNextStartedActivity();
		assertEquals(Send_Events.class.getName(), send.getComponent().getClassName());
		// what Send_Events does on success: the activity is stored, then it answers 110
		activity(me, "新发布", "广州");
		// The answer 110 makes the list load again and bring in the activity stored just before.
		shadowOf(s).receiveResult(send, 110, null);
		await(() -> rows(l1).contains("新发布"));
	}

	@Test
	public void deletingAnActivityAfterLoadingMoreKeepsTheRest() {
		SharedPreferences me = user("删");
		// Eleven activities fill a page of ten plus one more, which needs load-more.
		for (int i = 0; i < 11; i++) activity(me, "删活动" + i, "广州");
		My_Events s = Robolectric.buildActivity(My_Events.class).setup().get();
		final XListView l1 = list(s, "xlistView1");
		await(() -> rows(l1).size() == 10);
		more(l1).performClick();
		await(() -> rows(l1).size() == 11);
		// Position 1 is the first data row after the header, here the newest, 删活动10.
		l1.getOnItemLongClickListener().onItemLongClick(l1, null, 1, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The first entry of the long-press dialog is the delete action.
		assertEquals("删除该活动", d.getListView().getAdapter().getItem(0).toString());
		shadowOf(d).clickOnItem(0);
		// Only 删活动10 may go. The ten others stay, including the one the second page brought in.
		await(() -> rows(l1).size() == 10 && !rows(l1).contains("删活动10"));
		assertEquals("删活动9", rows(l1).get(0));
	}
}
