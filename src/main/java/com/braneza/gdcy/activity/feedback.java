/*
 * Lets the user send a short text of feedback from a single-field screen. The header's right
 * button checks the text and hands it to Feedback_Model, and the reply comes back through
 * OnMessageResponse under the "/feedback" suffix. On success the screen thanks the user and closes
 * itself; otherwise it shows the server's error_desc and keeps the text for another try.
 */
package com.braneza.gdcy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.gdcy.R;
import com.braneza.gdcy.model.Feedback_Model;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import org.json.JSONException;
import org.json.JSONObject;

public class feedback extends BaseActivity implements BusinessResponse {
	private String ukey = "";
	private Cz cz = LogFactory.createLog();
	private Feedback_Model Feedback_Model;
	private EditText content;
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		ukey = Sessin_shared.get(this);
		
		setContentView(R.layout.feedback);
		
		RelativeLayout head_title = (RelativeLayout)findViewById(R.id.head_title);
        TextView h_title = (TextView)head_title.findViewById(R.id.h_title);
        h_title.setText("意见反馈");
        
        ImageButton go = (ImageButton)head_title.findViewById(R.id.go);
        go.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
        });
        
        content = (EditText)findViewById(R.id.content);
        
        Button right = (Button)head_title.findViewById(R.id.right); 
        right.setText("提交");
        right.setVisibility(View.VISIBLE); 
        // The listener reads Feedback_Model only when clicked, so assigning the model further down
        // in onCreate is enough.
        right.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String content_str = content.getText().toString();
				// Empty text or more than 200 characters is rejected locally and no request is
				// made.
				if (content_str.equals("") || content_str.length() > 200){
					Toast.makeText(feedback.this, "抱歉！反馈内容不可为空或大于200字.", Toast.LENGTH_LONG).show();
				}else{
					Feedback_Model.get(ukey, content_str);
				}
			}
        });
        
        
        Feedback_Model = new Feedback_Model(this);
        Feedback_Model.addResponseListener(this);
        
	}
	
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
		if (url.endsWith("/feedback")){
			// Error code 100 is handed to shared_remove before the success check, as on the other
			// screens.
			if (Feedback_Model.Status.error_code == 100) shared_remove.remove(this);
			if (Feedback_Model.Status.succeed == 1){
				Toast.makeText(feedback.this, "意见提交成功，感谢您的反馈！", Toast.LENGTH_LONG).show();
				// Closes only after a successful submit; a failure keeps the typed feedback on
				// screen.
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}else{	
				Toast mToast=Toast.makeText(this, Feedback_Model.Status.error_desc, Toast.LENGTH_SHORT);
				mToast.show();
			}
		}
	}
}
