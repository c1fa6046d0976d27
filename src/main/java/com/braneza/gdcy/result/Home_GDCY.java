package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /message/list and /user/message_list: status plus one page of feed posts.
 */
public class Home_GDCY extends Model {
	public STATUS_GDCY status;
	public ArrayList<HomeDate_GDCY> data = new ArrayList<HomeDate_GDCY>();

	/**
	 * status is set for any non-null object. A missing or non-array "data" leaves the list empty.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS_GDCY status = new STATUS_GDCY();
			status.fromJson(jsonObject.optJSONObject("status"));
			this.status = status;

			JSONArray subItemArray = jsonObject.optJSONArray("data");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					HomeDate_GDCY subItem = new HomeDate_GDCY();
					subItem.fromJson(subItemObject);
					this.data.add(subItem);
				}
			}
		}
	}

}
