package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment on a user, project, incubator or news item. All fields are text.
 */
public class P_C_L_GDCY extends Model {
	//评论id
	public String id;
	//评论人id
	public String uid;
	//评论人类型
	public String user_type;
	//评论人名
	public String name;
	//评论人头像
	public String pic;
	//评论内容
	public String content;
	//评论时间
	public String time;

	/**
	 * Missing keys become empty strings. A null object leaves the fields unchanged.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optString("id");
			this.uid = jsonObject.optString("uid");
			this.user_type = jsonObject.optString("user_type");
			this.name = jsonObject.optString("name");
			this.pic = jsonObject.optString("pic");
			this.content = jsonObject.optString("content");
			this.time = jsonObject.optString("time");
		}
	}

	/**
	 * Null fields are left out of the result.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("id", this.id);
		localItemObject.put("uid", this.uid);
		localItemObject.put("user_type", this.user_type);
		localItemObject.put("name", this.name);
		localItemObject.put("pic", this.pic);
		localItemObject.put("content", this.content);
		localItemObject.put("time", this.time);

		return localItemObject;
	}
}
