package com.my.until;

import android.content.Context;
import android.content.Intent;

import com.braneza.gdcy.activity.daoshi;
import com.braneza.gdcy.activity.hehuoren;
import com.braneza.gdcy.activity.touziren;

/**
 * Picks the profile screen for a user's user_type: "1" 创业者 (hehuoren), "2" 投资人 (touziren),
 * "3" 导师 (daoshi). Any other value, such as "0" for a role not chosen yet, gets hehuoren. The
 * caller puts the "uid" extra in and starts it.
 */
public class Until {

	public static Intent toIntent(Context context, String user_type) {
		if ("2".equals(user_type)) {
			return new Intent(context, touziren.class);
		}
		if ("3".equals(user_type)) {
			return new Intent(context, daoshi.class);
		}
		return new Intent(context, hehuoren.class);
	}
}
