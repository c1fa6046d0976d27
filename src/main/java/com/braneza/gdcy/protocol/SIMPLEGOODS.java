package com.braneza.gdcy.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods entry of a BUSINUS. The app reads none of its fields, so nothing is parsed.
 */
@Table(name = "SIMPLEGOODS")
public class SIMPLEGOODS extends Model {

    public void fromJson(JSONObject response) throws JSONException {
    }

    public JSONObject toJson() throws JSONException {
        JSONObject curItemObject = new JSONObject();
        return curItemObject;
    }
}
