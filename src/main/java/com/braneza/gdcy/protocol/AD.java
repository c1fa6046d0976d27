/*
 * Maps one advertisement entry between a JSON object and an ActiveAndroid table row, with the
 * image held as a nested PHOTO. fromJson reads every key into a scratch AD and copies the values
 * onto this instance only at the end. toJson writes the same keys back, nesting the image through
 * PHOTO.toJson.
 */
package com.braneza.gdcy.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AD")
public class AD extends Model {
    @Column(name = "ad_type")
    public String ad_type;

    @Column(name = "img")
    public PHOTO img;

    @Column(name = "ad_name")
    public String ad_name;

    @Column(name = "ad_jump")
    public String ad_jump;

    @Column(name = "ad_jump_id")
    public String ad_jump_id;
    public void fromJson(JSONObject response) throws JSONException {
        // A null object leaves every field as it was; otherwise a key absent from the JSON becomes
        // an empty string through optString.
        if (response == null)
            return;

        AD item = new AD();

        item.ad_type = response.optString("ad_type");

        PHOTO picItem = new PHOTO();
        // img is replaced by a fresh PHOTO on each parse, even when the JSON has no img object.
        picItem.fromJson(response.optJSONObject("img"));
        item.img =picItem;


        item.ad_name = response.optString("ad_name");

        item.ad_jump = response.optString("ad_jump");

        item.ad_jump_id = response.optString("ad_jump_id");

        ad_type = item.ad_type;
        img = item.img;
        ad_name = item.ad_name;
        ad_jump = item.ad_jump;
        ad_jump_id = item.ad_jump_id;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject curItemObject = new JSONObject();

        curItemObject.put("ad_type", ad_type);
        if(img!=null)
            curItemObject.put("img", img.toJson());
        curItemObject.put("ad_name", ad_name);
        curItemObject.put("ad_jump", ad_jump);
        curItemObject.put("ad_jump_id", ad_jump_id);
        return curItemObject;
    }
}
