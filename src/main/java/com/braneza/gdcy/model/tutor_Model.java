/*
 * Fetches a paged tutor list from /tutor/list, filtered by field and city, and keeps the rows in
 * Data. get loads a page and replaces the list, and getMore loads a later page and appends to it.
 * Both send the same parameters behind a "hold on" dialog. The callback stores Status and, on
 * success, updates Data; OnMessageResponse then notifies the listener.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.braneza.gdcy.result.tutorDate_GDCY;
import com.braneza.gdcy.result.tutor_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
导师模块
*/
public class tutor_Model extends BaseModel {

    /**
     * Taken from every parsed non-null reply, whatever succeed is, so listeners check it first.
     */
    public STATUS_GDCY Status;
    /**
     * getMore sets it false when a successful page has no rows; get sets it back to true.
     */
    public Boolean okpage = true;
    /**
     * The same list instance is kept for the model's life, only cleared and refilled.
     */
    public ArrayList<tutorDate_GDCY> Data = new ArrayList<tutorDate_GDCY>();

    private Cz logger = LogFactory.createLog();

    public tutor_Model(Context context) {
        super(context);
    }

    //刷新
    @SuppressWarnings("unchecked")
    public void get(String ukey, String investment_field, String city, int page) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base model handles the raw reply first; the rest does nothing when jo is
                // null.
                tutor_Model.this.callback(url, jo, status);
                try {
                    tutor_GDCY response = new tutor_GDCY();
                    response.fromJson(jo);
                    if (jo != null) {
                        logger.d(jo);
                        Status = response.status;
                        if (response.status.succeed == 1) {
                            ArrayList<tutorDate_GDCY> data = response.data;

                            // Cleared before the size check, so a successful empty result removes
                            // the previous rows.
                            Data.clear();
                            if (data != null && data.size() > 0) {
                                Data.clear();
                                Data.addAll(data);
                            }

                        }
                        // Unlike Data, okpage is reset to true for every non-null reply, whether
                        // or not succeed is 1.
                        okpage = true;

                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    logger.e("错误+" + e);
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        // The method's parameter names differ from the wire keys: ukey is sent as user_key and
        // investment_field as field.
        params.put("user_key", ukey);
        params.put("field", investment_field);
        params.put("city", city);
        // For example, page 1 is sent as "1".
        params.put("page", String.valueOf(page));
        cb.url("/tutor/list").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    //动态加载
    @SuppressWarnings("unchecked")
    public void getMore(String ukey, String investment_field, String city, int page) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                tutor_Model.this.callback(url, jo, status);
                try {

                    tutor_GDCY response = new tutor_GDCY();
                    response.fromJson(jo);
                    if (jo != null) {
                        logger.d(jo);
                        Status = response.status;
                        if (response.status.succeed == 1) {
                            ArrayList<tutorDate_GDCY> data = response.data;

                            // With 15 rows held, a page of 5 brings Data to 20; a null or empty
                            // page leaves 15 and sets okpage to false.
                            if (data != null && data.size() > 0) {
                                okpage = true;
                                Data.addAll(data);

                            } else {
                                okpage = false;
                            }
                        }

                        // Runs after Status and Data are updated, and also when succeed is not 1.
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    // A parse error is only logged: no fields change and the listener is not
                    // called.
                    logger.e("错误+" + e);
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_key", ukey);
        params.put("field", investment_field);
        params.put("city", city);
        params.put("page", String.valueOf(page));
        cb.url("/tutor/list").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }


}
