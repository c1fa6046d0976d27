/*
 * Shows a paged, pull-to-refresh list of partners filtered by a city and a set of skill ids, and
 * opens the hehuoren screen for a tapped row. Each filter change, refresh and load-more sends the
 * current user_key, skill, city and page through Partnet_Model, and OnMessageResponse hands a
 * successful /partner/list reply to setContent. The skill choices come from a separate skillModel
 * request, and its successful reply opens the multi-choice dialog. The page field is shared by all
 * these paths: filter changes and refresh set it to 1, load-more raises it, and a failed reply
 * lowers it again.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.AppraisalDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.adapter.P_ship_adapter;
import com.braneza.gdcy.model.Partnet_Model;
import com.braneza.gdcy.model.skillModel;
import com.braneza.gdcy.result.SKILL_DATA_GDCY;
import com.my.until.Cz;
import com.my.until.DrawableCenterTextView;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找合伙人
 */
public class zhao_Partnership extends BaseActivity implements BusinessResponse,View.OnClickListener,XListView.IXListViewListener{
	private Cz cz =LogFactory.createLog();
	private skillModel skillModel;
	private P_ship_adapter P_ship_adapter;
	/**
	 * Read from Sessin_shared in onCreate and sent unchanged with every partner request.
	 */
	private String user_key = "";
	private XListView xlistView;
	private ArrayList<SKILL_DATA_GDCY> skillList;
	private ImageButton go;
	private DrawableCenterTextView get_city,get_ex;
	private Partnet_Model Partnet_Model;
	private ListView skillChoiceList; 
	/**
	 * 1-based page of the latest list request; setContent uses page == 1 to choose between
	 * attaching the adapter and appending to the list.
	 */
	private int page=1;
	/**
	 * Filters sent with each request: skill holds comma-joined skill ids, and city holds the
	 * chosen label or "" once set() clears a placeholder label.
	 */
	private String skill="",city="";
	/**
	 * Dialog labels, index for index with skillModel.skillDate once the 查找所有 entry has been added
	 * at index 0.
	 */
	private String[] showskill;
	private String[] show_city;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        user_key = Sessin_shared.get(this);
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.zhao_partnership);  
        RelativeLayout head_title = (RelativeLayout)findViewById(R.id.head_title);
        TextView h_title = (TextView)head_title.findViewById(R.id.h_title);
		h_title.setText("合伙人");
		go = (ImageButton)head_title.findViewById(R.id.go);
		go.setOnClickListener(this);

		// Entries come from a resource array; the 其它城市 entry opens AppraisalDialog with request
		// code 123 instead of filtering, and its choice returns through onActivityResult.
		final String[] show_city = this.getResources().getStringArray(R.array.guangdong_province_item2);
		get_city = (DrawableCenterTextView)findViewById(R.id.get_city);	
		get_city.setOnClickListener(new View.OnClickListener() {
		@Override
            public void onClick(View v)  
            {
				 AlertDialog.Builder builder = new AlertDialog.Builder(zhao_Partnership.this);
                 builder.setItems(show_city, new DialogInterface.OnClickListener()  
                 {
                     @Override
                     public void onClick(DialogInterface dialog, int which)  
                     {
                     	if(show_city[which].toString().equals("其它城市"))
                 		{
                     		Intent go = new Intent(zhao_Partnership.this, AppraisalDialog.class);
            				startActivityForResult(go,123);          			
                 		}else{
                 			get_city.setText(show_city[which].toString());
                 			city=show_city[which].toString();
                 			page=1;					
                 			set();			    	     
		    	       	  	// set() has already turned a placeholder label into "" here, while the
		    	       	  	// button still shows the label.
		    	       	  	Partnet_Model.get(user_key,skill,city,page);
                 		}
                     }
                 });
                 builder.show();
            }
        });

		get_ex = (DrawableCenterTextView)findViewById(R.id.get_ex);	
		get_ex.setOnClickListener(new View.OnClickListener() {
		@Override
            public void onClick(View v)  
            {
				// Only requests the skill list; the dialog opens from OnMessageResponse when the
				// /skill reply succeeds, so a failed reply shows no dialog.
				skillModel.get();
            }
        });

		xlistView = (XListView) findViewById(R.id.xlistView);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				Intent go = new Intent(zhao_Partnership.this, hehuoren.class);
					// The position passed here is one past the partnerData index, so position 1
					// opens the partner at index 0.
					go.putExtra("uid", Partnet_Model.partnerData.get(position-1).id);
					go.putExtra("w", "1");
					startActivity(go);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);			
			}
		});
		// Both pulls start enabled; each successful reply then sets load-more from the model's
		// okpage.
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();

		// Registers this activity's onRefresh and onLoadMore as the pull callbacks.
		xlistView.setXListViewListener(this, 0);

		skillModel = new skillModel(this);
	    skillModel.addResponseListener(this);

	    Partnet_Model = new Partnet_Model(this); 
	    Partnet_Model.addResponseListener(this);

	    // First load with no filters: skill and city are "" and page is 1.
	    Partnet_Model.get(user_key,skill,city,page);
    }     
    /**********自定义方法，显示选择的多项**********/
    private void showSkillChoiceItems() {
    	
    	// The multi-choice listener is empty because the dialog's ListView keeps the checked state
    	// itself, and the positive button reads that state through skillChoiceList.
    	AlertDialog builder = new AlertDialog.Builder(this)
    	.setMultiChoiceItems(showskill, null, new  DialogInterface.OnMultiChoiceClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    			}
    		})
    		.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				String result = "";
    				skill = "";
    				// Index i matches skillModel.skillDate because the 查找所有 entry was inserted
    				// into that same list. The first checked item replaces skill and later ones
    				// are appended, so ids 7 and 9 give "7,9". If nothing is checked, skill stays
    				// "", as for 查找所有.
    				for (int i = 0; i < showskill.length; i++) {
    					if (skillChoiceList.getCheckedItemPositions().get(i)) {
    						if (result.equals("")) {
    							// result builds the button text, with each label followed by a
    							// space, so checked subjects A and B show as "A ,B ".
    							result = skillChoiceList.getAdapter().getItem(i)
    									+ " ";
    							skill=skillModel.skillDate.get(i).id;
    						} else {
    							result =result+ "," 
    									+ skillChoiceList.getAdapter().getItem(i)
    									+ " ";
    							skill=skill+","+skillModel.skillDate.get(i).id;
    						}
    					}
    				}
    				// With nothing checked, the button text becomes empty.
    				get_ex.setText(result);
    				page=1;					
	    	     	set();
    		    	Partnet_Model.get(user_key,skill,city,page);
    			}
    		}).setNegativeButton("取消", null).create();

		// Taken from the created dialog before it is shown, so the positive button can read the
		// checks later.
		skillChoiceList = builder. getListView();
		builder.show();
		
    }  
	/***************用来接收其他页面发过来的值******************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {				
			super.onActivityResult(requestCode, resultCode, data);	
			// Only a reply to request 123 with result code 1234 changes the city; any other result
			// leaves the filters as they are.
			if(resultCode==1234&& requestCode==123)
			{
				// The chosen name arrives in the extra "c" and is then shown and used as city,
				// just like a choice from the list.
				String c =data.getExtras().getString("c");
				cz.d("其他地区名称="+c);
				get_city.setText(c);
    	     	city=c;
    	     	page=1;					
    	     	set();
		    	Partnet_Model.get(user_key,skill,city, page);
			}
	}
	/***************接口返回的结果******************/
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {

		// Replies are told apart by URL suffix, and both blocks are checked for every reply.
		if (url.endsWith("/partner/list")) {
			// The pull indicators are stopped for success and failure alike.
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();
			// Code 100 calls shared_remove.remove before succeed is checked, so the list update or
			// toast still follows.
			if (Partnet_Model.Status.error_code==100) {
				shared_remove.remove(this);
			}
			if (Partnet_Model.Status.succeed ==1) {
				setContent();
			}else{
				// The page that failed is asked for again by the next load-more.
				if (page > 1) page--;
				Toast.makeText(this, Partnet_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}

		if (url.endsWith("/skill") && skillModel.Status.succeed ==1) {
			// skillList refers to the model's own list, so adding the 查找所有 entry also inserts it
			// into skillModel.skillDate, which keeps the positive button's indexes aligned.
			skillList=skillModel.skillDate;
			SKILL_DATA_GDCY add_d=new SKILL_DATA_GDCY();
			add_d.id="";
			add_d.subject="查找所有";
			skillList.add(0,add_d);

			 // Labels are copied by index, so showskill[i] names skillList.get(i).
			 showskill=new String[skillList.size()];
			 for (int i = 0; i < skillList.size(); i++) {
					showskill[i] = skillList.get(i).subject;
			}
			 showSkillChoiceItems();
			 return ;
		}

	}
	public void setContent() {
		if (P_ship_adapter == null) {
			P_ship_adapter = new P_ship_adapter(this);
		}
		if (Partnet_Model.okpage) {
			xlistView.setPullLoadEnable(true);
		} else {
			xlistView.setPullLoadEnable(false);
		}
		// Page 1 attaches the adapter again. Later pages only notify after items is pointed at the
		// model's current list.
		if (page == 1) {
			P_ship_adapter.items = Partnet_Model.partnerData;
			xlistView.setAdapter(P_ship_adapter);
		} else {
			P_ship_adapter.items = Partnet_Model.partnerData;
			P_ship_adapter.notifyDataSetChanged();
		}

	}
		@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:
			finish();
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		set();
    	// Reloads page 1 with the current filters; set() runs first so a placeholder city is not
    	// sent.
    	page = 1;
    	Partnet_Model.get(user_key,skill,city,page);
	}

	private void set(){
		// Maps the labels 所在城市 and 所有城市 to ""; any other city is kept unchanged.
		if (city.equals("所在城市")||city.equals("所有城市")) {
			city="";
		}
	}

	@Override
	public void onLoadMore(int id) {
		set();
		cz.d("skill="+skill);
	    cz.d("skill="+skill);
		// Example: at page 2 a pull asks getMore for page 3, and if that reply fails
		// OnMessageResponse puts page back to 2.
		page++;	
		Partnet_Model.getMore(user_key,skill,city,page);
	}
}
