/*
 * Shows one user's profile, picked by the "uid" intent extra, as a banner of details heading a
 * paged list of comments, and lets the viewer like, collect, comment on it and delete their own
 * comments. onCreate wires the views and the five models, then asks USER_Model for page 1. Every
 * model reports back through OnMessageResponse, which dispatches on the URL suffix. A "/user/info"
 * reply fills the banner and list through setcontent, while a successful comment post or delete
 * resets page to 1 and fetches again. The list handlers index USER_Model.comment_list with a fixed
 * offset of two header rows.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.braneza.gdcy.R;
import com.braneza.gdcy.adapter.p_c_adapter;
import com.braneza.gdcy.model.C_DEL_Model;
import com.braneza.gdcy.model.Man_Comment_Model;
import com.braneza.gdcy.model.Man_check_Model;
import com.braneza.gdcy.model.Man_z_Model;
import com.braneza.gdcy.model.USER_Model;
import com.braneza.option.ImageOption;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.Until;
import com.my.until.shared_remove;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class daoshi extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	/**
	 * Session value from Sessin_shared, passed as the first argument of every model request.
	 */
	private String ukey = "";
	private Cz cz = LogFactory.createLog();
	private RelativeLayout mec1;
	private RelativeLayout mec2;
	private RelativeLayout mec6;
	private ImageButton go;
	private Intent intent;
	/**
	 * Comment page currently requested; onLoadMore raises it, and a successful comment or delete
	 * resets it to 1.
	 */
	private int page = 1;
	private CircularImage pic;
	private TextView name;
	private TextView sex_city;
	private TextView company;
	private TextView job;
	private TextView tel;
	private TextView email;
	private TextView investment_field_str;
	private TextView m_count;
	private TextView g_p_count;
	private TextView a_count;
	private TextView content;
	private TextView z_count;
	
	private String is_z;
	private String is_check;
	private Button z;
	private Button check;
	private Button comment;
	protected ImageLoader imageLoader = ImageLoader.getInstance(); 
	private View CustomView;
	
	/**
	 * One builder reused by every long press; each press replaces its item listener, so the delete
	 * always targets the row just pressed.
	 */
	private AlertDialog.Builder builder_del;
	/**
	 * The viewer's own uid from the "userInfo" preferences; a comment may be deleted only when its
	 * uid equals this value.
	 */
	private String del_uid = "";
	private String[] delStr = new String[2];
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	/**
	 * Header row of the list holding all profile widgets; it scrolls with the comments rather than
	 * staying fixed.
	 */
	LinearLayout bannerView;
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		ukey = Sessin_shared.get(this);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.daoshi);
		
		intent = getIntent();
		// May be null if the extra is absent; it is sent unchecked in every request for this
		// profile.
		uid = intent.getStringExtra("uid");
		
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();
        
        // Defaults to "" when no uid is stored, so the long-press test below matches no comment
        // unless a comment's uid is also empty.
        del_uid = shared.getString("uid", "");
		
		// head title
		RelativeLayout head_title = (RelativeLayout)findViewById(R.id.head_title);
        TextView h_title = (TextView)head_title.findViewById(R.id.h_title);
        h_title.setText("导师信息");
        
        Button right = (Button)head_title.findViewById(R.id.right); 
        // The button only shows a toast; no request is sent.
        right.setText(" 加为好友 ");
        right.setVisibility(View.VISIBLE); 
        right.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Toast.makeText(daoshi.this, "敬请期待.", Toast.LENGTH_LONG).show();
			}
        });
        
        go = (ImageButton)head_title.findViewById(R.id.go);
        go.setOnClickListener(this);
        
        bannerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.daoshi_banner, null); 
        mec1 = (RelativeLayout)bannerView.findViewById(R.id.mec1);
        mec1.setOnClickListener(this);
        
        mec2 = (RelativeLayout)bannerView.findViewById(R.id.mec2);
        mec2.setOnClickListener(this);
        
        mec6 = (RelativeLayout)bannerView.findViewById(R.id.mec6);
        mec6.setOnClickListener(this);
        
        pic = (CircularImage) bannerView.findViewById(R.id.pic);
        name = (TextView) bannerView.findViewById(R.id.name);
        sex_city = (TextView) bannerView.findViewById(R.id.sex_city);
        company = (TextView) bannerView.findViewById(R.id.company);
        job = (TextView) bannerView.findViewById(R.id.job);
        tel = (TextView) bannerView.findViewById(R.id.tel);
        email = (TextView) bannerView.findViewById(R.id.email);
        investment_field_str = (TextView) bannerView.findViewById(R.id.investment_field_str);
        m_count = (TextView) bannerView.findViewById(R.id.m_count);
        g_p_count = (TextView) bannerView.findViewById(R.id.g_p_count);
        a_count = (TextView) bannerView.findViewById(R.id.a_count);
        content = (TextView) bannerView.findViewById(R.id.content);
        z_count = (TextView) bannerView.findViewById(R.id.z_count);
        
        check = (Button) findViewById(R.id.check);
        check.setOnClickListener(this);
        z = (Button) findViewById(R.id.z);
        z.setOnClickListener(this);
        comment = (Button) findViewById(R.id.comment);
        comment.setOnClickListener(this);
        
        
        Man_Comment_Model = new Man_Comment_Model(this);
        Man_Comment_Model.addResponseListener(this);
        
        Man_check_Model = new Man_check_Model(this);
        Man_check_Model.addResponseListener(this);
        
        Man_z_Model = new Man_z_Model(this);
        Man_z_Model.addResponseListener(this);
        
        xlistView = (MyListView)findViewById(R.id.xlistView);
        xlistView.addHeaderView(bannerView);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 0 and 1 are header rows, so position 2 maps to comment_list index 0
				// and a tap there opens the activity Until.toIntent picks for that commenter's
				// user_type.
				if (position >= 2){
					Intent go = Until.toIntent(daoshi.this, USER_Model.comment_list.get(position-2).user_type);
					go.putExtra("uid", USER_Model.comment_list.get(position-2).uid);
					startActivity(go);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}
		});
        
        delStr[0] = "删除该评论";
        delStr[1] = "取消";
        
        builder_del = new AlertDialog.Builder(this);
        xlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Returning true below consumes the long press, so the plain item click does not
				// also open the commenter's page.
				if (position >= 2 && USER_Model.comment_list.get(position-2).uid.equals(del_uid)){
					
					builder_del.setItems(delStr, new DialogInterface.OnClickListener() {
						
		        		public void onClick(DialogInterface dialog, int which) {
		        			if (which == 0){
			        			// Only the first choice deletes; its reply arrives under
			        			// "/user/comment_del" and triggers a reload of page 1.
			        			C_DEL_Model.send(ukey, USER_Model.comment_list.get(position-2).id, "/user/comment_del");
		        			}
		        		}
		            });
					builder_del.show();
				}
				return true;
			}
		});
        
        xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(false);
		// Pull to refresh is off, which is why onRefresh does nothing; only load-more paging is
		// used.
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 0);
        
        USER_Model = new USER_Model(this);
        USER_Model.addResponseListener(this);
        // C_DEL_Model is created after this request goes out; it is not used until a long press.
        USER_Model.get(ukey, uid, page);
        
        C_DEL_Model = new C_DEL_Model(this);
        C_DEL_Model.addResponseListener(this);
	}
	
	/**
	 * Declared after onCreate but assigned there; Java fields are visible throughout the class
	 * regardless of position.
	 */
	private USER_Model USER_Model;
	private Man_Comment_Model Man_Comment_Model;
	private MyListView xlistView;
	private Man_check_Model Man_check_Model;
	private Man_z_Model Man_z_Model;
	private C_DEL_Model C_DEL_Model;
	private p_c_adapter p_c_adapter;
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
		if (url.endsWith("/user/info")){ 
			// Each branch first passes error code 100 to shared_remove, whether or not the reply
			// also counts as succeeded.
			if (USER_Model.Status.error_code == 100) shared_remove.remove(this);
			if (USER_Model.Status.succeed == 1){
				setcontent();
			}
		}
		if (url.endsWith("/user/comment")){
			if (Man_Comment_Model.Status.error_code == 100) shared_remove.remove(this);
			if (Man_Comment_Model.Status.succeed == 1){
				// A new comment must appear, so paging restarts and the whole list and banner are
				// fetched again.
				page = 1;
				USER_Model.get(ukey, uid, page);
			}else{
				Toast mToast=Toast.makeText(this, Man_Comment_Model.Status.error_desc, Toast.LENGTH_SHORT);
				mToast.show();
			}
		}
		
		if (url.endsWith("/user/collect")){
			if (Man_check_Model.Status.error_code == 100) shared_remove.remove(this);
			if (Man_check_Model.Status.succeed == 1){
				// The new state is read from the current button label, not from the reply, so the
				// label must be exactly one of the strings setcontent writes.
				if (check.getText().toString().equals("已收藏")){
					check.setText("收藏");
					Toast mToast=Toast.makeText(this, "已经取消收藏.", Toast.LENGTH_LONG);
					mToast.show();
				}else{
					check.setText("已收藏");
					Toast mToast=Toast.makeText(this, "收藏成功.", Toast.LENGTH_LONG);
					mToast.show();
				}
			}else{
				Toast mToast=Toast.makeText(this, Man_check_Model.Status.error_desc, Toast.LENGTH_SHORT);
				mToast.show();
			}
		}
		
		if (url.endsWith("/user/dianzan")){
			if (Man_z_Model.Status.error_code == 100) shared_remove.remove(this);
			if (Man_z_Model.Status.succeed == 1){
				// z_num and the shown count move together; with z_count "5" and the button at
				// "已赞", a success shows 4 and leaves z_num at 4.
				if (z.getText().toString().equals("已赞")){
					z.setText("点赞");
					z_count.setText(String.valueOf(z_num - 1));
					z_num--;
					Toast mToast=Toast.makeText(this, "已经取消点赞.", Toast.LENGTH_LONG);
					mToast.show();
				}else{
					z.setText("已赞");
					z_count.setText(String.valueOf(z_num + 1));
					z_num++;
					Toast mToast=Toast.makeText(this, "点赞成功.", Toast.LENGTH_LONG);
					mToast.show();
				}
			}else{
				Toast mToast=Toast.makeText(this, Man_z_Model.Status.error_desc, Toast.LENGTH_SHORT);
				mToast.show();
			}
		}
		
		if (url.endsWith("/user/comment_del")){
			if (C_DEL_Model.Status.error_code == 100) shared_remove.remove(this);
			if (C_DEL_Model.Status.succeed == 1){
				page = 1;
				USER_Model.get(ukey, uid, page);
			}else{
				Toast mToast=Toast.makeText(this, C_DEL_Model.Status.error_desc, Toast.LENGTH_SHORT);
				mToast.show();
			}
		}
	}
	
	private String uid;
	/**
	 * Runs on every "/user/info" reply, including load-more pages, so the banner is rewritten each
	 * time along with the list.
	 */
	private void setcontent(){
		imageLoader.displayImage(USER_Model.data.pic, pic, ImageOption.options_touxiang);
		name.setText(USER_Model.data.name);
		// Sex code "1" or "2" selects the label; any other value keeps the default.
		String sex_s = "保密";
		if (USER_Model.data.sex.equals("1")) sex_s = "男";
		if (USER_Model.data.sex.equals("2")) sex_s = "女";
		sex_city.setText(sex_s + " | " + USER_Model.data.city);
		company.setText("公司/机构：" + USER_Model.data.company);
		job.setText("职务：" + USER_Model.data.job);
		investment_field_str.setText("经营领域：" + USER_Model.data.investment_field_str);
		m_count.setText(USER_Model.data.m_count + "条");
		g_p_count.setText(USER_Model.data.g_p_count + "项");
		a_count.setText(USER_Model.data.a_count + "项");
		content.setText(USER_Model.data.content);
		z_count.setText(USER_Model.data.z_count);
		// z_count must be a decimal integer string, or Integer.valueOf throws
		// NumberFormatException and the rest of the screen stays unfilled.
		z_num = Integer.valueOf(USER_Model.data.z_count).intValue();
		
		this.is_z = USER_Model.data.is_z;
		if (is_z.equals("1")) z.setText("已赞"); else z.setText("点赞");
		this.is_check = USER_Model.data.check;
		if (is_check.equals("1")) check.setText("已收藏"); else check.setText("收藏");
		
		if (p_c_adapter == null) p_c_adapter = new p_c_adapter(daoshi.this);
		
		// okpage decides whether another page can be pulled; when false the load-more footer is
		// disabled.
		if (USER_Model.okpage){
			xlistView.setPullLoadEnable(true);
		}else{
			xlistView.setPullLoadEnable(false);
		}
		
		// Page 1 attaches the adapter freshly, which also covers reloads after a comment or
		// delete; later pages only swap items and notify.
		if (page == 1){
			this.p_c_adapter.items = USER_Model.comment_list;
			xlistView.setAdapter(p_c_adapter);
		}else{
			p_c_adapter.items = USER_Model.comment_list;
			p_c_adapter.notifyDataSetChanged();
		}
	}
	
	private int z_num;
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.comment:
		{
			AlertDialog.Builder builder = myBuilder(); 
            // myBuilder inflates a new CustomView each time, so the lookups below must come after
            // it to reach this dialog's widgets.
            final AlertDialog dialog = builder.show();
			dialog.setCanceledOnTouchOutside(false);
			final EditText message_str = (EditText)CustomView.findViewById(R.id.message_str);
			ImageButton hf_ok = (ImageButton)CustomView.findViewById(R.id.hf_ok);
			hf_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String m_str = message_str.getText().toString();
					// Empty or over-200-character input leaves the dialog open and only shows a
					// centred toast; valid text closes it before sending.
					if (m_str.equals("") || m_str.length() > 200 ){
						Toast toast =Toast.makeText(daoshi.this, "评论字符不可为空，或多于200字符", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						dialog.dismiss();
						Man_Comment_Model.sent(ukey,uid, m_str);
					}
					
				}
	        });
			ImageButton customviewtvimgCancel = (ImageButton)CustomView.findViewById(R.id.customviewtvimgCancel);
			customviewtvimgCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
	        });
			break;
		}
		case R.id.z:
			Man_z_Model.send(ukey, uid);
			break;
		case R.id.check:
			Man_check_Model.send(ukey,uid);
			break;
		case R.id.mec1:
		{
			Intent go = new Intent(this, Message_List.class);
			// The message and collect screens receive the uid under "m_uid", while Ta_A below
			// receives it under "uid".
			go.putExtra("m_uid",uid);
			startActivity(go);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		}
		case R.id.mec2:
		{
			Intent go = new Intent(this, My_Collect.class);
			go.putExtra("m_uid",uid);
			startActivity(go);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		}
		case R.id.mec6:
		{
			Intent go = new Intent(this, Ta_A.class);
			go.putExtra("uid",uid);
			startActivity(go);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		}
		case R.id.go:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}
	}

	/**
	 * Stores the inflated layout in the CustomView field as a side effect, which the comment click
	 * handler reads right after calling this.
	 */
	protected AlertDialog.Builder myBuilder() { 
        LayoutInflater inflater = getLayoutInflater();     
        AlertDialog.Builder builder = new AlertDialog.Builder(this);   
        CustomView =  inflater.inflate(R.layout.customview, null);
        AlertDialog.Builder builder1 = builder.setView(CustomView);
        return builder1;   
    }
	
	public void onRefresh(int id) {
	}

	/**
	 * The page number is raised before the reply arrives; setcontent then applies okpage and the
	 * new comment_list.
	 */
	public void onLoadMore(int id) {
		page++;
		USER_Model.get(ukey, uid, page);
	}
}
