package com.my.until;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.braneza.gdcy.activity.Login;

/**
 * Forgets the stored login (user_key; the rest of "userInfo" stays) once the server no longer
 * knows its session, and asks to log in again.
 */
public class shared_remove {

	public static void remove(Context context) {
		SharedPreferences shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Several replies of one screen may each report the lost session: log in once.
		if (!shared.getString("user_key", "").equals("")) {
			shared.edit().remove("user_key").commit();
			context.startActivity(new Intent(context, Login.class));
		}
	}
}
