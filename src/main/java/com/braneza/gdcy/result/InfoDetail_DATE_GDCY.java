package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News detail. z_count must be a plain integer string, is_z and check are "1" or "0", and content
 * is HTML.
 */
public class InfoDetail_DATE_GDCY extends Model {
	//标题
	//内容（HTML）
	public String content;
	//点赞数
	public String z_count;
	//是否点赞
	public String is_z;
	//是否收藏
	public String check;

	public ArrayList<P_C_L_GDCY> comment_list = new ArrayList<P_C_L_GDCY>();

	/**
	 * Missing keys become empty strings. A missing or non-array comment_list leaves the list as
	 * it is.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.content = jsonObject.optString("content");
			this.z_count = jsonObject.optString("z_count");
			this.is_z = jsonObject.optString("is_z");
			this.check = jsonObject.optString("check");

			JSONArray subItemArray = jsonObject.optJSONArray("comment_list");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					P_C_L_GDCY subItem = new P_C_L_GDCY();
					subItem.fromJson(subItemObject);
					this.comment_list.add(subItem);
				}
			}
		}
	}

}
