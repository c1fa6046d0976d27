/*
 * Shows and edits the signed-in user's investor profile: it loads the current profile, lets the
 * user change text fields, pick values from dialogs and replace the avatar, then validates and
 * submits everything. onCreate binds the views, sets up the picker dialogs, registers the activity
 * as response listener on four models and requests the profile. Every server reply comes back
 * through OnMessageResponse, which branches on the URL suffix: the profile reply fills the form,
 * the field-list reply opens a multi-choice dialog, the upload reply records the image address,
 * and the edit reply closes the screen. Picker choices are kept partly in the TextViews and partly
 * in shared fields (Str_sex, Str_city, showfield_id, pics), which the save handler reads. Avatar
 * changes go through selector, compression, crop, decode, resave and upload, chained through
 * onActivityResult.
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
import com.braneza.gdcy.model.fieldModel;
import com.braneza.gdcy.model.pic_Model;
import com.braneza.gdcy.result.field_DATA_GDCY;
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

//我的投资信息
public class My_info2 extends BaseActivity implements View.OnClickListener,
		BusinessResponse {

	private Button right;

	/**
	 * Free-text inputs; their contents are read only when the save button is pressed.
	 */
	private EditText uname, email, company, job, content, investment_case,
			investment_project;
	/**
	 * Filled by picker dialogs or by the loaded profile; city, quota and stage text is read back
	 * at save time, while sex is tracked separately in Str_sex.
	 */
	private TextView sex, city, investment_field, investment_quota,
			investment_stage;

	/**
	 * Points to the list of whichever multi-choice dialog was created last; both confirm handlers
	 * read checked positions from it, so it must be set before the dialog is shown.
	 */
	private ListView lv;
	// 性别
	private String[] show_sex;
	// 所属地区地级市
	private String[] showStr;
	// 关注领域
	private String[] showsfield;
	// 投资额度
	private String[] show_investment_quota;
	// 投资阶段
	private String[] show_investment_stage;

	// 投资状态
	private String[] show_investment_status;

	private ImageButton go;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private Cz cz = LogFactory.createLog();
	/**
	 * Request codes that let onActivityResult tell a selector result from a crop result; the
	 * other-city dialog uses a third code, 123.
	 */
	private final int REQUEST_IMAGE = 1133;
	private final int REQUEST_COUP = 1134;
	private List<String> path = new ArrayList<String>();
	private RelativeLayout rel5;
	private List<String> pics = new ArrayList<String>();// 上传头像返回的地址
	/**
	 * Str_sex is "1" or "2" (dialog index plus one, or the server value), and stays empty until
	 * one is chosen or loaded, which blocks saving.
	 */
	private String Str_uname = "", Str_sex = "";
	private String Str_city = "";
	private String Str_email = "";
	private String Str_company = "";
	private String Str_job = "";
	private String Str_content = "";
	private String Str_investment_case = "";
	private String Str_investment_project = "";

	/**
	 * Comma-separated field ids, taken from the loaded profile or rebuilt by the field dialog, and
	 * sent unchanged when saving.
	 */
	private String showfield_id = "";
	private String Str_investment_quota = "";
	private String Str_investment_stage = "";
	/**
	 * Session key read in onCreate; it is passed both to the profile request and to the edit
	 * request.
	 */
	private String user_key = "";
	private fieldModel fieldModel;
	private Edit_User_Info_Model Edit_User_Info_Model;
	private pic_Model pic_Model;
	private USER_Model USER_Model;
	private CircularImage cover_user_photo;// 头像

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		user_key = Sessin_shared.get(this);
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();
		// The shared ImageLoader must be initialised before setcontent or the upload branch call
		// displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(My_info2.this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info2);
		RelativeLayout head_title = (RelativeLayout) this
				.findViewById(R.id.head_title);
		((TextView) head_title.findViewById(R.id.h_title)).setText("我的履历");
		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);
		right = (Button) head_title.findViewById(R.id.right);
		right.setText("保存");
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);
		cover_user_photo = (CircularImage) findViewById(R.id.cover_user_photo);
		uname = (EditText) findViewById(R.id.uname);
		city = (TextView) findViewById(R.id.city);// 所在城市
		sex = (TextView) findViewById(R.id.sex);

		investment_field = (TextView) findViewById(R.id.investment_field);
		investment_quota = (TextView) findViewById(R.id.investment_quota);
		investment_stage = (TextView) findViewById(R.id.investment_stage);
		email = (EditText) findViewById(R.id.email);
		company = (EditText) findViewById(R.id.company);
		job = (EditText) findViewById(R.id.job);
		content = (EditText) findViewById(R.id.content);
		investment_case = (EditText) findViewById(R.id.investment_case);
		investment_project = (EditText) findViewById(R.id.investment_project);

		show_sex = new String[2];
		show_sex[0] = "男";
		show_sex[1] = "女";
		show_sex = new String[2];
		show_sex[0] = "男";
		show_sex[1] = "女";

		// The chosen label itself is what gets sent as the quota, because save reads
		// investment_quota's text rather than an index.
		show_investment_quota = new String[6];
		show_investment_quota[0] = "50万以下";
		show_investment_quota[1] = "100万以下";
		show_investment_quota[2] = "200万以下";
		show_investment_quota[3] = "500万以下";
		show_investment_quota[4] = "1000万以下";
		show_investment_quota[5] = "2000万以下";

		// Stage labels for a multi-choice dialog; the joined text of the checked labels is sent as
		// the stage.
		show_investment_stage = new String[5];
		show_investment_stage[0] = "创意阶段";
		show_investment_stage[1] = "产品成型";
		show_investment_stage[2] = "已有用户";
		show_investment_stage[3] = "已有盈利";
		show_investment_stage[4] = "成熟阶段";

		RelativeLayout rel_t2 = (RelativeLayout) findViewById(R.id.rel_t2);// 关注领域
		rel_t2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping fetches the field list again; the dialog only opens once the /field
				// reply succeeds in OnMessageResponse.
				fieldModel.get();
			}
		});

		RelativeLayout mec = (RelativeLayout) findViewById(R.id.mec);// 上传照片
		mec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The selector is limited to a single picture with a camera option; its result
				// returns under REQUEST_IMAGE.
				Intent intent = new Intent(My_info2.this,
						MultiImageSelectorActivity.class);
				// 是否显示调用相机拍照
				intent.putExtra("show_camera", true);
				// 最大图片选择数量
				intent.putExtra("max_select_count", 1);
				// 设置选择模式
				intent.putExtra("select_count_mode", 1);
				startActivityForResult(intent, REQUEST_IMAGE);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);

			}
		});

		RelativeLayout rel2 = (RelativeLayout) findViewById(R.id.rel2);// 选择性别
		rel2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						My_info2.this);
				builder.setItems(show_sex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sex.setText(show_sex[which].toString());
						// Maps index to code: index 0 gives "1" and index 1 gives "2", the same
						// codes setcontent recognises.
						Str_sex = (which + 1) + "";
					}
				});

				builder.show();
			}

		});
		// 选择投资额度
		RelativeLayout rel_t3 = (RelativeLayout) findViewById(R.id.rel_t3);
		rel_t3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						My_info2.this);
				builder.setItems(show_investment_quota,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only the display text changes here; save later reads this text
								// as the quota value.
								investment_quota
										.setText(show_investment_quota[which]
												.toString());
							}
						});
				builder.show();
			}
		});

		RelativeLayout rel_t4 = (RelativeLayout) findViewById(R.id.rel_t4);// 选择投资阶段
		rel_t4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showstageChoiceItems();
			}
		});

		// City names come from a resource array; picking the "other city" entry opens
		// AppraisalDialog with request 123 instead of setting the city.
		final String[] show_city = getResources().getStringArray(
				R.array.guangdong_province_item);// 地级市
		RelativeLayout rel3 = (RelativeLayout) findViewById(R.id.rel3);// 所在城市
		cover_user_photo = (CircularImage) findViewById(R.id.cover_user_photo);// 头像
		rel3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						My_info2.this);
				builder.setItems(show_city,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (show_city[which].toString().equals("其它城市")) {
									Intent go = new Intent(My_info2.this,
											AppraisalDialog.class);
									startActivityForResult(go, 123);
								} else {
									city.setText(show_city[which].toString());
									Str_city = show_city[which].toString();
								}

							}
						});
				builder.show();
			}
		});

		// 注册监听，服务器返回的数据交给OnMessageResponse处理
		pic_Model = new pic_Model(this);// 上传头像
		// Each model reports back through OnMessageResponse; all listeners are registered before
		// getMy so the profile reply is handled.
		pic_Model.addResponseListener(this);

		Edit_User_Info_Model = new Edit_User_Info_Model(this);// 编辑信息
		Edit_User_Info_Model.addResponseListener(this);

		fieldModel = new fieldModel(this);// 关注领域
		fieldModel.addResponseListener(this);

		USER_Model = new USER_Model(this);// 投资信息
		USER_Model.addResponseListener(this);

		USER_Model.getMy(user_key, 1);
	}

	/**
	 * No items are pre-checked (null state), so a confirm always replaces the previous selection;
	 * the per-item listener does nothing because the checked state is read from lv on confirm.
	 */
	private void showFieldChoiceItems() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMultiChoiceItems(showsfield, null,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {

							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						String str = "";
						showfield_id = "";
						// Labels and ids are built in step, so index i must match in showsfield
						// and fieldModel.fieldDate. Both are filled in the same order in the
						// /field branch. With items 0 and 2 checked, str becomes "A ,C " and
						// showfield_id becomes "id0,id2". If nothing is checked, both are cleared.
						for (int i = 0; i < showsfield.length; i++) {
							if (lv.getCheckedItemPositions().get(i)) {
								if (str.equals("")) {
									str = lv.getAdapter().getItem(i) + " ";
									showfield_id = fieldModel.fieldDate.get(i).id;
								} else {
									str += "," + lv.getAdapter().getItem(i)
											+ " ";
									showfield_id += ","
											+ fieldModel.fieldDate.get(i).id;
								}
							}
						}
						investment_field.setText(str);
					}
				}).setNegativeButton("取消", null).create();
		// lv is taken from the created dialog before show, so the confirm handler reads this
		// dialog's list rather than an older one.
		lv = alertDialog.getListView();
		alertDialog.show();
	}

	/**
	 * Works like the field dialog but only builds label text; no ids are kept, and save reads
	 * investment_stage's text.
	 */
	private void showstageChoiceItems() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMultiChoiceItems(show_investment_stage, null,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {

							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						String str = "";
						// With stages 1 and 4 checked, the text becomes the second label, a space,
						// a comma, the fifth label and a space; with nothing checked the TextView
						// is cleared, and save then rejects it.
						for (int i = 0; i < show_investment_stage.length; i++) {
							if (lv.getCheckedItemPositions().get(i)) {
								if (str.equals("")) {
									str = lv.getAdapter().getItem(i) + " ";
								} else {
									str += "," + lv.getAdapter().getItem(i)
											+ " ";
								}
							}
						}
						investment_stage.setText(str);
					}
				}).setNegativeButton("取消", null).create();
		lv = alertDialog.getListView();
		alertDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 接收选择的图片以及裁剪结果
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			// Only the first selected path is used; it is compressed to a new file, and that file
			// is handed to the crop intent.
			List<String> getpath = data
					.getStringArrayListExtra("select_result");
			if (getpath.size() != 0) {
				// 将从相册选择的图片进行压缩
				String new_str = MiniPic.newfile(getpath.get(0), My_info2.this);
				// Kept in a field because the crop result arrives in a later onActivityResult call
				// and must decode this same file.
				sent_file = new File(new_str);
				uri = Uri.fromFile(sent_file);
				Intent intent = MiniPic.touxiang_getCropImageIntent(uri);
				startActivityForResult(intent, REQUEST_COUP);
			}
		}

		if (requestCode == REQUEST_COUP && resultCode == RESULT_OK) {// 裁剪后的照片
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 2 decodes at half the width and height, so roughly a quarter of the
				// pixels, before the bitmap is saved again through MiniPic.
				options.inSampleSize = 2;
				Bitmap bitmap = BitmapFactory.decodeFile(sent_file.getPath(),
						options);
				if (bitmap != null) {
					String new_str = MiniPic.saveBitmap2file_OK(bitmap, 200,
							My_info2.this);
					// An empty path from saveBitmap2file_OK means saving failed, so nothing is
					// uploaded and the current avatar stays.
					if (new_str.equals("")) {
						Toast.makeText(My_info2.this, "图片处理错误,本机可能内存不足",
								Toast.LENGTH_SHORT).show();
					} else {
						// Only one pending avatar is kept; its preview waits for the upload reply.
						path.clear();
						path.add("file://" + new_str);
						// This local file shadows the field, so the resaved file is uploaded, not
						// the crop input.
						File sent_file = new File(new_str);
						cz.d("new_str=" + new_str);
						try {
							pic_Model.send(sent_file, "avatar", "");// 上传头像
						} catch (Exception e) {
							cz.d("e=" + e);
						}
					}
				} else {
					Toast.makeText(My_info2.this, "图片裁剪错误1,本机可能内存不足",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(My_info2.this, "图片裁剪错误2,本机可能内存不足",
						Toast.LENGTH_SHORT).show();
			}

		}
		// 其它城市的名称
		if (resultCode == 1234 && requestCode == 123) {
			String c = data.getExtras().getString("c");
			cz.d("其他地区名称=" + c);
			city.setText(c);
			Str_city = c;
		}
	}

	private File sent_file;
	private Uri uri;

	// 访问接口返回的数据结果
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// 我的信息
		if (url.endsWith("/user/info")) {
			// On error_code 100, shared_remove.remove is called; the succeed check below still
			// runs afterwards.
			if (USER_Model.Status.error_code == 100) {// 返回token掉线的提示
				shared_remove.remove(this);
			}
			if (USER_Model.Status.succeed == 1) {
				setcontent();
			}
		}
		// 上传头像
		if (url.endsWith("/upload")) {
			if (pic_Model.Status.error_code == 100) {// 返回token掉线的提示
				shared_remove.remove(this);
			}
			// The preview uses path.get(0), which the crop branch set just before sending, so the
			// local file is shown instead of downloading the uploaded image.
			if (pic_Model.Status.succeed == 1) {
				// Only the latest upload is kept; saving sends it as the avatar.
				pics.clear();
				pics.add(pic_Model.data.image);
				cz.d(path.get(0));
				imageLoader.displayImage(path.get(0), cover_user_photo,
						ImageOption.options_touxiang);
			} else {
				Toast.makeText(My_info2.this, pic_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}
		}

		// 获取关注领域
		if (url.endsWith("/field") && fieldModel.Status.succeed == 1) {
			ArrayList<field_DATA_GDCY> d = fieldModel.fieldDate;
			showsfield = new String[d.size()];
			for (int j = 0; j < d.size(); j++) {
				showsfield[j] = d.get(j).subject;
			}
			showFieldChoiceItems();
		}

		// 编辑履历
		if (url.endsWith("/user/edit_info") && Edit_User_Info_Model.Status.succeed == 1) {
			Toast.makeText(My_info2.this, "履历更新成功.", Toast.LENGTH_LONG).show();
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
		}
	}

	// 个人信息
	private void setcontent() {
		imageLoader.displayImage(USER_Model.data.pic, cover_user_photo,
				ImageOption.options_touxiang);
		uname.setText(USER_Model.data.name);
		if (USER_Model.data.sex.equals("1")) {
			Str_sex = "1";
			sex.setText("男");
		} else if (USER_Model.data.sex.equals("2")) {
			Str_sex = "2";
			sex.setText("女");
		}
		email.setText(USER_Model.data.email);
		city.setText(USER_Model.data.city);
		company.setText(USER_Model.data.company);
		job.setText(USER_Model.data.job);
		content.setText(USER_Model.data.content);

		if (!(USER_Model.data.investment_field.equals(""))) {
			investment_field.setText(USER_Model.data.investment_field_str);
			showfield_id = USER_Model.data.investment_field;
		}

		if (!(USER_Model.data.investment_quota_str.equals(""))) {
			investment_quota.setText(USER_Model.data.investment_quota_str);
		}
		if (!(USER_Model.data.investment_stage_str.equals(""))) {
			investment_stage.setText(USER_Model.data.investment_stage_str);
		}

		content.setText(USER_Model.data.content);
		investment_case.setText(USER_Model.data.investment_case);
		investment_project.setText(USER_Model.data.investment_project);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		case R.id.right:
			Str_uname = uname.getText().toString();
			Str_city = city.getText().toString();
			Str_email = email.getText().toString();
			Str_company = company.getText().toString();
			Str_job = job.getText().toString();
			Str_content = content.getText().toString();
			Str_investment_case = investment_case.getText().toString();
			Str_investment_project = investment_project.getText().toString();
			Str_investment_quota = investment_quota.getText().toString();
			Str_investment_stage = investment_stage.getText().toString();
			// String length counts UTF-16 chars: an 11-character name passes, while a 12-character
			// one or an empty one is rejected.
			if (Str_uname.length() > 11 || Str_uname.equals("")) {
				Toast.makeText(My_info2.this, "姓名/昵称不能为空或长度超过11个字符",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (Str_city.equals("")) {
				Toast.makeText(My_info2.this, "所在城市不能为空", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Sex is checked through Str_sex, not the TextView, so it must come from the dialog or
			// from a loaded "1" or "2".
			if (Str_sex.equals("")) {
				Toast.makeText(My_info2.this, "性别不能为空", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (Str_email.equals("") || Str_email.length() > 60) {
				Toast.makeText(My_info2.this, "邮箱不能为空或长度超过60个字符",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (Str_company.equals("") || Str_company.length() > 100) {
				Toast.makeText(My_info2.this, "公司/机构不能为空或长度超过100个字符",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (Str_job.equals("") || Str_job.length() > 20) {
				Toast.makeText(My_info2.this, "职务不能为空或长度超过20个字符",
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (Str_investment_quota.equals("")) {
				Toast.makeText(My_info2.this, "投资额度不能为空", Toast.LENGTH_SHORT)
						.show();
				break;
			}

			if (Str_investment_stage.equals("")) {
				Toast.makeText(My_info2.this, "投资阶段不能为空", Toast.LENGTH_SHORT)
						.show();
				break;
			}

			// Investment case and project may be empty; only their length is capped at 100.
			if (Str_investment_case.length() > 100) {
				Toast.makeText(My_info2.this, "优秀投资案例长度超过100个字符",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (Str_investment_project.length() > 100) {
				Toast.makeText(My_info2.this, "投资项目长度超过100个字符",
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (Str_content.equals("") || Str_content.length() > 200) {
				Toast.makeText(My_info2.this, "简介不能为空或长度超过200个字符",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// The avatar address stays empty unless an upload succeeded during this visit.
			String pic = "";
			if (pics.size() != 0) {
				pic = pics.get(0);
			}

			// Values are passed in the positional order that Edit_User_Info_Model.sent expects,
			// including the empty and constant literals; the reply arrives under the
			// /user/edit_info branch.
			Edit_User_Info_Model.sent(user_key, pic, Str_uname, Str_sex,
					Str_city, "", showfield_id, Str_investment_quota,
					Str_investment_stage, Str_investment_case,
					Str_investment_project, "", Str_email, Str_company,
					Str_job, Str_content, "2");
			break;
		default:
			break;
		}

	}
}
