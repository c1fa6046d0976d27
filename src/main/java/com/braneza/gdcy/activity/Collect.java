/*
 * Shows four collected-item lists (projects, users, hatch and news, by their request URLs) as
 * pages of a ViewPager, switched by swiping or by four tab buttons. Each page is a pre-inflated
 * XListView with its own model, adapter and page counter, and the string type records the active
 * tab so pull-to-refresh and load-more go to that tab's model. Every model calls back
 * OnMessageResponse, which matches the request URL suffix, stops the list's indicators and on
 * success hands off to the matching setContent method to bind or refresh the adapter. Selecting a
 * tab, pulling to refresh and onResume all reset that tab's counter to 1 and fetch the first page,
 * while load-more increments it.
 */
package com.braneza.gdcy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.gdcy.R;
import com.braneza.gdcy.adapter.My_C_Man_adapter;
import com.braneza.gdcy.adapter.My_C_adapter;
import com.braneza.gdcy.adapter.My_C_hatch_adapter;
import com.braneza.gdcy.adapter.My_C_new_adapter;
import com.braneza.gdcy.model.my_c_Model;
import com.braneza.gdcy.model.my_c_hatch_Model;
import com.braneza.gdcy.model.my_c_man_Model;
import com.braneza.gdcy.model.my_c_new_Model;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.Until;
import com.my.until.shared_remove;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class Collect extends BaseActivity implements BusinessResponse, View.OnClickListener, XListView.IXListViewListener{
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private Cz logger = LogFactory.createLog();
	private ImageButton go;
	
	private ViewPager viewPager; //对应的viewPager
	private List<View> listViews;//view数组 ，多个界面
	private List<View> dots;//导航小圆点 ，有几个界面，则有几个小圆点
	/**
	 * The four buttons act as tab headers: a click jumps the pager to that index, and
	 * onPageSelected then restyles all four as selected or not.
	 */
	private Button v_dot0;
	private Button v_dot1;
	private Button v_dot2;
	private Button v_dot3;
	
	/**
	 * Written by the tab buttons just before posting to handler, and by onPageSelected after every
	 * page change.
	 */
	private int currentItem = 0;  //当前界面的下标（位置）
	
    private ScheduledExecutorService scheduledExecutorService;  
	
	/**
	 * Created as a field while the activity is constructed, so its messages run on the main
	 * thread; handleMessage reads currentItem when the message runs, not when it was sent.
	 */
	private Handler handler = new Handler(){
	// 跳转界面时的页面滑动
		@Override
		public void handleMessage(Message msg) {
			
			viewPager.setCurrentItem(currentItem);   // 切换到当前下标对应的页面
			
		}  
	};
	
	/*项目列表*/
	private My_C_adapter My_C_adapter;
	private XListView xlistView1;
	private my_c_Model my_c_Model;
	/**
	 * Session key from Sessin_shared, sent with every model request; uid comes from the userInfo
	 * preferences (empty if absent) and is sent only with project-list requests.
	 */
	private String user_key = "";
	
	/*用户列表数据*/
	private My_C_Man_adapter My_C_Man_adapter;
	private XListView xlistView2;
	private my_c_man_Model my_c_man_Model;
	
	/*孵化基地列表数据*/
	private My_C_hatch_adapter My_C_hatch_adapter;
	private XListView xlistView3;
	private my_c_hatch_Model my_c_hatch_Model;
	
	/*资讯列表数据*/
	private My_C_new_adapter My_C_new_adapter;
	private XListView xlistView4;
	private my_c_new_Model my_c_new_Model;
	
	private String uid = "";
	/**
	 * One page counter per tab: 1 means the next successful response rebinds the list, anything
	 * larger means it extends it.
	 */
	private int page1 = 1;
	private int page2 = 1;
	private int page3 = 1;
	private int page4 = 1;
	/**
	 * Selects the tab that onRefresh and onLoadMore act on, "1" to "4" for pages 0 to 3. It starts
	 * at "1" to match page 0, which is shown first without any onPageSelected call having set it.
	 */
	private String type = "1";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //全局变量
        user_key = Sessin_shared.get(this);
        
        //登录的信息数据
        shared = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        editor = shared.edit();
        
        uid = shared.getString("uid", "");
        
        setContentView(R.layout.collect);
        
        /*标题栏设置*/
        RelativeLayout head_title = (RelativeLayout)findViewById(R.id.head_title);
        TextView h_title = (TextView)head_title.findViewById(R.id.h_title);
		h_title.setText("我的收藏");
		// The back button in the title bar is handled in onClick.
		go = (ImageButton)head_title.findViewById(R.id.go);
		go.setOnClickListener(this);
		
		//数据进行初始化
		listViews = new ArrayList<View>();
		dots = new ArrayList<View>();
		
		v_dot0 = (Button)findViewById(R.id.v_dot0);
		v_dot0.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// 切换到第一页
				 currentItem = 0; 
	             // Posts an empty message; handleMessage then calls setCurrentItem with the index
	             // just stored. Tapping the tab already shown raises no onPageSelected, so it
	             // triggers no reload.
	             handler.obtainMessage().sendToTarget();
	             
			}
			
		});
		v_dot1 = (Button)findViewById(R.id.v_dot1);
		v_dot1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// 切换到第二页
				currentItem = 1; 
	            handler.obtainMessage().sendToTarget(); 
	             
			}
			
		});
		v_dot2 = (Button)findViewById(R.id.v_dot2);
		v_dot2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// 切换到第三页
				currentItem = 2; 
	            handler.obtainMessage().sendToTarget(); 
	             
			}
			
		});
		v_dot3 = (Button)findViewById(R.id.v_dot3);
		v_dot3.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// 切换到第四页
				currentItem = 3; 
	            handler.obtainMessage().sendToTarget(); 
	             
			}
			
		});
		
		// Order matters: onPageSelected styles dots.get(i) as the button for page i.
		dots.add(v_dot0);
		dots.add(v_dot1);
		dots.add(v_dot2);
		dots.add(v_dot3);
		
		viewPager =(ViewPager)findViewById(R.id.vp2);
		
		viewPager.setAdapter(new MyAdapter());//设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
		
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        /*项目列表展示数据*/
        View v1=inflater.inflate(R.layout.events_list, null);
		xlistView1 = (XListView)v1.findViewById(R.id.xlistView);
		xlistView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            	Intent go = new Intent(Collect.this,Project_Details.class);
            	// position - 1 maps the clicked row to an index in Data, as the list puts one row
            	// ahead of the data rows; all four lists use the same offset.
            	go.putExtra("project_id", my_c_Model.Data.get(position -1).id);
            	startActivity(go);
            	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);                	
            }
            
        });
		// Load-more starts enabled; setContent1 later turns it on or off from the model's okpage
		// flag.
		xlistView1.setPullLoadEnable(true);
		xlistView1.setPullRefreshEnable(true);
		xlistView1.setRefreshTime();
		// All four lists register with id 0; onRefresh and onLoadMore ignore the id and pick the
		// list by type instead.
		xlistView1.setXListViewListener(this,0);
		listViews.add(v1);
		
		/*用户列表展示数据*/
		View v2=inflater.inflate(R.layout.events_list, null);
		xlistView2 = (XListView)v2.findViewById(R.id.xlistView);
		xlistView2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            	// Until.toIntent chooses the target activity from the collected user's user_type,
            	// and that user's id is passed as uid.
            	Intent go = Until.toIntent(Collect.this,my_c_man_Model.Data.get(position-1).user_type);
            	go.putExtra("uid", my_c_man_Model.Data.get(position-1).id);
            	startActivity(go);
        		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);              	
            }
            
        });
		xlistView2.setPullLoadEnable(true);
		xlistView2.setPullRefreshEnable(true);
		xlistView2.setRefreshTime();
		xlistView2.setXListViewListener(this,0);
		listViews.add(v2);
		
		/*孵化基地列表展示数据*/
		View v3=inflater.inflate(R.layout.events_list, null);
		xlistView3 = (XListView)v3.findViewById(R.id.xlistView);
		xlistView3.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            	Intent go = new Intent(Collect.this,fuhua.class);
            	go.putExtra("hatch_id", my_c_hatch_Model.Data.get(position-1).id);
            	startActivity(go);
        		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);               	
            }
            
        });
		xlistView3.setPullLoadEnable(true);
		xlistView3.setPullRefreshEnable(true);
		xlistView3.setRefreshTime();
		xlistView3.setXListViewListener(this,0);
		listViews.add(v3);
		
		/*资讯列表展示数据*/
		View v4=inflater.inflate(R.layout.events_list, null);
		xlistView4 = (XListView)v4.findViewById(R.id.xlistView);
		xlistView4.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            	Intent go = new Intent(Collect.this,Info_Details.class);
        		// The news item's title is passed along with its id.
        		go.putExtra("id", my_c_new_Model.Data.get(position-1).id);
        		go.putExtra("title", my_c_new_Model.Data.get(position-1).title);
        		startActivity(go);
        		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);                	
            }
            
        });
		xlistView4.setPullLoadEnable(true);
		xlistView4.setPullRefreshEnable(true);
		xlistView4.setRefreshTime();
		xlistView4.setXListViewListener(this,0);
		listViews.add(v4);
		
		/*项目列表*/
		my_c_Model = new my_c_Model(this);
		my_c_Model.addResponseListener(this);
		
		/*用户列表*/
		my_c_man_Model = new my_c_man_Model(this);
		my_c_man_Model.addResponseListener(this);
		
		/*孵化基地列表*/
		my_c_hatch_Model = new my_c_hatch_Model(this);
		my_c_hatch_Model.addResponseListener(this);
		
		/*资讯列表*/
		my_c_new_Model = new my_c_new_Model(this);
		my_c_new_Model.addResponseListener(this);
		
		
	}
	/**
	 * Pages are the four pre-inflated views in listViews, so getCount has to stay equal to its
	 * size of 4. Each view is its own key object, hence the identity check in isViewFromObject;
	 * destroyItem only detaches a view, and instantiateItem later re-adds the same instance with
	 * its list and adapter intact.
	 */
	public class MyAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View)arg2);
		}
		
		@Override
		public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(listViews.get(arg1));
		return listViews.get(arg1);
		}
		
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}
		
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
		}
		
		@Override
		public void finishUpdate(View arg0) {
			
		}
	}
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
	
		}
		
		/**
		 * Each branch does the same for its tab: set type, reset its page counter to 1 and request
		 * the first page, then restyle all four buttons so only the selected one has white text
		 * (0xFFFFFFFF) and the others 0xFFF8745F.
		 */
		@Override
		public void onPageSelected(int arg0) {
			currentItem = arg0;  // 记录当前页面
			if(arg0 == 0){
				 type = "1";
				 page1 = 1;
				 // Only the project model takes uid besides the key.
				 my_c_Model.get(user_key, uid, page1);
				 // The end buttons use left and right shaped drawables and the middle ones topb_
				 // drawables; the selected button switches to the other drawable of its pair.
				 dots.get(0).setBackgroundResource(R.drawable.tog_left);
				 ((TextView) dots.get(0)).setTextColor(0xFFFFFFFF);
				 dots.get(1).setBackgroundResource(R.drawable.topb_ce_but);
				 ((TextView) dots.get(1)).setTextColor(0xFFF8745F);
				 dots.get(2).setBackgroundResource(R.drawable.topb_ce_but);
				 ((TextView) dots.get(2)).setTextColor(0xFFF8745F);
				 dots.get(3).setBackgroundResource(R.drawable.tog_right);
				 ((TextView) dots.get(3)).setTextColor(0xFFF8745F);
				 
			}else if(arg0 == 1){
				type = "2";
				page2 = 1;
		        my_c_man_Model.get(user_key, page2);
				dots.get(0).setBackgroundResource(R.drawable.togcl_left);
				((TextView) dots.get(0)).setTextColor(0xFFF8745F);
				dots.get(1).setBackgroundResource(R.drawable.topb_ceciclk_but);
				((TextView) dots.get(1)).setTextColor(0xFFFFFFFF);
				dots.get(2).setBackgroundResource(R.drawable.topb_ce_but);
				((TextView) dots.get(2)).setTextColor(0xFFF8745F);
				dots.get(3).setBackgroundResource(R.drawable.tog_right);
				((TextView) dots.get(3)).setTextColor(0xFFF8745F);
				
			}else if(arg0 == 2){
				type = "3";
				page3 = 1;
		        my_c_hatch_Model.get(user_key, page3);
				dots.get(0).setBackgroundResource(R.drawable.togcl_left);
				((TextView) dots.get(0)).setTextColor(0xFFF8745F);
				dots.get(1).setBackgroundResource(R.drawable.topb_ce_but);
				((TextView) dots.get(1)).setTextColor(0xFFF8745F);
				dots.get(2).setBackgroundResource(R.drawable.topb_ceciclk_but);
				((TextView) dots.get(2)).setTextColor(0xFFFFFFFF);
				dots.get(3).setBackgroundResource(R.drawable.tog_right);
				((TextView) dots.get(3)).setTextColor(0xFFF8745F);
				
			}else if(arg0 == 3){
				type = "4";
				page4 = 1;
		        my_c_new_Model.get(user_key, page4);
				dots.get(0).setBackgroundResource(R.drawable.togcl_left);
				((TextView) dots.get(0)).setTextColor(0xFFF8745F);
				dots.get(1).setBackgroundResource(R.drawable.topb_ce_but);
				((TextView) dots.get(1)).setTextColor(0xFFF8745F);
			    dots.get(2).setBackgroundResource(R.drawable.topb_ce_but);
				((TextView) dots.get(2)).setTextColor(0xFFF8745F);
				dots.get(3).setBackgroundResource(R.drawable.togcl_right);
				((TextView) dots.get(3)).setTextColor(0xFFFFFFFF);
			}
		}
		
	} 
	
	/**
	 * Responses from all four models land here; the URL suffix picks the list, and each block
	 * reads the result from that model's Status and Data fields rather than from jo.
	 */
	@Override
    public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {

		if(url.endsWith("/user/collect_list")){
			// Stopping both indicators and stamping the refresh time comes first, so the list's
			// spinners stop whether the request succeeded or not.
			xlistView1.stopRefresh();
			xlistView1.stopLoadMore();
			xlistView1.setRefreshTime();
	        // error_code 100 calls shared_remove.remove before the succeed check, so it runs
	        // independently of whether content is shown or a toast follows.
	        if(my_c_Model.Status.error_code == 100){
				shared_remove.remove(this);
			}	
			if (my_c_Model.Status.succeed == 1) {
				setContent1();
			}else{
				// The page that failed is asked for again by the next load-more.
				if (page1 > 1) page1--;
				Toast toast = Toast.makeText(this,my_c_Model.Status.error_desc, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		if(url.endsWith("/user/user_collect_list")){
			xlistView2.stopRefresh();
			xlistView2.stopLoadMore();
			xlistView2.setRefreshTime();
			if(my_c_man_Model.Status.error_code == 100){
				shared_remove.remove(this);
			}	
			if (my_c_man_Model.Status.succeed == 1) {
				setContent2();
			}else{
				// The page that failed is asked for again by the next load-more.
				if (page2 > 1) page2--;
				Toast toast = Toast.makeText(this,my_c_man_Model.Status.error_desc, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		if(url.endsWith("/user/hatch_collect_list")){
			xlistView3.stopRefresh();
			xlistView3.stopLoadMore();
			xlistView3.setRefreshTime();
			if(my_c_hatch_Model.Status.error_code == 100){
				shared_remove.remove(this);
			}	
			if (my_c_hatch_Model.Status.succeed == 1) {
				setContent3();
			}else{
				// The page that failed is asked for again by the next load-more.
				if (page3 > 1) page3--;
				Toast toast = Toast.makeText(this,my_c_hatch_Model.Status.error_desc, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		if(url.endsWith("/user/news_collect_list")){
			xlistView4.stopRefresh();
			xlistView4.stopLoadMore();
			xlistView4.setRefreshTime();
			if(my_c_new_Model.Status.error_code == 100){
				shared_remove.remove(this);
			}	
			if (my_c_new_Model.Status.succeed == 1) {
				setContent4();
			}else{
				// The page that failed is asked for again by the next load-more.
				if (page4 > 1) page4--;
				Toast toast = Toast.makeText(this,my_c_new_Model.Status.error_desc, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
    }
	
	/**
	 * The adapter is created once and reused. Pull-to-load stays enabled only while the model
	 * reports okpage. In both branches items points at the model's Data list, so more-page results
	 * show only through that list.
	 */
	public void setContent1(){
		if (My_C_adapter == null) {
			My_C_adapter = new My_C_adapter(this);
		}
		if(my_c_Model.okpage)
			xlistView1.setPullLoadEnable(true);
		else
			xlistView1.setPullLoadEnable(false);
		// Example: a refresh sets page1 to 1, so the response goes through setAdapter and rebinds
		// the whole list; after one load-more page1 is 2, so only notifyDataSetChanged runs on the
		// already bound list.
		if (page1 == 1) {
			My_C_adapter.items = my_c_Model.Data;
			xlistView1.setAdapter(My_C_adapter);

		}
		else{
			My_C_adapter.items = my_c_Model.Data;
			My_C_adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same steps as setContent1 for the user list, driven by page2 and my_c_man_Model.
	 */
	public void setContent2(){
		if (My_C_Man_adapter == null) {
			My_C_Man_adapter = new My_C_Man_adapter(this);
		}
		if(my_c_man_Model.okpage)
			xlistView2.setPullLoadEnable(true);
		else
			xlistView2.setPullLoadEnable(false);
		if (page2 == 1) {
			My_C_Man_adapter.items = my_c_man_Model.Data;
			xlistView2.setAdapter(My_C_Man_adapter);

		}
		else{
			My_C_Man_adapter.items = my_c_man_Model.Data;
			My_C_Man_adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same steps as setContent1 for the hatch list, driven by page3 and my_c_hatch_Model.
	 */
	public void setContent3(){
		if (My_C_hatch_adapter == null) {
			My_C_hatch_adapter = new My_C_hatch_adapter(this);
		}
		if(my_c_hatch_Model.okpage)
			xlistView3.setPullLoadEnable(true);
		else
			xlistView3.setPullLoadEnable(false);
		if (page3 == 1) {
			My_C_hatch_adapter.items = my_c_hatch_Model.Data;
			xlistView3.setAdapter(My_C_hatch_adapter);

		}
		else{
			My_C_hatch_adapter.items = my_c_hatch_Model.Data;
			My_C_hatch_adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same steps as setContent1 for the news list, driven by page4 and my_c_new_Model.
	 */
	public void setContent4(){
		if (My_C_new_adapter == null) {
			My_C_new_adapter = new My_C_new_adapter(this);
		}
		if(my_c_new_Model.okpage)
			xlistView4.setPullLoadEnable(true);
		else
			xlistView4.setPullLoadEnable(false);
		if (page4 == 1) {
			My_C_new_adapter.items = my_c_new_Model.Data;
			xlistView4.setAdapter(My_C_new_adapter);

		}
		else{
			My_C_new_adapter.items = my_c_new_Model.Data;
			My_C_new_adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		// Only the title-bar back button is handled: it finishes the activity with a right-slide
		// transition, the reverse of the left slide used when opening a detail screen.
		switch (v.getId()) {
        case R.id.go:
	    finish();
	    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        break;
        default:
        break;
         }
		
	}
	/**
	 * Reloads page 1 of the tab named by type; a type outside "1" to "4" does nothing. Called by
	 * pull-to-refresh on any list and by onResume.
	 */
	@Override
	public void onRefresh(int id) {
		if(type.equals("1")){
			page1 = 1;
			my_c_Model.get(user_key, uid, page1);
		}else if(type.equals("2")){
			page2 = 1;
	        my_c_man_Model.get(user_key, page2);
		}else if(type.equals("3")){
			page3 = 1;
	        my_c_hatch_Model.get(user_key, page3);
		}else if(type.equals("4")){
			page4 = 1;
	        my_c_new_Model.get(user_key, page4);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, such as coming back from a
		// detail page, so the current tab is fetched again from page 1.
		onRefresh(0);
	}
	
	/**
	 * Bumps the active tab's counter before asking for that page, for example page3 going from 1
	 * to 2 requests page 2 of the hatch list; if that request fails, OnMessageResponse steps the
	 * counter back.
	 */
	@Override
	public void onLoadMore(int id) {
		if(type.equals("1")){
			page1 = page1 + 1;
			my_c_Model.getMore(user_key, uid, page1);
		}else if(type.equals("2")){
			page2 = page2 + 1;
	        my_c_man_Model.getMore(user_key, page2);
		}else if(type.equals("3")){
			page3 = page3 + 1;
	        my_c_hatch_Model.getMore(user_key, page3);
		}else if(type.equals("4")){
			page4 = page4 + 1;
	        my_c_new_Model.getMore(user_key, page4);
		}
	}
}
