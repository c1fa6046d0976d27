/*
 * Loads one existing event record, lets the user edit its fields and optionally replace its
 * picture, then submits the changes. onCreate wires the views and asks act_info_Model for the
 * record named by the "activity_id" extra, and the reply fills the form through setcontent.
 * Picking a picture runs a chain of steps: the multi-image selector, a crop intent, a resize, then
 * an upload through pic_Model whose returned server path is kept in pics. The header's right
 * button validates the form and sends it with Edit_Event_Model. All three models report to
 * OnMessageResponse, which tells their replies apart by URL suffix.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.AppraisalDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.model.Edit_Event_Model;
import com.braneza.gdcy.model.act_info_Model;
import com.braneza.gdcy.model.pic_Model;
import com.braneza.option.ImageOption;
import com.my.multi_image_selector.MultiImageSelectorActivity;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.MiniPic;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Edit_Events  extends BaseActivity implements OnClickListener, BusinessResponse
{

	private Cz logger = LogFactory.createLog();

	private ImageButton go;
	private Button right;
	private ImageView pic;
	private TextView city;
	private EditText activity_name;
	private EditText activity_count;
	private EditText activity_address;
	private EditText activity_company;
	private EditText activity_tel;
	private EditText activity_content;
	
	/**
	 * Copy of the chosen image that the crop intent writes into; the REQUEST_COUP branch decodes
	 * it, so it must be set before the crop result arrives.
	 */
	private File sent_file;
	/**
	 * Result code handed back to the caller once the server confirms the edit.
	 */
	final int RESULT_SENT = 110;
	private final int REQUEST_COUP = 1134;
	private final int REQUEST_IMAGE = 1133;
	private Uri uri;

	private Intent intent;
	private String activity_id;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Both lists hold at most one entry, because each is cleared before its single add.
	 */
	private List<String> path = new ArrayList<String>();     //本地上传的文件地址
	private List<String> pics = new ArrayList<String>();     //上传后返回的文件地址

	private pic_Model pic_Model;
	private Edit_Event_Model Edit_Event_Model;
	private act_info_Model act_info_Model;
	
	LayoutInflater inflater;
	RelativeLayout btnselecttime1;
	WheelMain wheelMain;
	private TextView activity_time ;
	/**
	 * Read once in onCreate, so every time picker opens at the moment the screen was created, not
	 * at a previously chosen time.
	 */
	int year;//当前时间
	int month;
	int day;
	int hour;
	int min;

	private RelativeLayout tocam;

	private String Str_activity_name = "";
	private String Str_city = "";
	private String Str_activity_count = "";
	private String Str_activity_time = "";
	private String Str_activity_address = "";
	private String Str_activity_company = "";
	private String Str_activity_tel = "";
	private String Str_activity_content;

	/**
	 * Session key from Sessin_shared, passed to both the info request and the edit request.
	 */
	private String user_key = "";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_events); 
		
		user_key = Sessin_shared.get(this);
		
		intent = getIntent();
		activity_id = intent.getStringExtra("activity_id");

		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText("活动编辑");

		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);
		
		right = (Button) head_title.findViewById(R.id.right);
		right.setText("确认编辑");
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);
		
		pic = (ImageView)findViewById(R.id.pic);
		
		activity_name = (EditText)findViewById(R.id.activity_name);
		city = (TextView)findViewById(R.id.city);
		activity_count = (EditText)findViewById(R.id.activity_count);
		activity_address = (EditText)findViewById(R.id.activity_address);
		activity_company = (EditText)findViewById(R.id.activity_company);
		activity_tel = (EditText)findViewById(R.id.activity_tel);
		activity_content = (EditText)findViewById(R.id.activity_content);
		activity_time = (TextView)findViewById(R.id.activity_time);

		btnselecttime1 = (RelativeLayout)findViewById(R.id.rel4);    //显示具体日期的容器
		
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);
		
		inflater = LayoutInflater.from(this);

		// Each tap inflates a fresh picker and WheelMain; only the positive button copies the
		// chosen time into activity_time, so cancelling leaves the old value.
		btnselecttime1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				final View timepickerview =inflater.inflate(R.layout.timepicker,null);
				ScreenInfo screenInfo = new ScreenInfo(Edit_Events.this);
				wheelMain = new WheelMain(timepickerview,0);
				wheelMain.screenheight = screenInfo.getHeight();
				
				wheelMain.initDateTimePicker(year,month,day,hour,min);
				new AlertDialog.Builder(Edit_Events.this)
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定",new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity_time.setText(wheelMain.getTime());
					}
					})
				.setNegativeButton("取消",null)
				.show();
			}
		});
		
		pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(Edit_Events.this, MultiImageSelectorActivity.class);
				// 是否显示调用相机拍照
				intent.putExtra("show_camera", true);
				// 最大图片选择数量
				intent.putExtra("max_select_count", 1);
				// 设置模式
				intent.putExtra("select_count_mode", 1);
				// The selector allows one image, so onActivityResult only ever reads the first
				// entry of its result list.
				startActivityForResult(intent, REQUEST_IMAGE);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});

		final String[] show_city = getResources().getStringArray(R.array.guangdong_province_item);

		RelativeLayout rel2 = (RelativeLayout)findViewById(R.id.rel2);
		rel2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Events.this);
				builder.setItems(show_city,new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// This one entry opens AppraisalDialog for free text instead of setting
						// the city; its answer comes back under request code 123.
						if(show_city[which].toString().equals("其它城市")){
							Intent go = new Intent(Edit_Events.this, AppraisalDialog.class);
							startActivityForResult(go, 123);
						}else{
							city.setText(show_city[which].toString());

						}

					}
				});
				builder.show();

			}
		});
		
		pic_Model = new pic_Model(this);
		pic_Model.addResponseListener(this);

		Edit_Event_Model = new Edit_Event_Model(this);
		Edit_Event_Model.addResponseListener(this);
		
		act_info_Model = new act_info_Model(this);
		act_info_Model.addResponseListener(this);

		// Sent after all three listeners are registered, so the reply is delivered to
		// OnMessageResponse and can fill the form.
		act_info_Model.get(user_key, activity_id);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_IMAGE && resultCode == RESULT_OK)
		{
			// 获取返回的图片列表
			List<String> getpath = data.getStringArrayListExtra("select_result");
			// The selection is first copied by MiniPic.newfile, and the crop intent is then
			// pointed at that copy's Uri.
			if(getpath.size() != 0)
			{
				String new_str = MiniPic.newfile(getpath.get(0), this);
				sent_file = new File(new_str);
				uri = Uri.fromFile(sent_file);
				Intent intent = MiniPic.other_NoSize_getCropImageIntent(uri);
				startActivityForResult(intent, REQUEST_COUP);
			}
		}
		// The cropped file is decoded, resized by saveBitmap2file_OK and uploaded; a null bitmap
		// or an empty returned path stops the chain with a toast before path or the upload are
		// touched.
		if(requestCode == REQUEST_COUP && resultCode == RESULT_OK)
		{
			try
			{

				Bitmap bitmap = BitmapFactory.decodeFile(sent_file.getPath());
				if(bitmap != null)
				{
					String new_str = MiniPic.saveBitmap2file_OK(bitmap,600, this);
					
					if (new_str.equals(""))
					{
						Toast.makeText(this, "图片处理错误,本机可能内存不足", Toast.LENGTH_SHORT).show();
					}
					else
					{
						path.clear();
						path.add("file://"+new_str);

						// This local shadows the field; the upload sends the resized copy, while
						// the field still names the cropped file.
						File sent_file = new File(new_str);

						logger.d("new_str="+new_str);
						try
						{

							pic_Model.send(sent_file,"activity_pic","");

						}
						catch (Exception e)
						{
							logger.d("e="+e);
						}
					}
				}
				else
					{
					Toast.makeText(this, "图片裁剪错误1,本机可能内存不足", Toast.LENGTH_SHORT).show();
					}
				
			}
			catch (Exception e)
			{
				Toast.makeText(this, "图片裁剪错误2,本机可能内存不足", Toast.LENGTH_SHORT).show();
			}

		}

		// AppraisalDialog reports a typed city with result code 1234 and the extra "c", which
		// replaces the city text as is.
		if(resultCode == 1234 && requestCode == 123){

			Bundle c =data.getExtras();
			String str = c.getString("c");
			logger.d("其他地区名称="+str);
			city.setText(str);

		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{

		// Error code 100 clears the stored session through shared_remove; on success the server's
		// image path replaces pics and the local copy in path is shown.
		if ( url.endsWith("/upload"))
		{
			if (pic_Model.Status.error_code==100){ shared_remove.remove(this); }
			if ( pic_Model.Status.succeed==1)
			{
				pics.clear();
				pics.add(pic_Model.data.image);
				logger.d(path.get(0));
				imageLoader.displayImage(path.get(0), pic, ImageOption.options_big);

				Toast.makeText(this, "活动图片上传成功.", Toast.LENGTH_SHORT).show();


			}

		}
		// Success only sets RESULT_SENT and shows a toast; the screen stays open, and a failure
		// shows the server's error_desc.
		if ( url.endsWith("/activity/edit"))
		{
			if ( Edit_Event_Model.Status.succeed==1)
			{
				Toast.makeText(this, "活动编辑成功.", Toast.LENGTH_LONG).show();
				setResult(RESULT_SENT);


			}else {
				Toast.makeText(this, Edit_Event_Model.Status.error_desc, Toast.LENGTH_LONG).show();
			}

		}
		if ( url.endsWith("/activity/info"))
		{
			if (act_info_Model.Status.error_code==100){ shared_remove.remove(this); }
			if ( act_info_Model.Status.succeed==1)
			{
				setcontent();

			}
		}
		
	}

	/**
	 * The picture is loaded only when the record has a non-empty pic, so an empty value leaves the
	 * current image in place; text fields are overwritten directly.
	 */
	private void setcontent(){

		if (!act_info_Model.data.pic.equals("")) {
		imageLoader.displayImage(act_info_Model.data.pic, pic, ImageOption.options_big);
		}

		activity_name.setText(act_info_Model.data.name);
		activity_time.setText(act_info_Model.data.time);
		city.setText(act_info_Model.data.city);
		activity_count.setText(act_info_Model.data.count);
		activity_address.setText(act_info_Model.data.address);
		activity_company.setText(act_info_Model.data.company);
		activity_tel.setText(act_info_Model.data.tel);
		activity_content.setText(act_info_Model.data.content);
	}
	
	@Override
	public void onClick(View v)
	{

		switch (v.getId()) {
		// Leaves without a result code, so the caller sees no RESULT_SENT.
		case  R.id.go:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;

		case  R.id.right:

			Str_activity_name = activity_name.getText().toString();
			Str_city = city.getText().toString();
			Str_activity_count = activity_count.getText().toString();
			Str_activity_time = activity_time.getText().toString();
			Str_activity_address = activity_address.getText().toString();
			Str_activity_company = activity_company.getText().toString();
			Str_activity_tel = activity_tel.getText().toString();
			Str_activity_content = activity_content.getText().toString();

			// Checks run in this order and stop at the first failure, so a 31-character name is
			// reported even when the phone field is also empty; the name must be 1 to 30
			// characters.
			if (Str_activity_name.length()>30 ||Str_activity_name.equals("")){
				Toast.makeText(this, "活动名称长度超过30个字符,或为空.", Toast.LENGTH_SHORT).show();
				return;
			}

			if (Str_activity_tel.equals("")){
				Toast.makeText(this, "联系电话不能为空.", Toast.LENGTH_SHORT).show();
				return;
			}

			// Content must be 1 to 200 characters; the later fields are only checked for being
			// non-empty.
			if (Str_activity_content.length()>200 ||Str_activity_content.equals("")){
				Toast.makeText(this, "活动简介长度超过200个字符,或为空.", Toast.LENGTH_SHORT).show();
				return;
			}

			if (Str_activity_company.equals("")){
				Toast.makeText(this, "主办单位不能为空.", Toast.LENGTH_SHORT).show();
				return;
			}

			if (Str_city.equals("")){
				Toast.makeText(this, "所在城市不能为空.", Toast.LENGTH_SHORT).show();
				return;
			}

			if (Str_activity_count.equals("")){
				Toast.makeText(this, "活动人数不能为空.", Toast.LENGTH_SHORT).show();
				return;
			}

			if (Str_activity_time.equals("")){
				Toast.makeText(this, "活动时间不能为空.", Toast.LENGTH_SHORT).show();
				return;
			}

			if (Str_activity_address.equals("")){
				Toast.makeText(this, "活动地点不能为空.", Toast.LENGTH_SHORT).show();
				return;
			}


			// Stays empty unless an upload succeeded in this session, so an edit without a new
			// picture sends an empty picture value.
			String  Str_pic = "";
			if ( pics.size()!=0) {
				Str_pic= pics.get(0);
			}


			logger.d("Str_pic="+Str_pic);



			// Arguments follow the order sent expects: key, event id, name, picture, city, count,
			// time, address, organiser, phone, content.
			Edit_Event_Model.sent(user_key,activity_id,Str_activity_name,Str_pic,Str_city,Str_activity_count,Str_activity_time,Str_activity_address,Str_activity_company,Str_activity_tel,Str_activity_content);

			break;
			
		default:
			break;
		}

	}
}
