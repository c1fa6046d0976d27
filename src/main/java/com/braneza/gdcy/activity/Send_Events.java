/*
 * Collects the details of a new event, lets the user attach one cropped and shrunk cover image,
 * and submits both to a server. Tapping the picture starts a chain across activity results: the
 * image selector answers under REQUEST_IMAGE, a crop intent answers under REQUEST_COUP, and the
 * shrunk file is then uploaded through pic_Model. OnMessageResponse receives the upload reply and
 * keeps the server's image address in pics, while path keeps the local copy for the preview. The
 * publish button checks the fields in a fixed order and sends them with that address through
 * add_ac_Model; a successful reply returns RESULT_SENT to the caller and closes the screen.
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
import com.braneza.gdcy.model.add_ac_Model;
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

/**
 * Acts as click listener for the two header buttons and as response listener for both models, so
 * every server reply arrives in one callback and is told apart by its URL.
 */
public class Send_Events extends BaseActivity implements OnClickListener,
		BusinessResponse {

	
	private Cz logger = LogFactory.createLog();
	/**
	 * Result code set for the caller after a successful submission; it is 110, not RESULT_OK.
	 */
	final int RESULT_SENT = 110;
	private ImageButton go;
	private Button right;
    private ImageView pic;
    private RelativeLayout tocam;
    
    private EditText activity_name;
    private TextView city;
    private EditText activity_count;
    private EditText activity_address;
    private EditText activity_company;
    private EditText activity_tel;
    private EditText activity_content;

    private TextView activity_time;
    /**
     * Request code of the crop step that follows image selection; it must differ from
     * REQUEST_IMAGE so onActivityResult can tell the two steps apart.
     */
    private final int REQUEST_COUP = 1134;
	private final int REQUEST_IMAGE = 1133;// 选择本地图片
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Both lists are cleared before each add, so each holds at most one entry; pics is filled only
	 * when an upload succeeds.
	 */
	private List<String> path = new ArrayList<String>();  //保存本地文件
	private List<String> pics = new ArrayList<String>(); // 保存服务器端的图片地址
	/**
	 * Set when the selection result arrives and read again when the crop result arrives, so it
	 * must survive between the two results.
	 */
	private File sent_file;
	private Uri     uri;
	
	private pic_Model      pic_Model;
	private add_ac_Model   add_ac_Model;
	
	private String Str_activity_name = "";
	private String Str_city = "";
	private String Str_activity_count = "";
	private String Str_activity_time = "";
	private String Str_activity_address = "";
	private String Str_activity_company = "";
	private String Str_activity_tel = "";
	private String Str_activity_content;
	private String user_key = "";

	
    
    /*Wheel*/
	WheelMain wheelMain;
	RelativeLayout btnselecttime1;
	/**
	 * Filled once in onCreate from the current moment; the time picker always opens at that
	 * moment, not at a time picked earlier.
	 */
	int year;
	int month;
	int day;
	int hour;
	int min;
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_events);
		// Read once here and sent with the form on submission.
		user_key = Sessin_shared.get(this);

		// 通用标题
		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView title = (TextView) head_title.findViewById(R.id.h_title);
		title.setText("发布活动");
		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);
		
		right = (Button)head_title.findViewById(R.id.right);
        right.setText("发布");
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        
        
        activity_name = (EditText)findViewById(R.id.activity_name);
        city = (TextView)findViewById(R.id.city);
        activity_count = (EditText)findViewById(R.id.activity_count);
        activity_address = (EditText)findViewById(R.id.activity_address);
        activity_company = (EditText)findViewById(R.id.activity_company);
        activity_tel = (EditText)findViewById(R.id.activity_tel);
        activity_content = (EditText)findViewById(R.id.activity_content);
        activity_time = (TextView)findViewById(R.id.activity_time);
        
        /*******************wheel****************/
		 btnselecttime1 = (RelativeLayout) findViewById(R.id.rel4);
		 Calendar   calendar   =   Calendar.getInstance();     
		 year=calendar.get(Calendar.YEAR);
		 month=calendar.get(Calendar.MONTH);
		 day=calendar.get(Calendar.DAY_OF_MONTH);
		 hour=calendar.get(Calendar.HOUR_OF_DAY);
		 min=calendar.get(Calendar.MINUTE);
		 inflater = LayoutInflater.from(this);
		 btnselecttime1.setOnClickListener(new OnClickListener(){
			 @Override
			 public void onClick(View arg0) {
				 // A new picker view and WheelMain are made on every tap, so wheelMain always
				 // points at the most recently opened dialog, which the confirm button reads from.
				 final View timepickerview=inflater.inflate(R.layout.timepicker, null);
				 ScreenInfo screenInfo = new ScreenInfo(Send_Events.this);
				 wheelMain = new WheelMain(timepickerview,0);
				 wheelMain.screenheight = screenInfo.getHeight();
				 wheelMain.initDateTimePicker(year,month , day,hour,min);
				 new AlertDialog.Builder(Send_Events.this)
					 .setTitle("选择时间")
					 .setView(timepickerview)
					 .setPositiveButton("确定", 
							 new DialogInterface.OnClickListener() {
								 public void onClick(DialogInterface dialog, int whichButton) {				
									// This is the only place the time field is filled; it stays
									// empty until a time is confirmed, and submission refuses an
									// empty time.
									activity_time.setText(wheelMain.getTime());
								 }
							 })
							 .setNegativeButton("取消",null)
							 .show();
			 }
		 });
		pic = (ImageView)findViewById(R.id.pic);      
        pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Send_Events.this,
                        MultiImageSelectorActivity.class);
            // 是否显示调用相机拍照
            intent.putExtra("show_camera", true);
            // 最大图片选择数量
            intent.putExtra("max_select_count", 1);
            // 设置模式
            intent.putExtra("select_count_mode", 1);
            // The chosen image comes back under REQUEST_IMAGE in onActivityResult, which starts
            // the crop step.
            startActivityForResult(intent, REQUEST_IMAGE);
            overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			}
        
        });
		/*所在城市*/
		final  String[] show_city = getResources().getStringArray(R.array.guangdong_province_item);
		RelativeLayout rel2 = (RelativeLayout)findViewById(R.id.rel2);
		rel2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Send_Events.this);
            builder.setItems(show_city, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			        if (show_city[which].toString().equals("其它城市"))
			        {

				        Intent go = new Intent(Send_Events.this,AppraisalDialog.class);
			        	// Request code 123 is matched in onActivityResult together with result
			        	// code 1234; any other result leaves the city field unchanged.
			        	startActivityForResult(go,123);
			        }
			        else
			        {
			        		city.setText(show_city[which].toString());
			        }
			    }
			});
            builder.show();
			}
		});
		// Registering this activity on both models routes the upload reply and the submission
		// reply to OnMessageResponse.
		pic_Model = new pic_Model(this);
		pic_Model.addResponseListener(this);
		add_ac_Model = new add_ac_Model(this);
		add_ac_Model.addResponseListener(this);
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An empty selection list does nothing; otherwise only the first path is used, copied
		// through MiniPic.newfile, and that file's URI is handed to the crop intent.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			List<String> getpath = data.getStringArrayListExtra("select_result");
			if (getpath.size()!= 0)
			{
				String new_str = MiniPic.newfile(getpath.get(0), this);
				sent_file = new File(new_str);
				uri = Uri.fromFile(sent_file);
		        Intent intent = MiniPic.other_NoSize_getCropImageIntent(uri);
		        startActivityForResult(intent,REQUEST_COUP);
			}
		}
		// Any exception in this block, such as sent_file still being null, ends in the second crop
		// error toast.
		if (requestCode == REQUEST_COUP && resultCode == RESULT_OK) {
			try {
			Bitmap cover_01 = BitmapFactory.decodeFile(sent_file.getPath());
            if (cover_01 != null)
            {
            	 // The cropped bitmap is saved at size argument 600; an empty returned path is
            	 // treated as failure and nothing is uploaded.
            	 String new_str = MiniPic.saveBitmap2file_OK(cover_01, 600,this);
            	 if (new_str.equals(""))
            		 Toast.makeText(Send_Events.this,"图片处理错误,本机可能内存不足", Toast.LENGTH_SHORT).show();
            	 else
            	 {
            		 // The preview path is stored before the upload so the success reply can
            		 // display it; the preview changes only if the upload succeeds.
            		 path.clear();
                	 path.add("file://"+new_str);
                	 
	                	 // This local variable holds the shrunk file and is the one uploaded; the
	                	 // field keeps the file that was cropped.
	                	 File sent_file = new File(new_str);
                	 logger.d("new_str="+new_str);
	                	 try
	                	 {
	                		 // Uploaded under the name "activity_pic"; an exception here is only
	                		 // logged and the user sees no message.
	                		 pic_Model.send(sent_file,"activity_pic","");
	                	 }
	                	 catch(Exception e)
	                	 {
		            		 
		            		 logger.d("e="+e);
	                	 }
            	 }
            }
            else
            	Toast.makeText(Send_Events.this,"图片裁剪错误1,本机可能内存不足", Toast.LENGTH_SHORT).show();
			}
			catch(Exception e)
			{
				Toast.makeText(Send_Events.this,"图片裁剪错误2,本机可能内存不足", Toast.LENGTH_SHORT).show();
			}
		}
		
		// AppraisalDialog returns the typed city name in the extra "c".
		if (resultCode ==1234 && requestCode==123)
		{	
        	String c = data.getExtras().getString("c");
        	logger.d("其他地区名称="+c);
    		city.setText(c);
        }	
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Error code 100 triggers shared_remove whether or not the succeed flag is set.
		if (url.endsWith("/upload")) {
			if(pic_Model.Status.error_code == 100){
				shared_remove.remove(this);
			}
			// On success the single server address is replaced and the local file, not the remote
			// image, is shown as the preview.
			if (pic_Model.Status.succeed == 1) {
				pics.clear();
				pics.add(pic_Model.data.image);
				logger.d(path.get(0));
				imageLoader.displayImage(path.get(0), pic,
						ImageOption.options_big);
				Toast.makeText(this, "活动图片上传成功.", Toast.LENGTH_SHORT).show();
			}
		}
		if (url.endsWith("/activity/add")) {
			// On success an empty intent with RESULT_SENT goes back to the caller; on failure the
			// server's error_desc is shown and the form stays open.
			if (add_ac_Model.Status.succeed == 1) {
				Toast.makeText(this, "活动提交成功.", Toast.LENGTH_LONG).show();
				Intent intent1 = new Intent();
				setResult(RESULT_SENT, intent1);
				finish();
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			} else {
				Toast.makeText(this, add_ac_Model.Status.error_desc,
						Toast.LENGTH_LONG).show();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving this way sets no result for the caller.
		case R.id.go:
			 finish();
             overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			break;
		case R.id.right:
			 // All fields are read afresh on each tap, so edits made after a failed check are
			 // picked up.
			 Str_activity_name = activity_name.getText().toString();
		     Str_city = city.getText().toString();
		     Str_activity_count = activity_count.getText().toString();
			 Str_activity_time =  activity_time.getText().toString();
		     Str_activity_address = activity_address.getText().toString();
		     Str_activity_company = activity_company.getText().toString();
		     Str_activity_tel = activity_tel.getText().toString();
		     Str_activity_content = activity_content.getText().toString();
		     
		     // Checks run in this order: name (1 to 30 chars), phone, content (1 to 200 chars),
		     // organiser, city, count, time, address; only the first failure shows its toast and
		     // nothing is sent. For example, a 31-char name gives the name toast even if every
		     // other field is empty. Lengths are String.length() values.
		     if (!(Str_activity_name.length()>30) && !Str_activity_name.equals("")) {
				if (!Str_activity_tel.equals("")) {
					if (!(Str_activity_content.length() > 200)
							&& !Str_activity_content.equals("")) {
						if (!Str_activity_company.equals("")) {
							if (!Str_city.equals("")) {
								if (!Str_activity_count.equals("")) {
									  if (!Str_activity_time.equals("")) {
											if (!Str_activity_address.equals("")) {
												// The image is optional: if no upload has succeeded,
												// an empty string is sent in its place.
												String Str_pic = "";
												if (pics.size() != 0)
													Str_pic = pics.get(0);
												logger.d("Str_pic=" + Str_pic);
												// The reply arrives in OnMessageResponse under the
												// "/activity/add" URL.
												add_ac_Model.sent(user_key,
														Str_activity_name, Str_pic, Str_city,
														Str_activity_count,Str_activity_time,
														Str_activity_address, Str_activity_company,
														Str_activity_tel, Str_activity_content);
											} else
												Toast.makeText(this, "活动地点不能为空.",
														Toast.LENGTH_SHORT).show();
										} else
											Toast.makeText(this, "活动时间不能为空.",
													Toast.LENGTH_SHORT).show();
								} else
									Toast.makeText(this, "活动人数不能为空.",
											Toast.LENGTH_SHORT).show();
							} else
								Toast.makeText(this, "所在城市不能为空.",
										Toast.LENGTH_SHORT).show();
						} else
							Toast.makeText(this, "主办单位不能为空.", Toast.LENGTH_SHORT)
									.show();
					} else
						Toast.makeText(this, "活动简介长度超过200个字符,或为空.",
								Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(this, "联系电话不能为空.", Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(this, "活动名称长度超过30个字符,或为空.", Toast.LENGTH_SHORT).show();
		     
			break;
		default:
			break;
		}
		
	}

}
