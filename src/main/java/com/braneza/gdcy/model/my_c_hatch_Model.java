/*
 * Pages through /user/hatch_collect_list for the current user into the public list Data. get swaps
 * in a fresh page, and getMore appends further pages. okpage turns false once an appended page is
 * empty. Requests carry user_key and page as strings and run through AQuery with a progress
 * dialog. The handler updates Status, Data and okpage, then calls OnMessageResponse, so that order
 * lets listeners read the results directly.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.My_c_hatch_DATE_GDCY;
import com.braneza.gdcy.result.My_c_hatch_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class my_c_hatch_Model extends BaseModel {

    /**
     * Refreshed on each non-null response, including ones whose succeed is not 1.
     */
    public STATUS_GDCY Status;
    /**
     * True after any get. Set false by getMore only when the returned page is null or empty.
     */
    public Boolean okpage = true;
    public ArrayList<My_c_hatch_DATE_GDCY> Data = new ArrayList<My_c_hatch_DATE_GDCY>();
    private Cz logger = LogFactory.createLog();


    public my_c_hatch_Model(Context context) {
        super(context);
    }


    /**
     * Replaces Data with the requested page. Example: page 1 returning 5 items leaves Data at
     * exactly 5. If the page is empty, Data ends up empty and okpage is still true.
     */
    public void get(final String user_key, final int page) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                my_c_hatch_Model.this.callback(url, jo, status);
                try {
                    My_c_hatch_GDCY response = new My_c_hatch_GDCY();
                    response.fromJson(jo);
                    // A null body leaves every field as it was and skips notification.
                    if (jo != null) {
                        logger.d(jo);
                        Status = response.status;
                        // A failed status leaves Data untouched, though listeners are still
                        // called.
                        if (response.status.succeed == 1) {
                            ArrayList<My_c_hatch_DATE_GDCY> data = response.data;

                            Data.clear();
                            if (data != null && data.size() > 0) {
                                Data.clear();
                                Data.addAll(data);
                            }
                            okpage = true;
                        }

                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    logger.e("错误+" + e);
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_key", user_key);
        params.put("page", String.valueOf(page));
        cb.url("/user/hatch_collect_list").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }


    /**
     * Appends the page to the existing Data. Example: 5 items are held and page 2 adds 5, giving
     * 10 with okpage true. An empty page 3 keeps 10 and sets okpage false, so the caller knows to
     * stop asking.
     */
    public void getMore(final String user_key, final int page) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                my_c_hatch_Model.this.callback(url, jo, status);
                try {
                    My_c_hatch_GDCY response = new My_c_hatch_GDCY();
                    response.fromJson(jo);
                    if (jo != null) {
                        logger.d(jo);
                        Status = response.status;
                        if (response.status.succeed == 1) {
                            ArrayList<My_c_hatch_DATE_GDCY> data = response.data;

                            if (data != null && data.size() > 0) {
                                okpage = true;
                                Data.addAll(data);
                            } else {
                                okpage = false;
                            }
                        }

                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    logger.e("错误+" + e);
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_key", user_key);
        params.put("page", String.valueOf(page));
        cb.url("/user/hatch_collect_list").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

}
