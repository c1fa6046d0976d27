package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One partner row. id is the partner's uid.
 */
public class PartnerDate_GDCY extends Model {
	//用户id
	public String id;
	//用户全名
	public String name;
	//用户头像
	public String pic;
	//所在城市
	public String city;
	//技能
	public String skills_str;

	/**
	 * Missing keys become empty strings. A null object leaves the fields unchanged.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optString("id");
			this.name = jsonObject.optString("name");
			this.pic = jsonObject.optString("pic");
			this.city = jsonObject.optString("city");
			this.skills_str = jsonObject.optString("skills_str");
		}
	}

}
