/*
 * Uploads one file to /upload and keeps the server's reply: Status for every parsed reply, and the
 * upload data only on success. send stores the caller's path in FilePath before the request
 * starts, so it is already set when the callback runs, and a "hold on" dialog stays up during the
 * upload.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.braneza.gdcy.result.UPLOAD_GDCY;
import com.braneza.gdcy.result.UploadData_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
上传文件
*/
public class pic_Model extends BaseModel {


    public STATUS_GDCY Status;
    public UploadData_GDCY data;
    /**
     * Holds the Path argument from the most recent send call, exactly as passed.
     */
    public String FilePath;
    private Cz logger = LogFactory.createLog();

    public pic_Model(Context context) {
        super(context);
    }


    @SuppressWarnings("unchecked")
    public void send(File file, String type, String Path) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                pic_Model.this.callback(url, jo, status);
                try {
                    UPLOAD_GDCY response = new UPLOAD_GDCY();
                    response.fromJson(jo);
                    if (jo != null) {
                        Status = response.status;
                        if (response.status.succeed == 1) {


                            // Replaced only when succeed is 1, so after a failed upload it still
                            // holds the previous result.
                            data = response.data;

                        }
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    // Parse errors are logged at debug level, and the listener is not notified.
                    logger.d("e" + e);
                    e.printStackTrace();
                }
            }
        };

        FilePath=Path;
        Map<String, Object> params = new HashMap<String, Object>();
        // The caller picks the form field name through type; AQuery sends a File value as a
        // multipart upload.
        params.put(type, file);

        cb.url("/upload").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }


}
