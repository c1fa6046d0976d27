package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One collected user. id is the user's uid, and user_type picks the profile screen.
 */
public class My_c_man_DATE_GDCY extends Model {
	//用户id
	public String id;
	//用户类型
	public String user_type;
	//用户全名
	public String name;
	//用户头像
	public String pic;
	//所在城市
	public String city;

	/**
	 * Missing keys become empty strings. A null object leaves the fields unchanged.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optString("id");
			this.user_type = jsonObject.optString("user_type");
			this.name = jsonObject.optString("name");
			this.pic = jsonObject.optString("pic");
			this.city = jsonObject.optString("city");
		}
	}

}
