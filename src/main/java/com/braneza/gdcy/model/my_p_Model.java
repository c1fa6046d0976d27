/*
 * Fetches the current user's project list from /user/project_list, one page at a time, and keeps
 * the rows in Data for whichever screen owns the model. get loads a page and replaces the list,
 * and getMore loads a later page and appends to it. Both run the request behind a "hold on" dialog
 * and use the same callback path: let the base model see the raw reply, parse it, store Status,
 * update Data and okpage only when succeed is 1, then notify through OnMessageResponse.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.My_p_DATE_GDCY;
import com.braneza.gdcy.result.My_p_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
关注：我的项目
 */

public class my_p_Model extends BaseModel {
    /**
     * Set from every parsed non-null reply, whether or not it succeeded, so listeners read it to
     * tell success from failure.
     */
    public STATUS_GDCY Status;
    /**
     * True while more pages may exist; get resets it on success, and getMore sets it false when a
     * successful page brings no rows.
     */
    public Boolean okpage = true;
    /**
     * The same list instance is kept for the model's life, only cleared and refilled, so anyone
     * holding the reference sees each update.
     */
    public ArrayList<My_p_DATE_GDCY> Data = new ArrayList<My_p_DATE_GDCY>();
    private Cz logger = LogFactory.createLog();

    public my_p_Model(Context context) {
        super(context);
    }

    //刷新
    @SuppressWarnings("unchecked")
    public void get(String user_key, String uid, int page) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base model handles the raw reply first; the rest does nothing when jo is
                // null.
                my_p_Model.this.callback(url, jo, status);
                try {
                    My_p_GDCY response = new My_p_GDCY();
                    response.fromJson(jo);
                    if (jo != null) {
                        logger.d(jo);
                        Status = response.status;
                        if (response.status.succeed == 1) {
                            ArrayList<My_p_DATE_GDCY> data = response.data;
                            // Cleared before the size check, so a successful but empty first page
                            // leaves Data empty instead of showing the previous list.
                            Data.clear();
                            if (data != null && data.size() > 0) {
                                Data.clear();
                                Data.addAll(data);
                            }
                            okpage = true;
                        }
                        // Also called when succeed is not 1; in that case Data and okpage keep
                        // their earlier values.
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
        // The page number is sent as decimal text, so page 2 becomes "2".
        params.put("page", String.valueOf(page));
        cb.url("/user/project_list").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // AQuery shows the dialog while the request runs and dismisses it when the callback fires.
        aq.progress(pd.mDialog).ajax(cb);
    }

    //动态加载
    @SuppressWarnings("unchecked")
    public void getMore(String user_key, String uid, int page) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                my_p_Model.this.callback(url, jo, status);
                try {
                    My_p_GDCY response = new My_p_GDCY();
                    response.fromJson(jo);
                    if (jo != null) {
                        logger.d(jo);
                        Status = response.status;
                        if (response.status.succeed == 1) {
                            ArrayList<My_p_DATE_GDCY> data = response.data;
                            // If 20 rows are held and a page of 10 arrives, Data ends with 30; an
                            // empty page adds nothing and sets okpage to false so the caller can
                            // stop requesting.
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
        params.put("uid", uid);
        params.put("page", String.valueOf(page));
        cb.url("/user/project_list").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

}
