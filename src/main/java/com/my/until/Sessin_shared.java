package com.my.until;

import android.content.Context;

/**
 * The session key that logging in stored in "userInfo".
 */
public class Sessin_shared {

	public static String get(Context context) {
		return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("user_key", "");
	}
}
