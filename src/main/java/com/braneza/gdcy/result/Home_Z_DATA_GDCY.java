package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Like state after a like or unlike. check is a number: 0 means the like was removed, anything
 * else means it was added.
 */
public class Home_Z_DATA_GDCY extends Model {
	//0：取消点赞 1：点赞
	public int check;
	//点赞总数
	public String z_count;

	/**
	 * A missing check becomes 0 and a missing z_count an empty string.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.check = jsonObject.optInt("check");
			this.z_count = jsonObject.optString("z_count");
		}
	}

}
