/*
 * Loads the user's activity list from /user/activity_list into two separate lists, chosen by the
 * type argument. get fetches a page and replaces the chosen list. getMore fetches a later page and
 * appends to it. Both send user_key, type and page as string parameters through AQuery, with a
 * progress dialog. The response handler parses the JSON, updates Status, the list and its paging
 * flag, and only then calls OnMessageResponse, so listeners read fields that are already updated.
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

public class my_ac_Model extends BaseModel {

    /**
     * Set on every non-null response, even when succeed is not 1, so listeners can inspect a
     * failure.
     */
    public STATUS_GDCY Status;
    /**
     * Only getMore sets this false, when a later type "1" page comes back empty. get resets it to
     * true.
     */
    public Boolean okpage1 = true;
    public Boolean okpage2 = true;
    /**
     * Holds type "1" items. Data2 holds items for every other type value.
     */
    public ArrayList<My_ac_DATE_GDCY> Data1 = new ArrayList<My_ac_DATE_GDCY>();
    public ArrayList<My_ac_DATE_GDCY> Data2 = new ArrayList<My_ac_DATE_GDCY>();
    private Cz logger = LogFactory.createLog();


    public my_ac_Model(Context context) {
        super(context);
    }


    /**
     * Replaces the chosen list with one page. Example: type "1", page 1 returning 10 items leaves
     * Data1 with exactly those 10. An empty page leaves Data1 empty, but okpage1 is still true.
     */
    public void get(final String user_key, final String type, final int page) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                my_ac_Model.this.callback(url, jo, status);
                try {
                    My_ac_GDCY response = new My_ac_GDCY();
                    response.fromJson(jo);
                    // A null body changes no field and sends no notification.
                    if (jo != null) {
                        logger.d(jo);
                        Status = response.status;
                        // On a non-success status the lists and flags keep their old values, yet
                        // listeners are still notified below.
                        if (response.status.succeed == 1) {
                            ArrayList<My_ac_DATE_GDCY> data = response.data;

                            // type is dereferenced here, so it must not be null. Only the exact
                            // string "1" selects Data1.
                            if (type.equals("1")) {
                                Data1.clear();
                                if (data != null && data.size() > 0) {
                                    Data1.clear();
                                    Data1.addAll(data);
                                }
                                okpage1 = true;
                            } else {
                                Data2.clear();
                                if (data != null && data.size() > 0) {
                                    Data2.clear();
                                    Data2.addAll(data);
                                }
                                okpage2 = true;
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
        params.put("type", type);
        params.put("page", String.valueOf(page));
        cb.url("/user/activity_list").type(JSONObject.class).params(params);
        // Handing the dialog to AQuery's progress ties it to this request.
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }


    /**
     * Appends a later page. Example: Data1 holds 10 items and page 2 returns 10, giving 20 with
     * okpage1 true. Page 3 returns none, so Data1 stays at 20 and okpage1 becomes false, which
     * tells the caller to stop paging.
     */
    public void getMore(final String user_key, final String type, final int page) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                my_ac_Model.this.callback(url, jo, status);
                try {
                    My_ac_GDCY response = new My_ac_GDCY();
                    response.fromJson(jo);
                    if (jo != null) {
                        logger.d(jo);
                        Status = response.status;
                        if (response.status.succeed == 1) {
                            ArrayList<My_ac_DATE_GDCY> data = response.data;

                            if (type.equals("1")) {
                                // A null or empty page ends paging for the chosen list only.
                                if (data != null && data.size() > 0) {
                                    okpage1 = true;
                                    Data1.addAll(data);
                                } else {
                                    okpage1 = false;
                                }
                            } else {

                                if (data != null && data.size() > 0) {
                                    okpage2 = true;
                                    Data2.addAll(data);
                                } else {
                                    okpage2 = false;
                                }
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
        params.put("type", type);
        params.put("page", String.valueOf(page));
        cb.url("/user/activity_list").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

}
