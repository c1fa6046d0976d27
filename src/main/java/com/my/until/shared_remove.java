package com.my.until;

import android.content.Context;

/**
 * Forgets the stored login once the server no longer knows its session.
 */
public class shared_remove {

	public static void remove(Context context) {
		context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.clear().commit();
	}
}
