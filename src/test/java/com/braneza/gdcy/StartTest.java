/*
 * Drives the sign-in screens against the stub server: each test clicks the real buttons or calls
 * the real models, then uses await until the reply has reached the main looper. The helpers read
 * started screens from Robolectric's shadow, and awaitIndex also checks that entering the app
 * clears the task. The server is shared by the whole JVM, so each test uses its own phone number
 * to keep its account apart.
 */
package com.braneza.gdcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braneza.gdcy.activity.AppOutActivity;
import com.braneza.gdcy.activity.CopyOfMain;
import com.braneza.gdcy.activity.Index;
import com.braneza.gdcy.activity.Login;
import com.braneza.gdcy.activity.Main;
import com.braneza.gdcy.activity.Register;
import com.braneza.gdcy.activity.Retrieve_pass;
import com.braneza.gdcy.activity.feedback;
import com.braneza.gdcy.model.LoginModel;
import com.braneza.gdcy.model.RegModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Takes the next started activity off the shadow's queue, so each call uses up one start; null
	 * when nothing was started.
	 */
	private static String next(Activity screen) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static Intent awaitNext(final Activity screen, Class<?> expected) {
		final Intent[] started = new Intent[1];
		// The lambda keeps the intent it takes, because a second read would find that start
		// already gone.
		await(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** The screen opened Index as a new task in place of the screens before it. */
	private static void awaitIndex(Activity screen) {
		// Both flags must be set; masking ignores any other flags the screen adds.
		int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(task, awaitNext(screen, Index.class).getFlags() & task);
	}

	/**
	 * Creates the account through RegModel from a bare activity, then clears userInfo so the test
	 * starts logged out with an account the server knows.
	 */
	private static SharedPreferences registered(String tel, String password) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final RegModel reg = new RegModel(activity);
		reg.up(tel, password, "小林");
		await(() -> reg.Status != null);
		SharedPreferences info = activity.getSharedPreferences("userInfo", 0);
		info.edit().clear().commit();
		return info;
	}

	@Test
	public void mainChecksTheFormAndLogsIn() {
		SharedPreferences info = registered("13700000001", "pw1");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// An empty phone field fails before any request, so the toast is there at once and no
		// await is needed.
		main.findViewById(R.id.log).performClick();
		assertEquals("手机用户名不能为空.", ShadowToast.getTextOfLatestToast());
		type(main, R.id.telephone, "13700000001");
		main.findViewById(R.id.log).performClick();
		assertEquals("密码不能为空.", ShadowToast.getTextOfLatestToast());
		type(main, R.id.password, "nope");
		main.findViewById(R.id.log).performClick();
		// A wrong password is refused by the server, so the toast only comes with the reply, and
		// no screen is started.
		await(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, next(main));
		type(main, R.id.password, "pw1");
		main.findViewById(R.id.log).performClick();
		awaitIndex(main);
		// A successful login leaves the session key in userInfo.
		assertFalse(info.getString("user_key", "").isEmpty());

		// Register and forget start their screens without a request, so next can read them at
		// once.
		main.findViewById(R.id.reg).performClick();
		assertEquals(Register.class.getName(), next(main));
		main.findViewById(R.id.forget).performClick();
		Intent forget = shadowOf(main).getNextStartedActivity();
		assertEquals(Retrieve_pass.class.getName(), forget.getComponent().getClassName());
		assertEquals("找回密码", forget.getStringExtra("title"));
	}

	@Test
	public void aStoredKeyGoesStraightToIndex() {
		// A non-empty user_key is enough for both launcher screens to open Index.
		registered("13700000002", "pw").edit().putString("user_key", "k").commit();
		awaitIndex(Robolectric.buildActivity(Main.class).setup().get());
		awaitIndex(Robolectric.buildActivity(CopyOfMain.class).setup().get());
	}

	@Test
	public void registeringEntersTheApp() {
		Register screen = Robolectric.buildActivity(Register.class).setup().get();
		type(screen, R.id.telephone, "13700000003");
		type(screen, R.id.password, "pw");
		screen.findViewById(R.id.reg).performClick();
		// Phone and password are filled, so the missing name is the check that fails.
		assertEquals("姓名/昵称不能为空.", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.name, "小周");
		screen.findViewById(R.id.reg).performClick();
		awaitIndex(screen);
		SharedPreferences info = screen.getSharedPreferences("userInfo", 0);
		assertEquals("小周", info.getString("uname", ""));
		// A new account has user_type "0", which Until.toIntent sends to hehuoren.
		assertEquals("0", info.getString("user_type", ""));

		Register again = Robolectric.buildActivity(Register.class).setup().get();
		type(again, R.id.telephone, "13700000003");
		type(again, R.id.password, "pw");
		type(again, R.id.name, "小周");
		again.findViewById(R.id.reg).performClick();
		// The same phone a second time is refused by the server.
		await(() -> "该手机号已经注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aNewPasswordReplacesTheOld() {
		registered("13700000004", "old");
		// One screen serves both finding and changing a password; the title extra sets its
		// heading.
		Intent intent = new Intent().putExtra("title", "修改密码");
		final Retrieve_pass screen = Robolectric.buildActivity(Retrieve_pass.class, intent).setup().get();
		assertEquals("修改密码", ((TextView) screen.findViewById(R.id.h_title)).getText().toString());
		type(screen, R.id.telephone, "13700000004");
		type(screen, R.id.password, "new");
		screen.findViewById(R.id.ok).performClick();
		// The screen finishes once the server has taken the new password.
		await(() -> screen.isFinishing());

		final LoginModel login = new LoginModel(screen);
		login.login("13700000004", "new");
		await(() -> login.Status != null);
		// succeed is 1 when the server accepts the login with the new password.
		assertEquals(1, login.Status.succeed);
	}

	@Test
	public void aLostSessionLeadsBackToLogin() {
		SharedPreferences info = registered("13700000005", "pw");
		// The server does not know this key, so the feedback reply reports a lost session;
		// shared_remove then drops user_key and starts Login.
		info.edit().putString("user_key", "forgotten").commit();
		feedback form = Robolectric.buildActivity(feedback.class).setup().get();
		type(form, R.id.content, "好用");
		form.findViewById(R.id.right).performClick();
		awaitNext(form, Login.class);
		assertEquals("", info.getString("user_key", ""));

		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.telephone, "13700000005");
		type(login, R.id.password, "pw");
		login.findViewById(R.id.log).performClick();
		awaitIndex(login);
		// go finishes the Login screen.
		login.findViewById(R.id.go).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void tabIdPicksTheTab() {
		// tab_id "2" selects the third of the four fragments and hides the others.
		ActivityController<Index> started = Robolectric.buildActivity(Index.class,
				new Intent().putExtra("tab_id", "2")).setup();
		Index index = started.get();
		// With a condition that is already true, await still idles the main looper once, so posted
		// fragment work has run.
		await(() -> true);
		assertEquals(4, index.fragments.size());
		assertFalse(index.fragments.get(2).isHidden());
		assertTrue(index.fragments.get(0).isHidden());

		// Turning the screen makes a new Index: its tabs replace the ones Android kept.
		index = started.recreate().get();
		await(() -> true);
		assertEquals(2, ((ViewGroup) index.findViewById(R.id.Main_content)).getChildCount());
		assertFalse(index.fragments.get(2).isHidden());
	}

	@Test
	public void appOutTellsWhyAndKeepsTheKeys() {
		Intent closed = new Intent().putExtra("flag", 1);
		// flag 1 gives the closed message and flag 2 the expired one.
		AppOutActivity out = Robolectric.buildActivity(AppOutActivity.class, closed).setup().get();
		assertEquals("版本已经关闭", ShadowToast.getTextOfLatestToast());
		// onKeyDown returns true for back, so the key is taken and does not leave the screen.
		assertTrue(out.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Robolectric.buildActivity(AppOutActivity.class, new Intent().putExtra("flag", 2)).setup();
		assertEquals("版本已经过期", ShadowToast.getTextOfLatestToast());
	}
}
