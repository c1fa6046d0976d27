/*
 * Maps a supplier record between JSON and an ActiveAndroid table row: scalar contact fields plus a
 * list of related goods parsed as SIMPLEGOODS. Only the seven scalar fields carry column
 * annotations; related_goods is a plain list field that the JSON methods fill and read. toJson
 * writes each scalar key and then the goods as a JSON array built from SIMPLEGOODS.toJson.
 */
package com.braneza.gdcy.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "BUSINUS")
public class BUSINUS extends Model {
    @Column(name = "suppliers_id")
    public String suppliers_id;

    @Column(name = "suppliers_name")
    public String suppliers_name;

    @Column(name = "suppliers_logo")
    public String suppliers_logo;

    @Column(name = "suppliers_tel")
    public String suppliers_tel;

    @Column(name = "suppliers_email")
    public String suppliers_email;

    @Column(name = "suppliers_address")
    public String suppliers_address;

    @Column(name = "suppliers_desc")
    public String suppliers_desc;

    /**
     * Starts empty rather than null, so toJson can iterate it before any parse and then writes an
     * empty related_goods array.
     */
    public ArrayList<SIMPLEGOODS> related_goods = new ArrayList<SIMPLEGOODS>();
    /**
     * related_goods is emptied and then appended to directly, so parsing again replaces the goods.
     * The scalar fields go through a scratch instance and are copied last.
     */
    public void fromJson(JSONObject response) throws JSONException {
        // On a null object both the goods list and the scalar fields keep their previous values,
        // since the clear below is never reached.
        if (response == null)
            return;

        BUSINUS item = new BUSINUS();

        item.suppliers_id = response.optString("suppliers_id");

        item.suppliers_name = response.optString("suppliers_name");

        item.suppliers_logo = response.optString("suppliers_logo");

        item.suppliers_tel = response.optString("suppliers_tel");

        item.suppliers_email = response.optString("suppliers_email");

        item.suppliers_address = response.optString("suppliers_address");

        item.suppliers_desc = response.optString("suppliers_desc");

        JSONArray goods_listItems = response.optJSONArray("related_goods");
        // An element that is not a JSON object makes getJSONObject throw. By then the list has
        // been emptied and partly refilled, while the scalar fields keep their old values because
        // they are copied only after the loop.
        related_goods.clear();

        // A missing or non-array related_goods key leaves the list empty, because optJSONArray
        // returns null for it.
        if (null != goods_listItems) {
            for (int i = 0; i < goods_listItems.length(); i++) {
                JSONObject obj = goods_listItems.getJSONObject(i);
                SIMPLEGOODS temp = new SIMPLEGOODS();
                temp.fromJson(obj);
                related_goods.add(temp);
            }
        }

        suppliers_id = item.suppliers_id;
        suppliers_name = item.suppliers_name;
        suppliers_logo = item.suppliers_logo;
        suppliers_tel = item.suppliers_tel;
        suppliers_email = item.suppliers_email;
        suppliers_address = item.suppliers_address;
        suppliers_desc = item.suppliers_desc;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject curItemObject = new JSONObject();
        JSONArray curItemJSONArray = new JSONArray();

        curItemObject.put("suppliers_id", suppliers_id);
        curItemObject.put("suppliers_name", suppliers_name);
        curItemObject.put("suppliers_logo", suppliers_logo);
        curItemObject.put("suppliers_tel", suppliers_tel);
        curItemObject.put("suppliers_email", suppliers_email);
        curItemObject.put("suppliers_address", suppliers_address);
        curItemObject.put("suppliers_desc", suppliers_desc);
        for (int i=0;i<related_goods.size();++i){
            SIMPLEGOODS curItem = related_goods.get(i);
            JSONObject itemObject = curItem.toJson();
            curItemJSONArray.put(itemObject);
        }

        curItemObject.put("related_goods",curItemJSONArray);
        return curItemObject;
    }
}
