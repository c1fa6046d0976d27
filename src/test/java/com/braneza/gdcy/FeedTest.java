/*
 * Drives the Home feed of Index under Robolectric against the stub server. Each test registers
 * fresh users and seeds posts, likes and replies straight through the app's model classes, then
 * opens Index and acts on the rendered rows. openHome fills the index, list and adapter fields
 * that the row helpers read, so it must run before find, row or any click on the list. The session
 * lives in the shared "userInfo" preferences, and whoever registered last is the user the screens
 * act as, which is how tests switch between a poster and a second user.
 */
package com.braneza.gdcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.gdcy.activity.Index;
import com.braneza.gdcy.activity.Login;
import com.braneza.gdcy.activity.My_info1;
import com.braneza.gdcy.activity.My_info2;
import com.braneza.gdcy.activity.Sent_circle;
import com.braneza.gdcy.activity.daoshi;
import com.braneza.gdcy.activity.touziren;
import com.braneza.gdcy.adapter.Home_adapter;
import com.braneza.gdcy.model.Edit_User_Info_Model;
import com.braneza.gdcy.model.RegModel;
import com.braneza.gdcy.model.Sent_circle_Model;
import com.braneza.gdcy.model.Update_Model;
import com.braneza.gdcy.model.homeModel;
import com.braneza.gdcy.result.HomeDate_GDCY;
import com.example.imagedemo.ImagePagerActivity;
import com.external.maxwin.view.XListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The circle feed, the Home tab of Index, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends ServerTest {

	/**
	 * Set by openHome and read by find, row and the tests. Each call to openHome replaces all
	 * three, so rows fetched before a second openHome belong to the old screen.
	 */
	private Index index;
	private XListView list;
	private Home_adapter adapter;

	/**
	 * This is the same preferences file the app keeps its session in (mode 0 is private). Writes
	 * here change which user, uid and role Index sees.
	 */
	private static SharedPreferences info() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
	}

	/**
	 * A bare started Activity, used only as the Context the model classes need to send requests.
	 */
	private static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A text no other test posts. */
	private static String unique(String s) {
		// nanoTime keeps rising within a run, so two calls with the same prefix still give texts
		// that find can tell apart.
		return s + System.nanoTime();
	}

	/**
	 * Registers a new user, who is then the one logged in, with the role question put off, and
	 * returns the session key.
	 */
	private static String user(String name) {
		final RegModel reg = new RegModel(activity());
		// The phone is "17" plus the last nine digits of the microsecond clock, zero-padded. For
		// example, a nanoTime of 123456789012345 gives 123456789012, whose last nine digits
		// 456789012 make 17456789012, eleven digits in all.
		reg.up("17" + String.format("%09d", System.nanoTime() / 1000 % 1000000000), "pw", name);
		// Status stays null until the reply arrives, and a succeed of 1 is the only accepted
		// outcome, so a failed registration stops the test here.
		await(() -> reg.Status != null);
		assertEquals(1, reg.Status.succeed);
		// The key is "later" followed by the new uid. Storing "1" under it keeps Index from
		// opening the role question over the feed, as the role test further down shows.
		info().edit().putString("later" + info().getString("uid", ""), "1").commit();
		return info().getString("user_key", "");
	}

	private static void post(String key, String content, String pic) {
		final Sent_circle_Model m = new Sent_circle_Model(activity());
		// pic is a comma-separated list of picture URLs, or empty for a text-only post, as the
		// picture test shows.
		m.sent(key, content, pic);
		await(() -> m.Status != null);
		assertEquals(1, m.Status.succeed);
	}

	/** The id of a post on the first page of the feed. */
	private static int idOf(String key, String content) {
		final homeModel m = new homeModel(activity());
		// Only page 1 is read, so the post must be among the newest ones. Ids arrive as strings
		// and are parsed here.
		m.get(key, 1);
		await(() -> m.Status != null);
		for (HomeDate_GDCY d : m.homeDate) if (d.content.equals(content)) return Integer.parseInt(d.id);
		// Running through page 1 without a match fails the test instead of returning a sentinel.
		throw new AssertionError("not in the feed: " + content);
	}

	private void openHome() {
		// setup runs the full create-start-resume cycle, so the Home fragment's view exists on
		// return.
		index = Robolectric.buildActivity(Index.class).setup().get();
		list = (XListView) index.fragments.get(0).getView().findViewById(R.id.xlistView);
		// The adapter is attached only once the first page has loaded, so waiting on it waits for
		// the feed.
		await(() -> list.getAdapter() != null);
		// XListView wraps the feed adapter in a HeaderViewListAdapter. Unwrapping it gives the
		// Home_adapter whose items and getView the helpers use.
		adapter = (Home_adapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private int find(String content) {
		// Searches the loaded items in adapter order, which is feed order. A result of -1 means
		// the post is on no loaded page.
		for (int i = 0; i < adapter.getCount(); i++) if (adapter.items.get(i).content.equals(content)) return i;
		return -1;
	}

	private View row(String content) {
		// Builds a new row with no recycled view, so the row shows the item's current state. A
		// view fetched before a change keeps the old state.
		return adapter.getView(find(content), null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int image(View v, int id) {
		// Reads which drawable resource the ImageView was set from, which lets tests tell the
		// liked icon from the plain one.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static AlertDialog dialog() {
		// Idling first runs queued main-thread work, so a dialog a click posted is shown before it
		// is looked up. The result is null when no alert dialog has opened since the last reset.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The shown dialog with this title, or null. */
	private static AlertDialog shown(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// String.valueOf turns a null title into "null", so a dialog without a title never
			// matches and never throws.
			if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) return (AlertDialog) d;
		}
		return null;
	}

	private static String repeat(String s, int n) {
		// A new char array holds n NUL characters, and replacing each with s gives n copies. For
		// example, repeat("ab", 3) is "ababab", and n of 0 gives "".
		return new String(new char[n]).replace("\0", s);
	}

	// B1
	@Test
	public void theFeedShowsTheNewestPostsFirstAndLoadsMorePagesUntilAnEmptyOne() {
		String key = user("翻页");
		String mine = unique("第");
		// Twelve posts are more than the first page of ten, so the rest can only appear through
		// load-more.
		for (int i = 1; i <= 12; i++) post(key, mine + "-" + i, "");
		openHome();
		assertEquals(10, adapter.getCount());
		View first = adapter.getView(0, null, list);
		assertEquals(mine + "-12", text(first, R.id.content));
		assertEquals("翻页", text(first, R.id.u));
		assertEquals(View.GONE, first.findViewById(R.id.gv).getVisibility());
		// The last position of the wrapping adapter is the footer, and its first child is the
		// load-more text, which is visible while more pages may follow.
		ViewGroup foot = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		final TextView more = (TextView) foot.getChildAt(0);
		// Each click loads the next page, and the loop ends once the footer hides that text. The
		// 100-page cap turns an endless feed into a failure instead of a hang.
		for (int pages = 1; more.getVisibility() == View.VISIBLE; pages++) {
			assertTrue("the feed never ends", pages < 100);
			more.performClick();
			// The label reads as loading while a page is in flight, so a change away from it means
			// that page's reply was handled.
			await(() -> !more.getText().toString().equals("正在加载..."));
		}
		assertTrue(adapter.getCount() > 10);
		// The feed is newest first with no gaps, so post i sits 12 - i rows below post 12. For
		// example, post 1 is 11 rows further down, on a later page than post 12.
		for (int i = 1; i <= 12; i++) assertEquals(12 - i, find(mine + "-" + i) - find(mine + "-12"));
	}

	@Test
	public void aSessionTheServerNoLongerKnowsSendsTheUserToLogIn() {
		user("过期");
		String later = "later" + info().getString("uid", "");
		// A key the server never issued makes the first feed request fail as an expired session.
		info().edit().putString("user_key", "stale").commit();
		final Index index = Robolectric.buildActivity(Index.class).setup().get();
		// Index reacts by clearing the stored key, and that clearing is the sign the reply has
		// been handled.
		await(() -> info().getString("user_key", "").isEmpty());
		assertEquals(Login.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// only the login is forgotten: the put-off role question stays put off
		assertEquals("1", info().getString(later, ""));
	}

	// B2
	@Test
	public void likingAPostAndTakingTheLikeBack() {
		String content = unique("求赞");
		// The post belongs to the first user. Registering the second user makes that user the one
		// who likes it.
		post(user("点赞甲"), content, "");
		user("点赞乙");
		openHome();
		// The item object is kept because the adapter updates it in place: z_check becomes 1 when
		// the like is given and 0 when it is taken back.
		final HomeDate_GDCY item = adapter.items.get(find(content));
		row(content).findViewById(R.id.z).performClick();
		await(() -> item.z_check == 1);
		// The row is rebuilt after the change, since an earlier view still shows the old state.
		View row = row(content);
		assertEquals("1", text(row, R.id.z_count));
		assertEquals(R.drawable.icocl_goodred, image(row, R.id.z));
		assertEquals(View.VISIBLE, row.findViewById(R.id.zz).getVisibility());
		assertTrue(text(row, R.id.zz).endsWith("点赞乙"));

		// Clicking the like button on the rebuilt row takes the like back.
		row.findViewById(R.id.z).performClick();
		await(() -> item.z_check == 0);
		row = row(content);
		assertEquals("0", text(row, R.id.z_count));
		assertEquals(R.drawable.ico_good, image(row, R.id.z));
		// With the only like gone, the show_z_hf area that held the likers' line goes from shown
		// to gone.
		assertEquals(View.GONE, row.findViewById(R.id.show_z_hf).getVisibility());
	}

	@Test
	public void likingAPostItsOwnerHasDeletedShowsTheServersText() {
		String a = user("删了甲");
		String content = unique("马上删");
		post(a, content, "");
		int id = idOf(a, content);
		user("删了乙");
		openHome();
		// The owner deletes the post on the server after the feed has loaded, so the row is still
		// on screen with an id the server no longer has.
		final homeModel m = new homeModel(activity());
		m.del_home(a, id + "");
		await(() -> m.Status != null);
		row(content).findViewById(R.id.z).performClick();
		// The server's failure text for the like is shown as a toast.
		await(() -> "动态不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
		// The failed like leaves the count untouched.
		assertEquals("0", text(row(content), R.id.z_count));
	}

	// B3 and the replies under a post (home_hf_adapter)
	@Test
	public void aReplyMustHoldOneTo200CharactersAndThenShowsUnderThePost() {
		String content = unique("求评");
		post(user("回复甲"), content, "");
		user("回复乙");
		openHome();
		final HomeDate_GDCY item = adapter.items.get(find(content));
		// The chat button opens a reply dialog that holds the text box and the confirm button.
		row(content).findViewById(R.id.chat).performClick();
		AlertDialog d = dialog();
		EditText box = (EditText) d.findViewById(R.id.message_str);
		View ok = d.findViewById(R.id.hf_ok);
		ok.performClick();
		assertEquals("评论字符不可为空，或多于200字符", ShadowToast.getTextOfLatestToast());
		box.setText(repeat("长", 201));
		ok.performClick();
		// 201 characters is one over the limit, so a second toast appears and the dialog stays
		// open.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(d.isShowing());

		// Exactly 200 characters is the longest accepted reply. Accepting it closes the dialog at
		// once, before the server answers.
		String reply = repeat("好", 200);
		box.setText(reply);
		ok.performClick();
		assertFalse(d.isShowing());
		// hf is the item's reply list, which is filled in place when the reply succeeds.
		await(() -> item.hf.size() == 1);
		View row = row(content);
		assertEquals("1", text(row, R.id.hf_count));
		ListView replies = (ListView) row.findViewById(R.id.g_hf);
		assertEquals(View.VISIBLE, replies.getVisibility());
		// Each reply row reads the author's name, a full-width colon, then the text.
		assertEquals("回复乙：" + reply, text(replies.getAdapter().getView(0, null, replies), R.id.hf_item_text));

		// Reopening Index reloads page one from the server, which shows the reply was stored and
		// not only added locally.
		openHome();
		assertEquals(reply, adapter.items.get(find(content)).hf.get(0).hf_content);
	}

	// B4
	@Test
	public void tappingOnesOwnPostOffersToDeleteItAndOthersPostsNot() {
		String theirs = unique("他的");
		post(user("删帖甲"), theirs, "");
		String mine = unique("我的");
		post(user("删帖乙"), mine, "");
		openHome();
		// Clearing earlier dialogs makes dialog() return null unless the next click opens one.
		ShadowAlertDialog.reset();
		// List positions run one ahead of adapter positions because of the header row, hence the
		// +1.
		list.performItemClick(null, find(theirs) + 1, 0);
		assertNull(dialog());
		list.performItemClick(null, find(mine) + 1, 0);
		AlertDialog d = dialog();
		assertEquals("删除该动态", shadowOf(d).getItems()[0].toString());
		shadowOf(d).clickOnItem(0);
		// Choosing the only item deletes the post. The wait ends once the post drops out of the
		// adapter, while the other user's post remains.
		await(() -> find(mine) < 0);
		assertTrue(find(theirs) >= 0);
	}

	// B5
	@Test
	public void longPressingOnesOwnReplyOffersToDeleteItAndOthersRepliesNot() {
		String a = user("删评甲");
		String content = unique("评论区");
		post(a, content, "");
		int id = idOf(a, content);
		final homeModel ma = new homeModel(activity());
		// Replies are added through the model, first by the post's owner and then by a second
		// user, who ends up logged in.
		ma.hf(a, id, "", "", "甲说", "");
		await(() -> ma.Status != null);
		String b = user("删评乙");
		final homeModel mb = new homeModel(activity());
		mb.hf(b, id, "", "", "乙说", "");
		await(() -> mb.Status != null);
		openHome();
		ListView replies = (ListView) row(content).findViewById(R.id.g_hf);
		ShadowAlertDialog.reset();
		// The long-click listener is called directly. Position 0 is the owner's older reply and
		// position 1 is the logged-in user's own.
		replies.getOnItemLongClickListener().onItemLongClick(replies, null, 0, 0);
		assertNull(dialog());
		replies.getOnItemLongClickListener().onItemLongClick(replies, null, 1, 0);
		AlertDialog d = dialog();
		assertEquals("删除该回复", shadowOf(d).getItems()[0].toString());
		shadowOf(d).clickOnItem(0);
		// The post is looked up again on each check, so the wait holds whether the adapter keeps
		// the old item or replaces it.
		await(() -> find(content) >= 0 && adapter.items.get(find(content)).hf.size() == 1);
		assertEquals("甲说", adapter.items.get(find(content)).hf.get(0).hf_content);
	}

	// B6
	@Test
	public void longPressingAPostCopiesItsText() {
		String content = unique("抄我");
		post(user("复制"), content, "");
		openHome();
		list.getOnItemLongClickListener().onItemLongClick(list, null, find(content) + 1, 0);
		AlertDialog d = dialog();
		assertEquals("复制动态内容", shadowOf(d).getItems()[0].toString());
		shadowOf(d).clickOnItem(0);
		// The copied text is read back from the clipboard service of the Index activity.
		ClipboardManager cm = (ClipboardManager) index.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(content, cm.getText().toString());
	}

	// B7
	@Test
	public void tappingAPictureOpensTheViewerAtThatPicture() {
		String content = unique("看图");
		// Two comma-separated URLs make a two-cell picture grid. Only the viewer's intent is
		// checked, so nothing needs to be served from them.
		post(user("图片"), content, "http://127.0.0.1:1/a.jpg,http://127.0.0.1:1/b.jpg");
		openHome();
		GridView grid = (GridView) row(content).findViewById(R.id.gv);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping cell 1 must pass the whole URL list plus the tapped index, so the viewer opens
		// at the second picture.
		grid.performItemClick(null, 1, 0);
		Intent i = shadowOf(index).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(Arrays.asList("http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg"), i.getStringArrayListExtra("image_urls"));
		assertEquals(1, i.getIntExtra("image_index", -1));
	}

	// B8
	@Test
	public void namesInTheFeedOpenTheProfileForThatPersonsRole() {
		String a = user("主页甲");
		String aUid = info().getString("uid", "");
		final Edit_User_Info_Model edit = new Edit_User_Info_Model(activity());
		edit.sent(a, "", "主页甲", "1", "广州", "", "", "", "", "", "", "", "", "", "", "", "2");
		await(() -> edit.Status != null);
		String content = unique("看主页");
		post(a, content, "");
		int id = idOf(a, content);
		final homeModel m = new homeModel(activity());
		m.dianzan(a, id, "", "", "");
		await(() -> m.Status != null);
		// Status is cleared so that the next wait covers the reply request and not the like, which
		// has already answered.
		m.Status = null;
		m.hf(a, id, "", "", "甲说", "");
		await(() -> m.Status != null);
		String b = user("主页乙");
		String mine = unique("我的");
		post(b, mine, "");
		// Only the locally stored role changes; nothing is sent to the server.
		info().edit().putString("user_type", "3").commit();
		openHome();

		View row = row(content);
		// These are three ways into the first user's profile: the name on the post, the name span
		// in the likers' line and the reply row. Each starts one activity.
		row.findViewById(R.id.u).performClick();
		TextView zz = (TextView) row.findViewById(R.id.zz);
		((Spanned) zz.getText()).getSpans(0, zz.length(), ClickableSpan.class)[0].onClick(zz);
		ListView replies = (ListView) row.findViewById(R.id.g_hf);
		replies.performItemClick(null, 0, 0);
		// The three started intents are taken in order, and each must open the same profile screen
		// with the first user's uid.
		for (int i = 0; i < 3; i++) {
			Intent go = shadowOf(index).getNextStartedActivity();
			assertEquals(touziren.class.getName(), go.getComponent().getClassName());
			assertEquals(aUid, go.getStringExtra("uid"));
		}
		// one's own name opens the profile for the role stored at login, not the post's
		row(mine).findViewById(R.id.cover_user_photo).performClick();
		assertEquals(daoshi.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	// B9
	@Test
	public void postingTextAndPicturesReturnsToAReloadedFeed() throws Exception {
		user("发表");
		openHome();
		// right on the Home fragment starts Sent_circle for a result, which Index later receives.
		index.fragments.get(0).getView().findViewById(R.id.right).performClick();
		IntentForResult sent = shadowOf(index).getNextStartedActivityForResult();
		assertEquals(Sent_circle.class.getName(), sent.intent.getComponent().getClassName());
		final Sent_circle s = Robolectric.buildActivity(Sent_circle.class, sent.intent).setup().get();
		s.findViewById(R.id.right).performClick();
		assertEquals("动态内容不能为空.", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.add_pic).performClick();
		Intent pick = shadowOf(s).getNextStartedActivity();
		ArrayList<String> paths = new ArrayList<String>();
		HashSet<String> picked = new HashSet<String>();
		// Two temp files with different contents serve as the picked pictures, so the uploaded
		// copies can be matched later by their bytes.
		for (String bytes : new String[] {"first", "second"}) {
			File f = File.createTempFile("pick", ".jpg");
			Files.write(f.toPath(), bytes.getBytes("UTF-8"));
			paths.add(f.getPath());
			picked.add(bytes);
		}
		// The selector's reply is faked with the select_result path list it returns.
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		final LinearLayout thumbs = (LinearLayout) s.findViewById(R.id.pic_list);
		// The test waits until both thumbnails have been added to pic_list.
		await(() -> thumbs.getChildCount() == 2);
		String content = unique("新动态");
		((EditText) s.findViewById(R.id.content)).setText(content);
		s.findViewById(R.id.right).performClick();
		await(() -> s.isFinishing());
		// Success is reported with result code 110, which is forwarded to Index next.
		assertEquals(110, shadowOf(s).getResultCode());

		// Forwarding the result makes Index reload the feed, after which the new post is first.
		shadowOf(index).receiveResult(sent.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		await(() -> find(content) == 0);
		HashSet<String> onServer = new HashSet<String>();
		// Each picture's big URL is fetched from the server. Sets are compared, so upload order
		// does not matter.
		for (com.braneza.gdcy.result.HomeGV_GDCY g : adapter.items.get(0).gv) {
			InputStream in = new URL(g.big).openStream();
			onServer.add(new String(in.readAllBytes(), "UTF-8"));
			in.close();
		}
		assertEquals(picked, onServer);
	}

	// A5
	@Test
	public void aUserWithoutARoleIsAskedForOneUntilTheyAnswer() {
		user("角色");
		String later = "later" + info().getString("uid", "");
		// The array is indexed by the chosen item: 0 opens My_info2, 1 opens My_info1 and 2 opens
		// nothing.
		Class<?>[] opens = {My_info2.class, My_info1.class, null};
		for (int which = 0; which < 3; which++) {
			// Removing the put-off flag makes the next Index ask again.
			info().edit().remove(later).commit();
			Index index = Robolectric.buildActivity(Index.class).setup().get();
			AlertDialog d = dialog();
			assertEquals(Arrays.asList("我是投资者", "我是创业者", "以后再完善"), Arrays.asList(shadowOf(d).getItems()));
			shadowOf(d).clickOnItem(which);
			Intent go = shadowOf(index).getNextStartedActivity();
			assertEquals(opens[which] == null ? null : opens[which].getName(), go == null ? null : go.getComponent().getClassName());
			// Whichever answer is chosen, the put-off flag is set, so the question is not asked
			// again.
			assertEquals("1", info().getString(later, ""));
		}
		ShadowAlertDialog.reset();
		// With the flag set, no dialog appears.
		Robolectric.buildActivity(Index.class).setup();
		assertNull(dialog());
		// With the flag gone but a role stored, the question is skipped as well.
		info().edit().remove(later).putString("user_type", "1").commit();
		Robolectric.buildActivity(Index.class).setup();
		assertNull(dialog());
	}

	// A6
	@Test
	public void anOlderBuildIsOfferedTheUpdateButADownloadSignedByOthersIsNotInstalled() {
		user("升级");
		// code is static and carries over between tests, so resetting it to 0 makes the wait below
		// see this screen's check.
		Update_Model.code = 0;
		openHome();
		await(() -> Update_Model.code == 1);
		assertEquals("1.0", Update_Model.version);
		// At the build's own version name, no upgrade dialog is offered.
		assertNull(shown("版本升级"));

		Context app = RuntimeEnvironment.getApplication();
		// Setting the installed versionName to 0.9, below the server's 1.0, makes the app the
		// older build.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		// Mounted external storage lets the download be written to a file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openHome();
		await(() -> shown("版本升级") != null);
		AlertDialog d = shown("版本升级");
		assertEquals("修复了一些问题，提升了稳定性。", shadowOf(d).getMessage().toString());
		// Accepting starts the download behind a progress dialog, which is closed again once it
		// ends.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The file is downloaded, yet no install activity is started and a failure toast appears
		// instead.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "gdcy.apk").length() > 0);
		assertNull(shadowOf(index).getNextStartedActivity());
	}
}
