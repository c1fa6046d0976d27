/*
 * Maps a single time and context string pair between a JSON object and an ActiveAndroid row.
 * fromJson reads both through a scratch instance and copies them onto this one, and toJson writes
 * them back under the same keys.
 */
package com.braneza.gdcy.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "EXPRESS")
public class EXPRESS extends Model {
    @Column(name = "time")
    public String time;

    @Column(name = "context")
    public String context;
    public void fromJson(JSONObject response) throws JSONException {
        // A null object leaves both fields untouched; missing keys become empty strings.
        if (response == null)
            return;

        EXPRESS item = new EXPRESS();

        item.time = response.optString("time");

        item.context = response.optString("context");

        time = item.time;
        context = item.context;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject curItemObject = new JSONObject();

        curItemObject.put("time", time);
        curItemObject.put("context", context);
        return curItemObject;
    }
}
