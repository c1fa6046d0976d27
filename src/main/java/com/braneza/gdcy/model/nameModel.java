/*
 * Fetches the name list from /match_name with no parameters and no progress dialog. It keeps the
 * parsed status and data on the model for the listener that OnMessageResponse notifies.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.braneza.gdcy.result.name_DATE_GDCY;
import com.braneza.gdcy.result.name_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import org.json.JSONException;
import org.json.JSONObject;

/*
匹配的名字
 */

public class nameModel extends BaseModel {
    public STATUS_GDCY Status;
    /**
     * Replaced only on a successful reply, so after a failure it keeps its previous value, which
     * starts as null.
     */
    public name_DATE_GDCY data;
    private Cz logger = LogFactory.createLog();
    public nameModel(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public void get() {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                nameModel.this.callback(url, jo, status);
                try {
                    name_GDCY Result = new name_GDCY();
                    Result.fromJson(jo);
                    if (jo != null) {
                        Status = Result.status;
                        // Status is stored even when succeed is not 1, so readers should check it
                        // before trusting data.
                        if (Result.status.succeed == 1) {
                            data = Result.data;
                        }
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    logger.e(e);
                    e.printStackTrace();
                }
            }
        };
        cb.url("/match_name").type(JSONObject.class).params(null);
        // Passing null to progress sends the request without any loading dialog.
        aq.progress(null).ajax(cb);
    }

}
