package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /project/list: status plus one page of project rows.
 */
public class Project_GDCY extends Model {
	public STATUS_GDCY status;
	public ArrayList<projectDate_GDCY> data = new ArrayList<projectDate_GDCY>();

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
					projectDate_GDCY subItem = new projectDate_GDCY();
					subItem.fromJson(subItemObject);
					this.data.add(subItem);
				}
			}
		}
	}

}
