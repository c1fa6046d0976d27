/*
 * Login screen: on start, a non-empty user_key in the userInfo preferences sends the user straight
 * to Index; otherwise it shows phone and password fields. A tap on the log view checks both
 * fields, hides the keyboard and passes them to LoginModel. onCreate registers this activity as
 * that model's response listener. The model's reply arrives in OnMessageResponse, which opens
 * Index on success or shows the model's error text. Other taps open the password recovery or
 * registration screens.
 */
package com.braneza.gdcy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.gdcy.R;
import com.braneza.gdcy.model.LoginModel;
import com.my.until.Cz;
import com.my.until.DrawableCenterTextView;
import com.my.until.LogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Main extends BaseActivity implements View.OnClickListener, BusinessResponse{

	private ImageButton go;
	private TextView forget;
	private TextView reg;
	private DrawableCenterTextView log;
	private EditText telephone;
	private EditText password;
	private LoginModel LoginModel;
	private SharedPreferences shared;
	/**
	 * These hold the field texts read at the last log tap; up() sends these stored values and does
	 * not read the fields again.
	 */
	private String telephone_str;
	private String password_str;

	private Cz cz = LogFactory.createLog();
	@Override  
    protected void onCreate(Bundle savedInstanceState)   
    { 
    	super.onCreate(savedInstanceState);
    	
    	shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    	// Any non-empty user_key counts as logged in, and a missing key falls back to the default.
    	// The rest of onCreate still runs after Index is started.
    	if(!shared.getString("user_key", "").equals("")){
    		Intent intent = new Intent(Main.this, Index.class);
    		// NEW_TASK together with CLEAR_TASK starts Index in a fresh task and clears the
    		// current one, so Back from Index does not return to this screen.
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK) ;
	    	startActivity(intent);
	    	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    	}
        setContentView(R.layout.main);  
        
        forget = (TextView)findViewById(R.id.forget);
        forget.setOnClickListener(this);
        
        reg = (TextView)findViewById(R.id.reg);
        reg.setOnClickListener(this);
        
        log = (DrawableCenterTextView)findViewById(R.id.log);
        log.setOnClickListener(this);
        
        telephone = (EditText) findViewById(R.id.telephone);
        password= (EditText) findViewById(R.id.password);
        
		// up() and OnMessageResponse both read this model, so it must exist and have this listener
		// before the first log tap.
		LoginModel = new LoginModel(this);
		LoginModel.addResponseListener(this);
    }
       
    @Override  
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {  
    	// Only replies whose URL ends in /user/login are handled, and the outcome is read from the
    	// model's Status rather than from jo.
    	if(url.endsWith("/user/login"))
        {
        	if(LoginModel.Status.succeed==1)
        	{
        		Intent intent = new Intent(Main.this, Index.class);
        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK) ;
		    	startActivity(intent);
		    	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        	}
        	else
        	{
        		ToastView toast = new ToastView(this, LoginModel.Status.error_desc);
   			 	toast.setGravity(Gravity.CENTER, 0, 0);
   			 	toast.show();     		

        	}
        }
    	
    } 	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.go:
				Main.this.finish();
			    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				break;
			case R.id.forget:
		    	Intent intent = new Intent(Main.this, Retrieve_pass.class);
		    	intent.putExtra("title", "找回密码");
		    	startActivity(intent);
	    		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
			case R.id.log:
				telephone_str = telephone.getText().toString();
				password_str = password.getText().toString();
				// The checks run in order, so with both fields empty only the phone message shows.
				// Text is not trimmed, so a single space passes.
				if("".equals(telephone_str)){
		    		 ToastView toast = new ToastView(this, "手机用户名不能为空.");
		    		 toast.setGravity(Gravity.CENTER, 0, 0);
		    		 toast.show();
				}
				else if("".equals(password_str)){
		    		 ToastView toast = new ToastView(this, "密码不能为空.");
		    		 toast.setGravity(Gravity.CENTER, 0, 0);
		    		 toast.show();
				}
				else{
					up();
				}
				break;
			case R.id.reg:
		    	Intent reg = new Intent(Main.this, Register.class);
		    	startActivity(reg);
	    		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
		}
	}
	
	public void up(){
		// up() relies on onClick having already stored telephone_str and password_str.
		CloseKeyBoard();

		LoginModel.login(telephone_str, password_str);
	}
	/**
     * 关闭键盘事件
     */
    public void CloseKeyBoard() {
        telephone.clearFocus();
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through telephone's window token even when password has focus;
        // flag 0 adds no extra hide conditions.
        imm.hideSoftInputFromWindow(telephone.getWindowToken(), 0);
    }
}
