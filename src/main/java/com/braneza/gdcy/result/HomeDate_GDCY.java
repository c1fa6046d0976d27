package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One feed post. id and hf_count must be plain integer strings, because the app parses them.
 * z_check is the only number: 1 when the viewer has liked the post.
 */
public class HomeDate_GDCY extends Model {
	//动态id
	public String id;
	//发布人id
	public String uid;
	//发布人名
	public String u;
	//发布人头像
	public String pic;
	//发布时间
	public String time;
	//动态内容
	public String content;
	//发布人类型
	public String user_type;
	//是否点赞 1：是
	public int z_check;
	//点赞数
	public String z_count;
	//回复数
	public String hf_count;
	//点赞列表
	public ArrayList<HomeZ_GDCY> z = new ArrayList<HomeZ_GDCY>();
	//回复列表
	public ArrayList<HomeHF_GDCY> hf = new ArrayList<HomeHF_GDCY>();
	//图片列表
	public ArrayList<HomeGV_GDCY> gv = new ArrayList<HomeGV_GDCY>();

	/**
	 * Missing keys become empty strings, and a missing z_check becomes 0. Missing arrays leave the
	 * lists empty, never null.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optString("id");
			this.uid = jsonObject.optString("uid");
			this.u = jsonObject.optString("u");
			this.pic = jsonObject.optString("pic");
			this.time = jsonObject.optString("time");
			this.content = jsonObject.optString("content");
			this.user_type = jsonObject.optString("user_type");
			this.z_check = jsonObject.optInt("z_check");
			this.z_count = jsonObject.optString("z_count");
			this.hf_count = jsonObject.optString("hf_count");

			JSONArray subItemArray = jsonObject.optJSONArray("z");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					HomeZ_GDCY subItem = new HomeZ_GDCY();
					subItem.fromJson(subItemObject);
					this.z.add(subItem);
				}
			}

			subItemArray = jsonObject.optJSONArray("hf");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					HomeHF_GDCY subItem = new HomeHF_GDCY();
					subItem.fromJson(subItemObject);
					this.hf.add(subItem);
				}
			}

			subItemArray = jsonObject.optJSONArray("gv");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					HomeGV_GDCY subItem = new HomeGV_GDCY();
					subItem.fromJson(subItemObject);
					this.gv.add(subItem);
				}
			}
		}
	}

}
