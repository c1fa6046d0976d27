/*
 * Maps one message between JSON and an ActiveAndroid row as six string fields plus an integer id.
 * fromJson stages every value on a scratch MESSAGE before copying, and toJson writes the seven
 * keys back.
 */
package com.braneza.gdcy.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "MESSAGE")
public class MESSAGE extends Model {
    @Column(name = "content")
    public String content;

    @Column(name = "action")
    public String action;

    @Column(name = "parameter")
    public String parameter;

    @Column(name = "time")
    public String time;

    /**
     * The column is message_id but the JSON key is "id" in both directions.
     */
    @Column(name = "message_id")
    public int id;

    @Column(name = "custom_data")
    public String custom_data;

    @Column(name = "created_at")
    public String created_at;
    public void fromJson(JSONObject response) throws JSONException {
        if (response == null)
            return;

        MESSAGE item = new MESSAGE();

        item.content = response.optString("content");

        item.action = response.optString("action");

        item.parameter = response.optString("parameter");

        item.time = response.optString("time");

        // optInt turns a missing or non-numeric id into 0, and toJson then emits 0 rather than
        // leaving the key out.
        item.id = response.optInt("id");

        item.custom_data = response.optString("custom_data");

        item.created_at = response.optString("created_at");

        content = item.content;
        action = item.action;
        parameter = item.parameter;
        time = item.time;
        id = item.id;
        custom_data = item.custom_data;
        created_at = item.created_at;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject curItemObject = new JSONObject();

        // put removes a key whose value is null, so string fields that were never set are left
        // out, while id, an int, is always written.
        curItemObject.put("content", content);
        curItemObject.put("action", action);
        curItemObject.put("parameter", parameter);
        curItemObject.put("time", time);
        curItemObject.put("id", id);
        curItemObject.put("custom_data", custom_data);
        curItemObject.put("created_at", created_at);
        return curItemObject;
    }
}
