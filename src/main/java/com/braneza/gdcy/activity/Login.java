/*
 * Signs a user in with a phone number and password, and links to the registration and
 * password-recovery screens. Clicking the login button reads both fields. If either is empty it
 * shows a centered toast; otherwise up() hides the keyboard and calls LoginModel.login. The reply
 * comes back to OnMessageResponse: on success the home screen starts as a new task, and on failure
 * the server's error text is shown.
 */
package com.braneza.gdcy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.gdcy.R;
import com.braneza.gdcy.model.LoginModel;
import com.my.until.Cz;
import com.my.until.LogFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class Login extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private EditText telephone, password;
    /**
     * Values taken from the fields when login is clicked; up() sends these stored copies.
     */
    private String telephone_str, password_str;
    private ImageButton go;
    private Button reg, log;
    /**
     * Sends the login request. This activity is its response listener, so replies reach
     * OnMessageResponse.
     */
    private LoginModel LoginModel;

    private ImageView forget;
    private Cz cz = LogFactory.createLog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        RelativeLayout title = (RelativeLayout) this.findViewById(R.id.head_title);
        TextView h_title = (TextView) title.findViewById(R.id.h_title);
        h_title.setText("手机登录");
        go = (ImageButton) title.findViewById(R.id.go);
        go.setOnClickListener(this);

        forget = (ImageView) findViewById(R.id.forget);
        forget.setOnClickListener(this);
        reg = (Button) findViewById(R.id.reg);
        reg.setOnClickListener(this);
        log = (Button) findViewById(R.id.log);
        log.setOnClickListener(this);
        telephone = (EditText) findViewById(R.id.telephone);
        password = (EditText) findViewById(R.id.password);

        LoginModel = new LoginModel(this);
        LoginModel.addResponseListener(this);
    }

    @Override    //请求回调
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies whose URL ends with "/user/login" are handled; any other reply is ignored.
        if (url.endsWith("/user/login")) {
            if (LoginModel.Status.succeed == 1) {
                //首页
                Intent intent = new Intent(Login.this, Index.class);
                //配置FLAG
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The flags set above clear the current task, so Index becomes its root and Back
                // does not return to this login screen.
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            } else {
                // On failure the server's error_desc is shown in a centered toast, and the fields
                // are kept for another attempt.
                ToastView toast = new ToastView(Login.this, LoginModel.Status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);

                toast.show();
            }
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go://返回
                //关闭登录页面
                this.finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
            case R.id.forget://忘记密码
                //打开找回密码页面
                Intent forget = new Intent(this, Retrieve_pass.class);
                startActivity(forget);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case R.id.log://登录按钮
                //取值
                telephone_str = telephone.getText().toString();
                // The phone is checked before the password, so only one warning shows at a time.
                // Only the empty string is rejected; a value of spaces still goes to up().
                password_str = password.getText().toString();
                //验证非空
                if ("".equals(telephone_str)) {
                    ToastView toast = new ToastView(Login.this, "手机用户名不能为空.");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if ("".equals(password_str)) {
                    ToastView toast = new ToastView(Login.this, "密码不能为空.");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    //登录
                    up();
                }
                break;
            case R.id.reg://注册
                //打开注册页面
                Intent reg = new Intent(this, Register.class);
                startActivity(reg);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
        }

    }

    //User服务调用
    public void up() {
        //隐藏键盘
        CloseKeyBoard();
        // Called only after both fields passed the empty-string check in onClick.
        LoginModel.login(telephone_str, password_str);
    }

    //隐藏键盘
    public void CloseKeyBoard() {
        // Focus is taken off the phone field. The keyboard is hidden through its window token,
        // which this activity's other fields share, so the keyboard closes whichever field was
        // being typed in.
        telephone.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(telephone.getWindowToken(), 0);
    }


}
