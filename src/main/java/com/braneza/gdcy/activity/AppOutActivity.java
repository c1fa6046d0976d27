/*
 * Shows the appout layout, then reads the integer extra "flag". Values 1 and 2 each show their own
 * centered long toast. Any other value shows nothing, including the default 0 used when the extra
 * is absent.
 */
package com.braneza.gdcy.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.gdcy.R;

public class AppOutActivity extends BaseActivity{
    private ImageView bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appout);

        bg=(ImageView)findViewById(R.id.bg);
        
         int flag=getIntent().getIntExtra("flag", 0);
		if (flag==1) {
			Toast mytoast = Toast.makeText(getApplicationContext(),"版本已经关闭", Toast.LENGTH_LONG);
			mytoast.setGravity(Gravity.CENTER, 0, 0);
			mytoast.show();
		}else if (flag==2) {
			Toast mytoast = Toast.makeText(getApplicationContext(),"版本已经过期", Toast.LENGTH_LONG);
			mytoast.setGravity(Gravity.CENTER, 0, 0);
			mytoast.show();
		}
        
    }
    
    /**
     * Returning true consumes every key press, Back included, so keys cannot close this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	  return true;
	}
}
