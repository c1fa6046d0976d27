/*
 * Maps one article record between a JSON object and an ActiveAndroid table row as five strings,
 * with the image kept as a plain string rather than a nested object. fromJson fills a scratch
 * ARTICLE and copies it onto this instance afterwards, and toJson writes the same five keys back.
 */
package com.braneza.gdcy.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ARTICLE")
public class ARTICLE extends Model {
    @Column(name = "short_title")
    public String short_title;

    /**
     * The JSON key is "id" while the column is named ARTICLE_id, and both fromJson and toJson use
     * "id".
     */
    @Column(name = "ARTICLE_id")
    public String id;

    @Column(name = "title")
    public String title;

    @Column(name = "img")
    public String img;

    @Column(name = "description")
    public String description;
    public void fromJson(JSONObject response) throws JSONException {
        if (response == null)
            return;

        ARTICLE item = new ARTICLE();

        item.short_title = response.optString("short_title");

        item.id = response.optString("id");

        item.title = response.optString("title");

        item.img = response.optString("img");

        item.description = response.optString("description");

        short_title = item.short_title;
        id = item.id;
        title = item.title;
        img = item.img;
        description = item.description;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject curItemObject = new JSONObject();

        // JSONObject.put drops a key whose value is null, so a field that was never set is left
        // out of the output rather than written as null.
        curItemObject.put("short_title", short_title);
        curItemObject.put("id", id);
        curItemObject.put("title", title);
        curItemObject.put("img", img);
        curItemObject.put("description", description);
        return curItemObject;
    }
}
