/*
 * Checks registration and login end to end through RegModel and LoginModel. Both models leave
 * their reply in Status, and the test waits on that field before checking it. A successful
 * registration must store a session key in the "userInfo" preferences. A later login must store
 * the key again together with uid, uname, user_type and user_status. A wrong password must give a
 * failed status that carries the server's own message.
 */
package com.braneza.gdcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.SharedPreferences;

import com.braneza.gdcy.model.LoginModel;
import com.braneza.gdcy.model.RegModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountModelTest extends ServerTest {

	@Test
	public void registeringThenLoggingInStoresTheSession() {
		// A plain set-up Activity serves only as the Context that both the models and the
		// preferences are reached through.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final RegModel reg = new RegModel(activity);
		reg.up("13800000001", "secret", "阿明");
		await(() -> reg.Status != null);
		assertEquals(1, reg.Status.succeed);
		SharedPreferences info = activity.getSharedPreferences("userInfo", 0);
		String firstKey = info.getString("user_key", "");
		assertFalse(firstKey.isEmpty());

		// Clearing all of userInfo makes every value checked below come from the login reply, not
		// from values the registration left behind.
		info.edit().clear().commit();
		final LoginModel login = new LoginModel(activity);
		login.login("13800000001", "secret");
		await(() -> login.Status != null);
		assertEquals(1, login.Status.succeed);
		assertFalse(info.getString("user_key", "").isEmpty());
		// The uid in the registration reply and the uid that login stores must be the same person.
		assertEquals(reg.datas.user_info.uid, info.getString("uid", ""));
		assertEquals("阿明", info.getString("uname", ""));
		// A new account has chosen no role yet, so both user_type and user_status come back as
		// "0".
		assertEquals("0", info.getString("user_type", ""));
		assertEquals("0", info.getString("user_status", ""));
	}

	@Test
	public void aWrongPasswordAnswersTheServersText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final RegModel reg = new RegModel(activity);
		// A different phone number from the first test, so the two tests never register the same
		// account.
		reg.up("13800000002", "secret", "阿红");
		await(() -> reg.Status != null);
		final LoginModel login = new LoginModel(activity);
		login.login("13800000002", "wrong");
		await(() -> login.Status != null);
		assertEquals(0, login.Status.succeed);
		assertEquals("密码错误，请重新输入", login.Status.error_desc);
	}
}
