/*
 * Holds seven lists of AD entries, read from and written to a JSON object under the keys ad_list0
 * through ad_list6. fromJson walks the keys in order, parses every array element with AD.fromJson
 * and appends it to the matching list. toJson does the reverse and emits one JSON array per list.
 * No field carries a column annotation. The seven blocks in each method are identical apart from
 * key and list, so a new slot needs a field plus a block in both methods.
 */
package com.braneza.gdcy.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "HOME_DATA")
public class HOME_DATA extends Model {
    /**
     * Each list starts empty, not null, so toJson works before any parse and then writes seven
     * empty arrays.
     */
    public ArrayList<AD> ad_list0 = new ArrayList<AD>();
    public ArrayList<AD> ad_list1 = new ArrayList<AD>();
    public ArrayList<AD> ad_list2 = new ArrayList<AD>();
    public ArrayList<AD> ad_list3 = new ArrayList<AD>();
    public ArrayList<AD> ad_list4 = new ArrayList<AD>();
    public ArrayList<AD> ad_list5 = new ArrayList<AD>();
    public ArrayList<AD> ad_list6 = new ArrayList<AD>();
    public void fromJson(JSONObject response) throws JSONException {
        // A null object leaves all seven lists as they were.
        if (response == null)
            return;

         // The lists are never cleared here, so parsing into the same instance twice appends the
         // second response after the first; two parses of a two-element ad_list0 leave four
         // entries.
         JSONArray ad_listItems = response.optJSONArray("ad_list0");

        // A key that is missing or not an array gives null from optJSONArray and that list is
        // skipped, so the keys are independent and any subset may be present.
        if (null != ad_listItems) {
            for (int i = 0; i < ad_listItems.length(); i++) {
                // getJSONObject throws if an element is not an object, which stops the parse with
                // the earlier lists and this list's earlier elements already appended.
                JSONObject obj = ad_listItems.getJSONObject(i);
                AD temp = new AD();
                temp.fromJson(obj);
                ad_list0.add(temp);
            }
        }
        // The one local is reassigned before each null check, so an array read for one key never
        // carries over to the next list.
        ad_listItems = response.optJSONArray("ad_list1");

        if (null != ad_listItems) {
            for (int i = 0; i < ad_listItems.length(); i++) {
                JSONObject obj = ad_listItems.getJSONObject(i);
                AD temp = new AD();
                temp.fromJson(obj);
                ad_list1.add(temp);
            }
        }
        ad_listItems = response.optJSONArray("ad_list2");

        if (null != ad_listItems) {
            for (int i = 0; i < ad_listItems.length(); i++) {
                JSONObject obj = ad_listItems.getJSONObject(i);
                AD temp = new AD();
                temp.fromJson(obj);
                ad_list2.add(temp);
            }
        }
        ad_listItems = response.optJSONArray("ad_list3");

        if (null != ad_listItems) {
            for (int i = 0; i < ad_listItems.length(); i++) {
                JSONObject obj = ad_listItems.getJSONObject(i);
                AD temp = new AD();
                temp.fromJson(obj);
                ad_list3.add(temp);
            }
        }
        ad_listItems = response.optJSONArray("ad_list4");

        if (null != ad_listItems) {
            for (int i = 0; i < ad_listItems.length(); i++) {
                JSONObject obj = ad_listItems.getJSONObject(i);
                AD temp = new AD();
                temp.fromJson(obj);
                ad_list4.add(temp);
            }
        }
        ad_listItems = response.optJSONArray("ad_list5");

        if (null != ad_listItems) {
            for (int i = 0; i < ad_listItems.length(); i++) {
                JSONObject obj = ad_listItems.getJSONObject(i);
                AD temp = new AD();
                temp.fromJson(obj);
                ad_list5.add(temp);
            }
        }
        ad_listItems = response.optJSONArray("ad_list6");

        if (null != ad_listItems) {
            for (int i = 0; i < ad_listItems.length(); i++) {
                JSONObject obj = ad_listItems.getJSONObject(i);
                AD temp = new AD();
                temp.fromJson(obj);
                ad_list6.add(temp);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject curItemObject = new JSONObject();
        JSONArray curItemJSONArray = new JSONArray();

        for (int i=0;i<ad_list0.size();++i){
            AD curItem = ad_list0.get(i);
            JSONObject itemObject = curItem.toJson();
            curItemJSONArray.put(itemObject);
        }

        // Every key is written even when its list is empty, so the output always has all seven
        // keys, while fromJson accepts any subset.
        curItemObject.put("ad_list0",curItemJSONArray);
        // Starting a new array before each list keeps the previous list's items out of the next
        // key's array.
        curItemJSONArray = new JSONArray();
        for (int i=0;i<ad_list1.size();++i){
            AD curItem = ad_list1.get(i);
            JSONObject itemObject = curItem.toJson();
            curItemJSONArray.put(itemObject);
        }

        curItemObject.put("ad_list1",curItemJSONArray);
        curItemJSONArray = new JSONArray();
        for (int i=0;i<ad_list2.size();++i){
            AD curItem = ad_list2.get(i);
            JSONObject itemObject = curItem.toJson();
            curItemJSONArray.put(itemObject);
        }

        curItemObject.put("ad_list2",curItemJSONArray);
        curItemJSONArray = new JSONArray();
        for (int i=0;i<ad_list3.size();++i){
            AD curItem = ad_list3.get(i);
            JSONObject itemObject = curItem.toJson();
            curItemJSONArray.put(itemObject);
        }

        curItemObject.put("ad_list3",curItemJSONArray);
        curItemJSONArray = new JSONArray();
        for (int i=0;i<ad_list4.size();++i){
            AD curItem = ad_list4.get(i);
            JSONObject itemObject = curItem.toJson();
            curItemJSONArray.put(itemObject);
        }

        curItemObject.put("ad_list4",curItemJSONArray);
        curItemJSONArray = new JSONArray();
        for (int i=0;i<ad_list5.size();++i){
            AD curItem = ad_list5.get(i);
            JSONObject itemObject = curItem.toJson();
            curItemJSONArray.put(itemObject);
        }

        curItemObject.put("ad_list5",curItemJSONArray);
        curItemJSONArray = new JSONArray();
        for (int i=0;i<ad_list6.size();++i){
            AD curItem = ad_list6.get(i);
            JSONObject itemObject = curItem.toJson();
            curItemJSONArray.put(itemObject);
        }

        curItemObject.put("ad_list6",curItemJSONArray);
        return curItemObject;
    }
}
