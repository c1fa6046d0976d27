/*
 * Holds the big picture address of one post image.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One picture of a feed post.
 */
public class HomeGV_GDCY extends Model {
	//大图地址
	public String big;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// A missing key gives an empty string; a null object leaves big null.
			this.big = jsonObject.optString("big");
		}
	}

}
