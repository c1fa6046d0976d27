/*
 * Shows a user's activities in a two-page ViewPager, where each page is an XListView with its own
 * page counter, adapter and list in the shared my_ac_Model (Data1 for type "1", Data2 for type
 * "2"). The type field records which page is current. Pull-to-refresh, load-more and every server
 * reply act on the list that type names, so type must change before a fetch for the other page is
 * issued. Rows on the first page open Edit_Events, or on long press send a delete through
 * Ac_DEL_Model, and rows on the second page open act_Details. Replies arrive in OnMessageResponse,
 * which stops the list spinners, steps the counter back on failure and passes success to
 * setContent1 or setContent2.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.gdcy.R;
import com.braneza.gdcy.adapter.Events_adapter;
import com.braneza.gdcy.model.Ac_DEL_Model;
import com.braneza.gdcy.model.my_ac_Model;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Events extends BaseActivity implements BusinessResponse,
		OnClickListener, IXListViewListener {

	private ImageButton go;
	private my_ac_Model my_ac_Model;
	private ViewPager viewPager;
	private ScheduledExecutorService scheduledExecutorService;
	private List<View> listViews;
	private Cz logger = LogFactory.createLog();

	private List<Map<String, String>> eventRows1;
	private Events_adapter Events_adapter1;
	private XListView xlistView1;

	private List<Map<String, String>> eventRows2;
	private Events_adapter Events_adapter2;
	private XListView xlistView2;

	private List<View> dots;
	private Button v_dot0, v_dot1;

	/**
	 * Index of the page that the dot buttons ask for; onPageSelected also writes it, so it follows
	 * swipes as well.
	 */
	private int currentItem=0; // 当前页的索引号
	/**
	 * Posts the page change to the main thread, and handleMessage reads currentItem when the
	 * message is delivered, so callers set it before sending. setCurrentItem fires onPageSelected
	 * only when the page actually changes, and that reloads the page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}

	};
	private SharedPreferences shared;

	private SharedPreferences.Editor editor;

	/**
	 * Send_Events and Edit_Events must return exactly RESULT_SENT for onActivityResult to refresh
	 * the list; any other result code leaves it unchanged.
	 */
	final int RESULT_SENT = 110;
	/**
	 * Request code shared by the publish screen and the edit screen, so onActivityResult treats
	 * both the same way.
	 */
	final int REQUEST_SENT = 119;
	private String user_key = "";
	private List<Bitmap> bitmapList;
	/**
	 * Last page requested for each list, starting at 1; load-more raises it before the request and
	 * a failed reply lowers it again.
	 */
	private int page1 = 1;
	private int page2 = 1;
	/**
	 * Names the current list, "1" for the first page and "2" for the second, and is also the type
	 * value sent to the server.
	 */
	private String type = "1";
	private AlertDialog.Builder builder_del;
	private Ac_DEL_Model Ac_DEL_Model;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Session key passed with every list and delete request.
		user_key=Sessin_shared.get(My_Events.this);
		shared = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		this.setContentView(R.layout.my_events);

		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText("我的活动");

		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);
		Button right = (Button) head_title.findViewById(R.id.right);
		right.setText("发布");
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Publishing is allowed when user_status is "1" or user_type is "3"; a missing
				// value reads as empty and leads to the toast.
				String user_status=shared.getString("user_status", "");
				String user_type=shared.getString("user_type", "");
				if(user_status.equals("1")||user_type.equals("3")){
					Intent go = new Intent(My_Events.this, Send_Events.class);
					// Started for a result so that a RESULT_SENT return reloads the current list.
					startActivityForResult(go, REQUEST_SENT);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				}else{
					Toast.makeText(My_Events.this, "抱歉！只有认证过的投资人或导师才可以发布活动.", Toast.LENGTH_LONG).show();
				}


			}
		});

		// 将要分页显示的View装入数组中
		listViews = new ArrayList<View>();
		dots = new ArrayList<View>();
		v_dot0 = (Button) findViewById(R.id.v_dot0);
		v_dot0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置当前的索引值
				currentItem = 0;
				handler.obtainMessage().sendToTarget(); // 通过Handler切换页面
			}

		});
		v_dot1 = (Button) findViewById(R.id.v_dot1);
		v_dot1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置当前的索引值
				currentItem = 1;
				handler.obtainMessage().sendToTarget(); // 通过Handler切换页面
			}

		});
		dots.add(v_dot0);
		dots.add(v_dot1);

		viewPager = (ViewPager) findViewById(R.id.vp2);
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v1 = inflater.inflate(R.layout.events_list, null);
		eventRows1 = new ArrayList<Map<String, String>>();
		xlistView1 = (XListView) v1.findViewById(R.id.xlistView);
		xlistView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				Intent go = new Intent(My_Events.this, Edit_Events.class);
				go.putExtra("activity_id",
						my_ac_Model.Data1.get(position - 1).id);
				startActivityForResult(go, REQUEST_SENT);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}

		});
		// delStr is created by its field initializer, which runs before onCreate, so the array
		// already exists here.
		delStr[0] = "删除该活动";
		delStr[1] = "取消";
		// One builder is reused for every long press; setItems replaces the listener each time, so
		// the captured position is the row that was pressed.
		builder_del = new AlertDialog.Builder(this);

		xlistView1.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
				builder_del.setItems(delStr,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									// 删除
					
									Ac_DEL_Model.send(user_key,
											my_ac_Model.Data1.get(position - 1).id);

									break;
								default:
									break;
								}
							}
						});
				builder_del.show();
				return true;
			}
		});
		xlistView1.setPullLoadEnable(true);
		xlistView1.setPullRefreshEnable(true);
		xlistView1.setRefreshTime();
		// Both lists register this activity with id 0, so onRefresh and onLoadMore tell them apart
		// by type, not by id.
		xlistView1.setXListViewListener(this, 0);

		listViews.add(v1);

		View v2 = inflater.inflate(R.layout.events_list, null);
		xlistView2 = (XListView) v2.findViewById(R.id.xlistView);
		xlistView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				Intent go = new Intent(My_Events.this, act_Details.class);
				go.putExtra("activity_id",
						my_ac_Model.Data2.get(position - 1).id);
				// Started without a result, so returning from the details screen never reloads the
				// list.
				startActivity(go);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}

		});

		xlistView2.setPullLoadEnable(true);
		xlistView2.setPullRefreshEnable(true);
		xlistView2.setRefreshTime();
		xlistView2.setXListViewListener(this, 0);

		listViews.add(v2);

		my_ac_Model = new my_ac_Model(this);
		my_ac_Model.addResponseListener(this);
		// Only the first list is fetched at startup; the second loads when its page is selected.
		my_ac_Model.get(user_key, type, page1);
		
		Ac_DEL_Model = new Ac_DEL_Model(this);
		Ac_DEL_Model.addResponseListener(this);

		

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// type is read when the reply arrives, not when the request was sent, and it picks which
		// list's spinners stop and which setContent runs.
		if (url.endsWith("/user/activity_list")) {
			if (type.equals("1")) {
				xlistView1.stopRefresh();
				xlistView1.stopLoadMore();
				xlistView1.setRefreshTime();
			} else {
				xlistView2.stopRefresh();
				xlistView2.stopLoadMore();
				xlistView2.setRefreshTime();
			}

			// An error_code of 100 calls shared_remove.remove independently of the succeed check
			// that follows.
			if (my_ac_Model.Status.error_code == 100) {
				shared_remove.remove(My_Events.this);
			}
			if (my_ac_Model.Status.succeed == 1) {
				if (type.equals("1")) {
					setContent1();
				} else {
					setContent2();
				}

			} else {
				// The page that failed is asked for again by the next load-more.
				if (type.equals("1")) {
					// Example: load-more raised page1 to 3 and the reply fails, so page1 drops
					// back to 2 and the next load-more asks for 3 again; a counter at 1 is never
					// lowered.
					if (page1 > 1) page1--;
				} else if (page2 > 1) {
					page2--;
				}
				Toast.makeText(this, my_ac_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}
		if (url.endsWith("/activity/del")) {
			if (Ac_DEL_Model.Status.error_code == 100) {
				shared_remove.remove(My_Events.this);
			}
			// After a successful delete the current tab's list is fetched again from page 1.
			if (Ac_DEL_Model.Status.succeed == 1) {
				page1 = 1;
				my_ac_Model.get(user_key, type, page1);
			} else {
				Toast.makeText(this, Ac_DEL_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Binds Data1 to the first list after a successful reply, creating the adapter once and
	 * reusing it afterwards.
	 */
	public void setContent1() {
		if (Events_adapter1 == null) {
			Events_adapter1 = new Events_adapter(this);

		}

		// When the model's okpage1 is false, the list stops offering load-more until a later reply
		// sets it true again.
		if (my_ac_Model.okpage1) {
			xlistView1.setPullLoadEnable(true);
		} else {
			xlistView1.setPullLoadEnable(false);
		}

		// Page 1 sets the adapter again, which redraws the list from the top; later pages only
		// notify so the scroll position is kept. items is reassigned from the model on every reply.
		if (page1 == 1) {
			Events_adapter1.items = my_ac_Model.Data1;
			xlistView1.setAdapter(Events_adapter1);

		} else {
			Events_adapter1.items = my_ac_Model.Data1;
			Events_adapter1.notifyDataSetChanged();
		}

	}

	/**
	 * Works like setContent1 for the second list, driven by page2, okpage2 and Data2.
	 */
	public void setContent2() {
		if (Events_adapter2 == null) {
			Events_adapter2 = new Events_adapter(this);

		}

		if (my_ac_Model.okpage2) {
			xlistView2.setPullLoadEnable(true);
		} else {
			xlistView2.setPullLoadEnable(false);
		}

		if (page2 == 1) {
			Events_adapter2.items = my_ac_Model.Data2;
			xlistView2.setAdapter(Events_adapter2);

		} else {
			Events_adapter2.items = my_ac_Model.Data2;
			Events_adapter2.notifyDataSetChanged();
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:
			My_Events.this.finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		} // end switch
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh restarts the current list at page 1 with get, while load-more uses
		// getMore with the next page.
		if (type.equals("1")) {
			page1 = 1;
			my_ac_Model.get(user_key, "1", page1);
		} else {
			page2 = 1;
			my_ac_Model.get(user_key, "2", page2);
		}

	}

	@Override
	public void onLoadMore(int id) {
		if (type.equals("1")) {
			// The counter is raised before the request so that the reply handler sees the page
			// that was asked for.
			page1++;
			my_ac_Model.getMore(user_key, "1", page1);
		} else {
			page2++;
			my_ac_Model.getMore(user_key, "2", page2);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_SENT:
			// A successful publish or edit reloads the current tab from page 1.
			if (resultCode == RESULT_SENT) {
				logger.d("活动刷新了");
				if (type.equals("1")) {
					page1 = 1;
					my_ac_Model.get(user_key, "1", page1);
				} else {
					page2 = 1;
					my_ac_Model.get(user_key, "2", page2);
				}

			}
			break;

		} // end switch

	}
	/**
	 * 填充ViewPager页面的适配器
	 */
	public class MyAdapter extends PagerAdapter {

		/**
		 * Serves the two prebuilt views in listViews, and each view is its own key object, so
		 * isViewFromObject compares identity.
		 */
		@Override
		public int getCount() {
			// Must match the number of views added to listViews in onCreate.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Removed views stay in listViews, so instantiateItem can add the same view back with its
		 * list intact.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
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
			// No pager state is saved, so restoreState has nothing to apply.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}

	/**
	 * ViewPager页面改变监听器
	 */
	public class MyPageChangeListener implements OnPageChangeListener {

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Each selection switches type, resets that list's counter to 1 and refetches it, so
		 * returning to a page always reloads it from the top.
		 */
		public void onPageSelected(int position) {
			// 设置当前的索引值
			currentItem = position;

			if (position == 0) {
				type = "1";
				page1 = 1;
				my_ac_Model.get(user_key, type, page1);
				// The selected dot gets white text and the other dot gets the fixed colour value;
				// the left and right drawable pair also changes with the selected page.
				dots.get(0).setBackgroundResource(R.drawable.tog_left);
				((TextView) dots.get(0)).setTextColor(android.graphics.Color.WHITE);
				dots.get(1).setBackgroundResource(R.drawable.tog_right);
				((TextView) dots.get(1)).setTextColor(0xFFF8745F);
			} else {
				type = "2";
				page2 = 1;
				my_ac_Model.get(user_key, type, page2);
				dots.get(0).setBackgroundResource(R.drawable.togcl_left);
				((TextView) dots.get(0)).setTextColor(0xFFF8745F);
				dots.get(1).setBackgroundResource(R.drawable.togcl_right);
				((TextView) dots.get(1)).setTextColor(android.graphics.Color.WHITE);
			}

		}

		public void onPageScrollStateChanged(int arg0) {

		}

	}
	/**
	 * Labels of the delete dialog: index 0 sends the delete and index 1 only dismisses.
	 */
	private String[] delStr =new String[2];

}
