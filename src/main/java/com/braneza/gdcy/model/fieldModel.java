/*
 * Fetches the list of fields from the /field endpoint, which takes no parameters, and keeps the
 * result in fieldDate for the caller. get() builds a callback and sends the request through the
 * inherited aq while a progress dialog is shown. When the JSON arrives, the callback parses it
 * into field_GDCY and stores the status. On succeed == 1 it also replaces the list contents. The
 * owner reads Status and fieldDate once OnMessageResponse fires, which happens only for a non-null
 * response.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.braneza.gdcy.result.field_DATA_GDCY;
import com.braneza.gdcy.result.field_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class fieldModel extends BaseModel {

    public STATUS_GDCY Status;
    /**
     * The shown code only clears this list and refills it, never reassigns it, so any reference to
     * it kept elsewhere sees the current contents.
     */
    public ArrayList<field_DATA_GDCY> fieldDate = new ArrayList<field_DATA_GDCY>();
    private Cz logger = LogFactory.createLog();

    public fieldModel(Context context) {
        super(context);
    }

    public void get() {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base-class callback runs first, before any parsing, so it sees every
                // response, including a null one.
                fieldModel.this.callback(url, jo, status);
                try {
                    field_GDCY response = new field_GDCY();
                    response.fromJson(jo);
                    if (jo != null) {
                        logger.d(jo);
                        Status = response.status;
                        if (response.status.succeed == 1) {
                            ArrayList<field_DATA_GDCY> data = response.data;
                            // The list is cleared on every successful response, so an empty or
                            // missing data array leaves it empty rather than keeping the previous
                            // result.
                            fieldDate.clear();
                            if (data != null && data.size() > 0) {
                                fieldDate.clear();
                                fieldDate.addAll(data);
                            }
                        }
                        // Listeners are notified even when succeed is not 1, so they must check
                        // Status themselves.
                        fieldModel.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    logger.e("错误+" + e);
                }
            }

        };

        cb.url("/field").type(JSONObject.class).params(null);

        MyProgressDialog pd = new MyProgressDialog(mContext,
                mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

}
