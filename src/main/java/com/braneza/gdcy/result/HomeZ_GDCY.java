package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One like under a feed post. All three values are text.
 */
public class HomeZ_GDCY extends Model {
	//点赞人id
	public String z_id;
	//点赞人名
	public String z_u;
	//点赞人类型
	public String user_type;

	/**
	 * Missing keys become empty strings. A null object leaves the fields unchanged.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.z_id = jsonObject.optString("z_id");
			this.z_u = jsonObject.optString("z_u");
			this.user_type = jsonObject.optString("user_type");
		}
	}

}
