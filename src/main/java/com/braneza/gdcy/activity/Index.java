/*
 * Hosts the main screen: four fragments in a fixed order, switched by a radio group through
 * FragmentTabAdapter inside R.id.Main_content. An optional "tab_id" extra picks the starting tab,
 * and the back key sends the task to the background instead of finishing the activity.
 */
package com.braneza.gdcy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braneza.gdcy.R;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 底栏
 * @className Index
 *
 */
public class Index extends FragmentActivity{
	private RadioGroup F_RadioGroup;  
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTabAdapter tabAdapter;
    
    private final String TAG = "SpeedDialActivity";
    private Cz logger = LogFactory.createLog();
	@Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.index);
            // tab_id below picks a radio button by child position. For example, "2" checks the
            // third child of the radio group.
            fragments.add(new Home());
            fragments.add(new Venture());
            fragments.add(new News());
            fragments.add(new My());
            F_RadioGroup=(RadioGroup) findViewById(R.id.tab_radiogroup);
            tabAdapter=new FragmentTabAdapter(this, fragments, R.id.Main_content,F_RadioGroup);
            tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
				public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,int checkedId, int index) {
					 logger.i("checkedId:"+checkedId+"----index:"+index);
				}          	  
            });
            String tab_id = getIntent().getStringExtra("tab_id");
            if(tab_id!=null){
            	// The extra arrives as a string and is parsed into the child index.
            	int id=Integer.parseInt(tab_id);
         	    logger.i("来自intent："+id);
         	   ((RadioButton)F_RadioGroup.getChildAt(id)).setChecked(true);
            }
            
            
    }
	protected void onPause() {
		super.onPause();
		System.out.println("onPause========");
	}
	protected void onResume() {
		super.onResume();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			boolean r = false;
			// Back moves the whole task to the background and consumes the key; other keys get the
			// default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				 moveTaskToBack(true);
				r = true;
			}else {
				r = super.onKeyDown(keyCode, event);
			}		
		
			return r;
		}
}
