/*
 * Fetches a paged activity list from /user/activity_list for a user and a caller-chosen type, and
 * keeps the rows in Data. get loads a page and replaces the list, and getMore loads a later page
 * and appends to it. Both send the same four parameters behind a "hold on" dialog. In the
 * callback, the base model sees the reply first, Status is stored, Data and okpage change only
 * when succeed is 1, and then OnMessageResponse notifies the listener.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.My_ac_DATE_GDCY;
import com.braneza.gdcy.result.My_ac_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
关注：我的动态
 */

public class ta_a_Model extends BaseModel {
    /**
     * Assigned from every parsed non-null reply, successful or not, so listeners check it before
     * reading Data.
     */
    public STATUS_GDCY Status;
    /**
     * Tells the caller whether more pages are worth requesting: get sets it true on success, and
     * getMore sets it false when a successful page is empty.
     */
    public Boolean okpage = true;
    /**
     * The same list instance is kept throughout, only cleared and refilled, so holders of the
     * reference see every change.
     */
    public ArrayList<My_ac_DATE_GDCY> Data = new ArrayList<My_ac_DATE_GDCY>();
    private Cz logger = LogFactory.createLog();

    public ta_a_Model(Context context) {
        super(context);
    }

    //刷新
    @SuppressWarnings("unchecked")
    public void get(String user_key, String uid,String type, int page) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base model handles the raw reply before any parsing; nothing else happens
                // when jo is null.
                ta_a_Model.this.callback(url, jo, status);
                try {
                    My_ac_GDCY response = new My_ac_GDCY();
                    response.fromJson(jo);
                    if (jo != null) {
                        logger.d(jo);
                        Status = response.status;
                        if (response.status.succeed == 1) {
                            ArrayList<My_ac_DATE_GDCY> data = response.data;


                            // Emptied before the size check, so a successful reply with no rows
                            // leaves Data empty rather than keeping the old list.
                            Data.clear();

                            if (data != null && data.size() > 0) {
                                Data.clear();
                                Data.addAll(data);
                            }

                            okpage = true;
                        }

                        // Also reached when succeed is not 1, leaving Data and okpage as they
                        // were.
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    logger.e("错误+" + e);
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_key", user_key);
        params.put("uid", uid);
        // type is passed through unchanged; its allowed values are decided by the server.
        params.put("type", type);
        params.put("page", String.valueOf(page));
        cb.url("/user/activity_list").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // AQuery keeps the dialog up until the callback above runs.
        aq.progress(pd.mDialog).ajax(cb);
    }

    //动态加载
    @SuppressWarnings("unchecked")
    public void getMore(String user_key, String uid,String type, int page) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ta_a_Model.this.callback(url, jo, status);
                try {
                    My_ac_GDCY response = new My_ac_GDCY();
                    response.fromJson(jo);
                    if (jo != null) {
                        logger.d(jo);
                        Status = response.status;
                        if (response.status.succeed == 1) {
                            ArrayList<My_ac_DATE_GDCY> data = response.data;

                            // If Data holds 10 rows and the next page brings 10 more, it ends with
                            // 20; a null or empty page keeps the 10 and sets okpage to false.
                            if (data != null && data.size() > 0) {

                                okpage = true;
                                Data.addAll(data);
                            }

                            else {
                                okpage = false;
                            }
                        }
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    // On a JSON error only a log line is written: the fields keep their values and
                    // OnMessageResponse is not called.
                    logger.e("错误+" + e);
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_key", user_key);
        params.put("uid", uid);
        params.put("type", type);
        params.put("page", String.valueOf(page));
        cb.url("/user/activity_list").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }
}
