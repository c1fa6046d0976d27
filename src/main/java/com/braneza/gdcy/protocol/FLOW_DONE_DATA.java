/*
 * Maps an order result, a nested ORDER_INFO plus an order number string and an integer id, between
 * JSON and an ActiveAndroid row. fromJson builds all three on a scratch instance before copying,
 * and toJson nests the order info through ORDER_INFO.toJson.
 */
package com.braneza.gdcy.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "FLOW_DONE_DATA")
public class FLOW_DONE_DATA extends Model {
    @Column(name = "order_info")
    public ORDER_INFO order_info;

    @Column(name = "order_sn")
    public String order_sn;

    @Column(name = "order_id")
    public int order_id;
    public void fromJson(JSONObject response) throws JSONException {
        if (response == null)
            return;

        FLOW_DONE_DATA item = new FLOW_DONE_DATA();

        // A new ORDER_INFO is made on every parse even when order_info is absent, so after a parse
        // returns this field is not null.
        ORDER_INFO orderItem = new ORDER_INFO();
        orderItem.fromJson(response.optJSONObject("order_info"));
        item.order_info = orderItem;

        item.order_sn = response.optString("order_sn");

        // optInt yields 0 when order_id is missing or not numeric, so 0 cannot be told apart from
        // an absent id.
        item.order_id = response.optInt("order_id");

        order_info = item.order_info;
        order_sn = item.order_sn;
        order_id = item.order_id;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject curItemObject = new JSONObject();

        if(order_info!=null)
            curItemObject.put("order_info", order_info.toJson());
        curItemObject.put("order_sn", order_sn);
        curItemObject.put("order_id", order_id);
        return curItemObject;
    }
}
