/*
 * Loads the full skill list from /skill, with no parameters, behind a "hold on" dialog, and keeps
 * it in skillDate. The callback stores Status for any parsed reply. On success it replaces the
 * list contents, and then OnMessageResponse notifies the listener.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.SKILL_DATA_GDCY;
import com.braneza.gdcy.result.SKILL_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
获取技能信息
 */

public class skillModel extends BaseModel {

    public STATUS_GDCY Status;

    /**
     * The same list instance is kept for the model's life; each successful get clears and refills
     * it, with no paging or appending.
     */
    public ArrayList<SKILL_DATA_GDCY> skillDate = new ArrayList<SKILL_DATA_GDCY>();

    private Cz logger = LogFactory.createLog();

    public skillModel(Context context) {
        super(context);
    }

    //刷新
    @SuppressWarnings("unchecked")
    public void get() {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                skillModel.this.callback(url, jo, status);
                try {
                    SKILL_GDCY response = new SKILL_GDCY();
                    response.fromJson(jo);
                    if (jo != null) {
                        logger.d(jo);
                        Status = response.status;
                        if (response.status.succeed == 1) {
                            ArrayList<SKILL_DATA_GDCY> data = response.data;

                            // Clearing before the size check means a successful reply with no
                            // skills empties the list instead of keeping old entries.
                            skillDate.clear();
                            if (data != null && data.size() > 0) {

                                skillDate.clear();
                                skillDate.addAll(data);
                            }


                        }


                        // Runs after Status and skillDate are updated, so the listener sees the
                        // new state; it also runs when succeed is not 1.
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    // A parse error only writes a log line; no listener call is made.
                    logger.e("错误+" + e);
                }
            }
        };

        cb.url("/skill").type(JSONObject.class).params(null);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }


}
