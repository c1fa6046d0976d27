/*
 * Maps one bonus record between JSON and an ActiveAndroid row: a name, an amount, a count and
 * start and end times, all kept as strings. fromJson stages the five values on a scratch JUAN and
 * copies them onto this instance, and toJson writes them back under the same keys.
 */
package com.braneza.gdcy.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "JUAN")
public class JUAN extends Model {
    @Column(name = "bonus_name")
    public String bonus_name;

    /**
     * Amount and count are strings, not numbers, so any arithmetic needs parsing first, and a
     * missing key arrives as an empty string from optString.
     */
    @Column(name = "bonus_money")
    public String bonus_money;

    @Column(name = "bonus_num")
    public String bonus_num;

    @Column(name = "bonus_start_time")
    public String bonus_start_time;

    @Column(name = "bonus_end_time")
    public String bonus_end_time;
    public void fromJson(JSONObject response) throws JSONException {
        // A null object leaves the previous values in place.
        if (response == null)
            return;

        JUAN item = new JUAN();

        item.bonus_name = response.optString("bonus_name");

        item.bonus_money = response.optString("bonus_money");

        item.bonus_num = response.optString("bonus_num");

        item.bonus_start_time = response.optString("bonus_start_time");

        item.bonus_end_time = response.optString("bonus_end_time");

        bonus_name = item.bonus_name;
        bonus_money = item.bonus_money;
        bonus_num = item.bonus_num;
        bonus_start_time = item.bonus_start_time;
        bonus_end_time = item.bonus_end_time;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject curItemObject = new JSONObject();

        curItemObject.put("bonus_name", bonus_name);
        curItemObject.put("bonus_money", bonus_money);
        curItemObject.put("bonus_num", bonus_num);
        curItemObject.put("bonus_start_time", bonus_start_time);
        curItemObject.put("bonus_end_time", bonus_end_time);
        return curItemObject;
    }
}
