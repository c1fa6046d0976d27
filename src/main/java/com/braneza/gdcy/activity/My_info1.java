/*
 * Lets the user view and edit their own profile on an Android screen. onCreate wires the views and
 * pickers, then asks USER_Model for the current profile. Every server reply, from any of the four
 * models, arrives in OnMessageResponse and is routed by URL suffix. Picker dialogs and the avatar
 * flow (select, crop, shrink, upload) store their choices in the Str_ fields, showskill_id and
 * pics. The save button checks those values and the text inputs, then sends them through
 * Edit_User_Info_Model and closes the screen once the server reports success.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.AppraisalDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.model.Edit_User_Info_Model;
import com.braneza.gdcy.model.USER_Model;
import com.braneza.gdcy.model.pic_Model;
import com.braneza.gdcy.model.skillModel;
import com.braneza.gdcy.result.SKILL_DATA_GDCY;
import com.braneza.option.ImageOption;
import com.my.multi_image_selector.MultiImageSelectorActivity;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.MiniPic;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All four models register this activity as their listener, so one OnMessageResponse method
 * handles user info, upload, skill list and edit replies.
 */
public class My_info1 extends BaseActivity implements View.OnClickListener, BusinessResponse{

	private Cz cz = LogFactory.createLog();

	private TextView sex;
	private TextView city;

	private EditText uname;
	private TextView skills;
	private EditText email;
	private EditText company;
	private EditText job;
	private TextView is_partner;
	private EditText content;
	/**
	 * The sex and partner labels map to codes differently: a sex index i becomes code i+1, while a
	 * partner index is used as the code itself.
	 */
	private String[]show_sex;
	private String []show_partner;

	private CircularImage cover_user_photo;//头像


	private ImageButton go;//返回按钮
	private Button right;//完成按钮

	private Uri uri;

	/**
	 * Written by the REQUEST_IMAGE branch of onActivityResult and decoded by the REQUEST_COUP
	 * branch, so the crop result can only be handled after an image has been selected.
	 */
	private File sent_file;

	private final int REQUEST_COUP = 1134 ; 

	private final int REQUEST_IMAGE = 1133; 

	protected ImageLoader imageLoader = ImageLoader.getInstance(); 

	private List<String> path = new ArrayList<String>();//存放照片路径

	/**
	 * Holds at most one server image name, the latest upload; it stays empty if no avatar was
	 * uploaded.
	 */
	private List<String> pics = new ArrayList<String>();//pic_Model返回的存放服务器图片名字字符串

	private USER_Model USER_Model;

	private String Str_uname = "";//昵称
	/**
	 * Stays empty until a sex is picked or loaded; save rejects the form while it is empty.
	 */
	private String  Str_sex  = "";//1男2女
	private String  Str_city = "";//城市
	/**
	 * Comma-separated skill ids in list order, such as "3,7".
	 */
	private String  showskill_id ="";//已选择的目标技能 id 字符串
	private String  Str_email = "";//电子邮箱
	private String  Str_company = "";//公司/机构
	private String  Str_job = "";//职务
	private String  Str_content = "";//自我介绍内容
	private String  Str_partner = "";//创客合伙人

	private Edit_User_Info_Model Edit_User_Info_Model; //编辑修改我的信息的接口



	/**
	 * Subject names stored in the same order as skillModel.skillDate, so position i in the dialog
	 * maps to skillDate.get(i).id.
	 */
	private String[] showskill;		
	private ListView lv;
	private RelativeLayout rel5;

	private String user_key = "";//    缓存里面获取的user_key
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	private skillModel skillModel;//技能选择
	private pic_Model pic_Model;//上传图片接口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// user_key is used both for the profile fetch at the end of onCreate and for the edit
		// request on save.
		user_key = Sessin_shared.get(this);
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();

		// The shared ImageLoader must be initialised before the displayImage calls in setcontent
		// and the upload reply.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));//图片用到的

		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info1);

		RelativeLayout head_title = (RelativeLayout)findViewById(R.id.head_title);
		TextView h_title = (TextView)head_title.findViewById(R.id.h_title);
		h_title.setText("我的履历");

		go = (ImageButton)head_title.findViewById(R.id.go);
		go.setOnClickListener(this);

		right = (Button)head_title.findViewById(R.id.right);
		right.setText("保存");

		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);

		cover_user_photo = (CircularImage) findViewById(R.id.cover_user_photo);//用户头像
		uname = (EditText)findViewById(R.id.uname);//昵称输入框
		city =  (TextView)  findViewById(R.id.city);// 城市


		sex =  (TextView)  findViewById(R.id.sex);//性别 	
		city =  (TextView)  findViewById(R.id.city);// 城市
		skills =  (TextView)  findViewById(R.id.skills);//技能选择 	

		email = (EditText)findViewById(R.id.email);
		company = (EditText)findViewById(R.id.company);
		job = (EditText)findViewById(R.id.job);

		is_partner =  (TextView)  findViewById(R.id.is_partner);//是否创客
		content = (EditText)findViewById(R.id.content);

		show_sex = new String[2];
		show_sex[0] = "男";
		show_sex[1] = "女";

		rel5 = (RelativeLayout)findViewById(R.id.rel5);
		rel5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only fetches the skill list; the choice dialog opens later, when the "/skill"
				// reply arrives.
				skillModel.get();
			}
		});

		show_partner = new String[2];
		show_partner[0] = "否";
		show_partner[1] = "是";

		RelativeLayout  rel51 = (RelativeLayout)findViewById(R.id.rel51);
		rel51.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(My_info1.this);
				builder.setItems(show_partner, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int select) {
						is_partner.setText(show_partner[select].toString());
						// Index 0 ("否") gives "0" and index 1 ("是") gives "1", the same codes
						// setcontent reads from the server.
						Str_partner = select+"";

					}
				});
				builder.show();

			}
		});
		RelativeLayout mec = (RelativeLayout) findViewById(R.id.mec); //上传头像
		mec.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// Asks for a single image, with the camera allowed; the result comes back under
				// REQUEST_IMAGE.
				Intent intent =new Intent(My_info1.this, MultiImageSelectorActivity.class);
				// 是否显示拍摄图片
				intent.putExtra("show_camera", true);
				// 最大可选择图片数量
				intent.putExtra("max_select_count", 1);		
				// 选择模式
				intent.putExtra("select_count_mode", 1);
				startActivityForResult(intent, REQUEST_IMAGE);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});

		RelativeLayout rel2 = (RelativeLayout)findViewById(R.id.rel2);
		rel2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(My_info1.this);
				builder.setItems(show_sex, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int select) {
						sex.setText(show_sex[select].toString());
						// Index 0 ("男") gives "1" and index 1 ("女") gives "2".
						Str_sex = (select+1) + "";

					}
				});
				builder.show();

			}
		});

		final String[]show_city = getResources().getStringArray(R.array.guangdong_province_item);
		RelativeLayout rel3 = (RelativeLayout)findViewById(R.id.rel3);
		cover_user_photo = (CircularImage) findViewById(R.id.cover_user_photo);
		rel3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(My_info1.this);
				builder.setItems(show_city, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int select) {
						// The "其它城市" entry opens AppraisalDialog for free text; its reply is
						// handled in onActivityResult under request 123 with result code 1234.
						if (show_city[select].toString().equals("其它城市")) {
							Intent go= new Intent(My_info1.this,AppraisalDialog.class);
							startActivityForResult(go, 123);
						} else {
							city.setText(show_city[select].toString());
							Str_city =  show_city[select].toString();
						}
					}
				});
				builder.show();

			}
		});
		pic_Model = new pic_Model(this); //上传图片
		pic_Model.addResponseListener(this);

		Edit_User_Info_Model = new Edit_User_Info_Model(this); //编辑个人资料
		Edit_User_Info_Model.addResponseListener(this);
		
		skillModel = new skillModel(this); //技能选择列表
		skillModel.addResponseListener(this);
		
		USER_Model = new USER_Model(this);//获取用户数据
		USER_Model.addResponseListener(this);
		
		// The reply arrives as "/user/info" and fills the form through setcontent.
		USER_Model.getMy(user_key, 1);		
	}

	/***填充技能数据到弹出框的方法****/
	private void showSkillChoiceItems() {

		// Passing null for the checked items opens the dialog with nothing ticked, even when the
		// profile already has skills.
		AlertDialog builder = new AlertDialog.Builder(this)
		.setMultiChoiceItems(showskill, null,
				new DialogInterface.OnMultiChoiceClickListener() {

			// Left empty because the positive button reads the ticked rows directly from lv.
			@Override
			public void onClick(DialogInterface dialog,
					int which, boolean isChecked) {
				// 选中状态在点击确定时统一从列表读取

			}
		})
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				String str = "";
				// Example: with rows 0 and 2 ticked and subjects A, B, C, str becomes "A ,C " and
				// showskill_id becomes id0 + "," + id2.
				for (int i = 0; i < showskill.length; i++) {
					if (lv.getCheckedItemPositions().get(
							i)) {
						// The first ticked row overwrites showskill_id, so the loaded ids are
						// replaced. If no row is ticked, the old ids stay but the label becomes
						// empty, and save then stops at the skills check.
						if (str.equals("")) {// 第一次
							str = lv.getAdapter().getItem(
									i)+ " ";
							showskill_id = skillModel.skillDate.get(i).id;
						} else {

							str += ","
									+ lv.getAdapter()
									.getItem(i)
									+ " ";	
							showskill_id= showskill_id+ ","
									+ skillModel.skillDate.get(i).id;
						}

					}
				}
				skills.setText(str);
			}
		})
		.setNegativeButton("取消", null)
		.create();

		// Taken after create() so the button listener above can read this dialog's checked
		// positions.
		lv = builder.getListView();


		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//上传图片获取原图路径返回miniapic处理
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			// Only the first path is used, which matches the single-image limit set in the
			// selector request.
			List<String> getpath = data.getStringArrayListExtra("select_result");
			if(getpath.size()!=0){
				String new_str = MiniPic.newfile(getpath.get(0),this);
				sent_file = new File(new_str); 
				uri = Uri.fromFile(sent_file);
				Intent intent = MiniPic.touxiang_getCropImageIntent(uri); 
				startActivityForResult(intent, REQUEST_COUP); 
			}			
		}

		if (requestCode == REQUEST_COUP && resultCode == RESULT_OK) {
			try {  
				BitmapFactory.Options options = new BitmapFactory.Options();   
				// A value of 2 halves each side, so a 800x600 crop decodes as 400x300, using a
				// quarter of the memory.
				options.inSampleSize = 2;
				Bitmap bitmap = BitmapFactory.decodeFile(sent_file.getPath(), options);  	                   

				if(bitmap!=null){
					String new_str = MiniPic.saveBitmap2file_OK(bitmap,200,this);

					// An empty path from saveBitmap2file_OK signals failure.
					if(new_str.equals("")){
						Toast.makeText(this,"图片处理错误,本机可能内存不足", Toast.LENGTH_SHORT).show();
					}else{ 

						// Clearing first keeps the newest avatar at index 0.
						path.clear();//切换时候需要先清除
						path.add("file://"+new_str);  //头像		

						// This local variable shadows the field, so the upload sends the saved
						// small image, not the crop file.
						File sent_file = new File(new_str); 

						cz.d("new_str="+new_str);
						try {
							// The upload runs asynchronously; its outcome arrives as the "/upload"
							// reply.
							pic_Model.send(sent_file,"avatar","");
						} catch (Exception e) {
							cz.d("e="+e);
						} 	
					}
				}else{
					Toast.makeText(this,"图片裁剪错误1,本机可能内存不足", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Toast.makeText(this,"图片裁剪错误2,本机可能内存不足", Toast.LENGTH_SHORT).show();
			}
		}

		//输入其他地区信息

		if (resultCode == 1234 && requestCode == 123) {
			// AppraisalDialog returns the typed city name under the key "c".
			Bundle bundle = data.getExtras();
			String  other_city = bundle.getString("c");
			cz.d("其他地区名称="+other_city);
			city.setText(other_city);
			Str_city = other_city;
		}


	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException { 
		if (url.endsWith("/user/info")) {//资料信息
			// Error code 100 clears the stored login data. setcontent still runs whenever succeed
			// is 1.
			if(USER_Model.Status.error_code==100){//返回100，清除本地登录信息
				shared_remove.remove(this);
			}
			if(USER_Model.Status.succeed == 1){//返回1成功
				setcontent();
			}
		}else if (url.endsWith("/upload")) {//上传图片
			if(pic_Model.Status.error_code==100){//返回100，清除本地登录信息
				shared_remove.remove(this);
			}
			if(pic_Model.Status.succeed == 1){//返回1成功			
				// Only the latest upload is kept; save sends it as the avatar.
				pics.clear();
				// The server's image name replaces any earlier one, so the save sends only the
				// latest upload.
				pics.add(pic_Model.data.image);
				// Relies on path having been filled in onActivityResult before the upload was
				// sent.
				cz.d(path.get(0));	
				imageLoader.displayImage(path.get(0), cover_user_photo,ImageOption.options_touxiang);			
			}else{
				Toast.makeText(this, pic_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
			}			
		}else if (url.endsWith("/skill")) {//技能选择列表
			if(skillModel.Status.succeed == 1){
				ArrayList<SKILL_DATA_GDCY> d = skillModel.skillDate;
				// The names array is rebuilt on every fetch, so it always matches the current
				// skillDate order.
				showskill = new String[d.size()];
				for(int i=0;i<d.size();i++){
					showskill[i] = d.get(i).subject;
				}
				showSkillChoiceItems();
			}else{
				Toast.makeText(this, skillModel.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}else if (url.endsWith("/user/edit_info")) {//编辑修改我的信息
			cz.d("--------"+Edit_User_Info_Model.Status.succeed);
			if(Edit_User_Info_Model.Status.succeed == 1){//返回1成功
				Toast.makeText(this,"履历更新成功.", Toast.LENGTH_LONG).show();
				// The screen closes only after the server confirms the edit; a failure shows
				// error_desc and keeps the form open.
				this.finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);//转场    		
			}else{
				Toast.makeText(this, Edit_User_Info_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Sex and partner codes other than the known ones leave both the label and the Str_ field
	 * unchanged. showskill_id is loaded from data.skills, so a save without opening the skill
	 * dialog keeps the existing ids.
	 */
	private void setcontent() {//填充页面内容
		//个人头像
		imageLoader.displayImage(USER_Model.data.pic, cover_user_photo,ImageOption.options_touxiang);
		//昵称		   
		uname.setText(USER_Model.data.name);

		// 性别
		if (USER_Model.data.sex.equals("1")) {
			Str_sex = "1";
			sex.setText("男");

		} else if (USER_Model.data.sex.equals("2")) {
			Str_sex = "2";
			sex.setText("女");

		}
		// 电子邮箱
		email.setText(USER_Model.data.email);
		city.setText(USER_Model.data.city);// 城市
		skills.setText(USER_Model.data.skills_str);// 技能选择	

		showskill_id = USER_Model.data.skills;

		// 公司/机构
		company.setText(USER_Model.data.company);
		// 职务
		job.setText(USER_Model.data.job);
		// 是否创客
		if (USER_Model.data.is_partner.equals("0")) {
			Str_partner = "0";
			is_partner.setText("否");
		} else if (USER_Model.data.is_partner.equals("1")) {
			Str_partner = "1";
			is_partner.setText("是");
		}
		// 简介
		content.setText(USER_Model.data.content);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.go://返回按钮 
			this.finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);//转场    			
			break;
		case R.id.right://保存按钮  
			Str_uname = uname.getText().toString();
			// Read from the label, so it covers a loaded city, a listed choice and a city typed
			// through "其它城市".
			Str_city = city.getText().toString();
			Str_email = email.getText().toString();
			Str_company = company.getText().toString();
			Str_job = job.getText().toString();
			Str_content = content.getText().toString();
			// Checks run in a fixed order and stop at the first failure, which shows its own
			// toast. Limits: name ≤11, email ≤60, company ≤100, job ≤20, intro ≤200 characters.
			// For example, a 12-character name fails here before anything else is checked.
			if(!Str_uname.equals("")&&Str_uname.length()<=11){

				if(!Str_city.equals("")){		

					if(!Str_sex.equals("")){									
						if(!Str_email.equals("")&&Str_email.length()<=60){

							if(!Str_company.equals("")&&Str_company.length()<=100){

								if(!Str_job.equals("")&&Str_job.length()<=20){

									// This check uses the visible skills label, not showskill_id.
									if(!skills.getText().toString().equals("")){

										if(!Str_content.equals("")&&Str_content.length()<=200){

											String pic = "";

											// pic stays empty when no avatar was uploaded on this
											// screen.
											if(pics.size()!=0){
												pic = pics.get(0);
											}

											// The reply arrives as "/user/edit_info" in
											// OnMessageResponse.
											Edit_User_Info_Model.sent(user_key, pic, Str_uname, Str_sex, Str_city,showskill_id, "","","","","", Str_partner,Str_email,Str_company,Str_job,Str_content,"1");

										}else{
											Toast.makeText(My_info1.this,"介绍不能为空或长度超过200个字符", Toast.LENGTH_SHORT).show();
										}

									}else{
										Toast.makeText(My_info1.this,"技能擅长不能为空", Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(My_info1.this,"职务不能为空或长度超过20个字符", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(My_info1.this,"公司/机构不能为空或长度超过100个字符", Toast.LENGTH_SHORT).show();
							}		
						}else{
							Toast.makeText(My_info1.this,"邮箱不能为空或长度超过60个字符", Toast.LENGTH_SHORT).show();
						}

					}else{
						Toast.makeText(My_info1.this,"性别不能为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(My_info1.this,"所在城市不能为空", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(My_info1.this,"姓名/昵称不能为空或长度超过11个字符", Toast.LENGTH_SHORT).show();
			}
			break;

		}		
	} 
}
