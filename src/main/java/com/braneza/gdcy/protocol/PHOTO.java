package com.braneza.gdcy.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picture of an AD entry. The app reads none of its fields, so nothing is parsed.
 */
@Table(name = "PHOTO")
public class PHOTO extends Model {

    public void fromJson(JSONObject response) throws JSONException {
    }

    public JSONObject toJson() throws JSONException {
        JSONObject curItemObject = new JSONObject();
        return curItemObject;
    }
}
