/*
 * Lets the user pick an area from the province list that DBhelper loads in onCreate. Once the
 * window gains focus, a CascadingMenuPopWindow drops under the title bar. Picking an Area puts its
 * name in the "area" extra, sets result code 101 and finishes. The right button is made visible
 * only when the "has_all" extra is non-empty, and it returns a fixed text the same way. The go
 * button finishes with no result.
 */
package com.braneza.gdcy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.gdcy.Area_s.Area;
import com.braneza.gdcy.Area_s.CascadingMenuPopWindow;
import com.braneza.gdcy.Area_s.CascadingMenuViewOnSelectListener;
import com.braneza.gdcy.Area_s.DBhelper;
import com.braneza.gdcy.R;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Area_show extends Activity implements OnClickListener,BusinessResponse{
	private RelativeLayout head_title;
	private ImageButton go;
	private Cz cz = LogFactory.createLog();
	private ImageButton right;
    
    private CascadingMenuPopWindow cascadingMenuPopWindow = null;
    ArrayList<Area> provinceList;
    private DBhelper dBhelper;
    
    private String has_all="";
    
    /**
     * Both return paths pass this code to setResult together with the "area" extra.
     */
    final int RESULT_CODE=101;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.area_show);
		
		head_title = (RelativeLayout) findViewById(R.id.head_title);
		((TextView) head_title.findViewById(R.id.h_title)).setText("选择地区");
		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);
		right = (ImageButton) head_title.findViewById(R.id.right);
		right.setImageResource(R.xml.sent3);
		right.setOnClickListener(this);
		try {
			// getStringExtra gives null when the extra is missing, so the equals call below throws
			// and the catch skips it.
			has_all=getIntent().getStringExtra("has_all");
			if (!has_all.equals("")) {
				right.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// a missing extra leaves the button hidden
		}
		
		dBhelper=new DBhelper(this);
		// Read once here; the popup built later shows this same list.
		provinceList=dBhelper.getProvince();
	}
    
    /**
     * The popup opens here rather than in onCreate because showAsDropDown needs the anchor view
     * attached to a window. Focus that comes back while it shows leaves it open.
     */
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The popup is shown only when none exists or it is hidden, so the dismiss branch of
		// showPopMenu is never reached from here.
		if (hasFocus && (cascadingMenuPopWindow == null || !cascadingMenuPopWindow.isShowing())) {
			showPopMenu();
		}
	}
	
	/**
	 * Acts as a toggle: the first call builds the popup and shows it 5 pixels right of and below
	 * head_title's bottom-left corner. Later calls dismiss it if it is showing, or show it again
	 * at the same offset.
	 */
	private void showPopMenu(){
		if(cascadingMenuPopWindow == null){
			cascadingMenuPopWindow = new CascadingMenuPopWindow(this, provinceList);
			cascadingMenuPopWindow.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
			cascadingMenuPopWindow.showAsDropDown(head_title, 5, 5);
		}else if(cascadingMenuPopWindow != null && cascadingMenuPopWindow.isShowing()){
			cascadingMenuPopWindow.dismiss();
		}else{
			cascadingMenuPopWindow.showAsDropDown(head_title, 5, 5);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.go:
			finish();
			// Called after finish so that the slide animation applies to this activity's exit.
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		// Sends back a fixed text under the same key and code as a real pick, so the receiver
		// cannot tell the two apart by the result code.
		case R.id.right:
			Intent it2 = new Intent();    
			it2.putExtra("area", "所在城市");    
			setResult(RESULT_CODE, it2);    
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		default:
			break;
		}
	}
	
	class NMCascadingMenuViewOnSelectListener implements
	CascadingMenuViewOnSelectListener {

		@Override
		public void getValue(Area area) {
			Intent it2 = new Intent();
			// Only the name is returned; the Area's other fields stay here.
			it2.putExtra("area", area.getName());
			setResult(RESULT_CODE, it2);
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}

	}
}
