package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of a comment reply. The comment models keep it, but nothing reads a field of it, so
 * nothing is parsed.
 */
public class P_CommentD_GDCY extends Model {

	public void fromJson(JSONObject jsonObject) throws JSONException {
	}

}
