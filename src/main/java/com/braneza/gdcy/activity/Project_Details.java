/*
 * Shows one project's details with its paged comments, and lets the user like it, favorite it,
 * post comments and delete their own comments. onCreate reads the project_id extra and the session
 * key, builds a banner header for the list, wires the buttons and list gestures, and sends the
 * first Project_info_Model request for page 1. Every model replies through OnMessageResponse,
 * which dispatches on the URL suffix. The info reply fills the banner and the comment adapter
 * through setcontent, while a posted or deleted comment resets page to 1 and fetches again. The
 * page field is shared by onLoadMore, OnMessageResponse and setcontent, and decides whether the
 * adapter is attached afresh or only notified.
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
import android.widget.ImageView;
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
import com.braneza.gdcy.model.P_Comment_Model;
import com.braneza.gdcy.model.Project_info_Model;
import com.braneza.gdcy.model.p_check_Model;
import com.braneza.gdcy.model.p_z_Model;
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

/**
 * Serves as the click listener for the go, z, check and comment buttons, as the response listener
 * for all five models, and as the list's load listener.
 */
public class Project_Details extends BaseActivity implements View.OnClickListener, BusinessResponse
		, XListView.IXListViewListener {
	private Intent intent;
	private String project_id;
	private ImageButton go;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView project_name, project_tel, project_contact, z_count,
			city, project_field, project_money, project_intro, project_advantage;
	private ImageView project_logo, image1, image2, image3, image4;
	private Project_info_Model Project_info_Model;
	private p_check_Model p_check_Model;
	private p_z_Model p_z_Model;
	LinearLayout bannerView;
	private Button z, check, comment;
	/**
	 * ukey is the session value sent with every model request; is_check and is_z hold the "1" or
	 * other flags from the last info reply.
	 */
	private String ukey = "", is_check, is_z;
	private Cz cz = LogFactory.createLog();
	private P_Comment_Model P_Comment_Model;
	private MyListView xlistView;
	/**
	 * page is the comment page last requested, starting at 1; z_num mirrors the count in z_count
	 * so a like toggle can adjust it locally.
	 */
	private int page = 1, z_num;
	private p_c_adapter p_c_adapter;
	/**
	 * Replaced by myBuilder each time the comment dialog opens, so the dialog's views must be
	 * looked up after that call.
	 */
	private View CustomView;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;// 本地保存
	private C_DEL_Model C_DEL_Model;
	/**
	 * The uid stored under userInfo, read once in onCreate and compared with each comment's uid to
	 * decide whether a long press offers deletion.
	 */
	private String del_uid = "";
	private String[] delStr = new String[2];
	private AlertDialog.Builder builder_del;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session key is read before any request is built, because every model call passes it.
		ukey = Sessin_shared.get(this);
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = shared.edit();

		del_uid = shared.getString("uid", "");
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.project_details);
		intent = getIntent();
		project_id = intent.getStringExtra("project_id");
		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView title = (TextView) head_title.findViewById(R.id.h_title);
		title.setText("项目信息");
		Button right = (Button) head_title.findViewById(R.id.right);
		right.setText(" 加为好友 ");
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(Project_Details.this, "功能开发中..",
						Toast.LENGTH_SHORT).show();
			}
		});
		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);
		// Inflated without a parent and later added as the list header, so its rows count as list
		// positions.
		bannerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.p_banner, null);
		project_logo = (ImageView) bannerView.findViewById(R.id.project_logo);
		project_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		project_name = (TextView) bannerView.findViewById(R.id.project_name);
		city = (TextView) bannerView.findViewById(R.id.city);
		project_field = (TextView) bannerView.findViewById(R.id.project_field);
		project_money = (TextView) bannerView.findViewById(R.id.project_money);
		project_intro = (TextView) bannerView.findViewById(R.id.project_intro);
		project_advantage = (TextView) bannerView
				.findViewById(R.id.project_advantage);
		image1 = (ImageView) bannerView.findViewById(R.id.image1);
		image2 = (ImageView) bannerView.findViewById(R.id.image2);
		image3 = (ImageView) bannerView.findViewById(R.id.image3);
		image4 = (ImageView) bannerView.findViewById(R.id.image4);

		project_tel = (TextView) bannerView.findViewById(R.id.project_tel);
		project_contact = (TextView) bannerView
				.findViewById(R.id.project_contact);
		z_count = (TextView) bannerView.findViewById(R.id.z_count);
		z = (Button) findViewById(R.id.z);
		z.setOnClickListener(this);
		check = (Button) findViewById(R.id.check);
		check.setOnClickListener(this);

		comment = (Button) findViewById(R.id.comment);
		comment.setOnClickListener(this);
		P_Comment_Model = new P_Comment_Model(this);
		P_Comment_Model.addResponseListener(this);

		p_check_Model = new p_check_Model(this);
		p_check_Model.addResponseListener(this);

		p_z_Model = new p_z_Model(this);
		p_z_Model.addResponseListener(this);
		xlistView = (MyListView) findViewById(R.id.xlistView);
		xlistView.addHeaderView(bannerView);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// the first two rows are list headers, comments start after them
				if (position >= 2) {
					// Position 2 maps to comment_list index 0; the author's user_type picks the
					// target through Until.toIntent, and the author's uid goes along as an extra.
					Intent go = Until
							.toIntent(
									Project_Details.this,
									Project_info_Model.comment_list
											.get(position - 2).user_type);
					go.putExtra("uid",
							Project_info_Model.comment_list.get(
									position - 2).uid);
					startActivity(go);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				}

			}
		});
		// Menu for the delete dialog: index 0 deletes, index 1 only closes the menu.
		delStr[0] = "删除该评论";
		delStr[1] = "取消";

		builder_del = new AlertDialog.Builder(Project_Details.this);
		xlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Header rows do nothing, and on a comment row only the user's own comment (uid
				// equal to del_uid) opens the menu. Returning true in every case consumes the long
				// press, so the item click does not fire too.
				if (position < 2) {

				} else if (Project_info_Model.comment_list.get(position - 2).uid
						.equals(del_uid)) {

					builder_del.setItems(delStr, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Sends the delete for the pressed comment's id; the reply, handled
							// under /project/comment_del, reloads page 1.
							if (which == 0)
								C_DEL_Model
										.send(ukey,
												Project_info_Model.comment_list
														.get(position - 2).id,
												"/project/comment_del");
						}
					});
					builder_del.show();
				}

				return true;
			}
		});

		xlistView.setPullLoadEnable(true);
		// Pull-to-refresh stays off, which is why onRefresh is empty; loading more is allowed
		// until setcontent reads okpage.
		xlistView.setPullRefreshEnable(false);

		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 0);

		Project_info_Model = new Project_info_Model(this);
		Project_info_Model.addResponseListener(this);
		// The first request, for page 1, goes out here, and its reply arrives in
		// OnMessageResponse.
		Project_info_Model.get(ukey, project_id, page);

		C_DEL_Model = new C_DEL_Model(this);
		C_DEL_Model.addResponseListener(this);
	}

	/**
	 * Each branch reads the Status of its own model. An error_code of 100 calls
	 * shared_remove.remove whether or not succeed is 1.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/project/info")) {
			// Both list spinners are stopped on every info reply, success or failure.
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();
			if (Project_info_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			if (Project_info_Model.Status.succeed == 1) {
				setcontent();
			} else {
				// The page that failed is asked for again by the next load-more.
				if (page > 1) page--;
				Toast.makeText(this, Project_info_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}
		if (url.endsWith("/project/comment")) {
			if (P_Comment_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			if (P_Comment_Model.Status.succeed == 1) {
				// A new comment resets paging to 1, so setcontent rebuilds the adapter rather than
				// notifying it.
				page = 1;
				Project_info_Model.get(ukey, project_id, page);
			} else {
				Toast.makeText(this, P_Comment_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}
		if (url.endsWith("/project/collect")) {
			if (p_check_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			if (p_check_Model.Status.succeed == 1) {
				// The new state comes from the current button label, not from the reply: "已收藏"
				// flips to "收藏", any other label flips to "已收藏".
				if (check.getText().toString().equals("已收藏")) {
					check.setText("收藏");
					Toast.makeText(this, "已经取消收藏.", Toast.LENGTH_LONG).show();
				} else {
					check.setText("已收藏");
					Toast.makeText(this, "收藏成功.", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(this, p_check_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}
		if (url.endsWith("/project/dianzan")) {
			if (p_z_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			if (p_z_Model.Status.succeed == 1) {
				// Example: z_num 5 with label "点赞" becomes "已赞" showing 6; a second successful
				// press goes back to "点赞" showing 5.
				if (z.getText().toString().equals("已赞")) {
					z.setText("点赞");
					z_count.setText(String.valueOf(z_num - 1));
					z_num = z_num - 1;
					Toast.makeText(this, "已经取消点赞.", Toast.LENGTH_LONG).show();
				} else {
					z.setText("已赞");
					z_count.setText(String.valueOf(z_num + 1));
					z_num = z_num + 1;
					Toast.makeText(this, "点赞成功.", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, p_z_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}
		if (url.endsWith("/project/comment_del")) {
			if (C_DEL_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			if (C_DEL_Model.Status.succeed == 1) {
				// A deletion reloads from page 1 in the same way as posting a comment.
				page = 1;
				Project_info_Model.get(ukey, project_id, page);
			} else {
				Toast.makeText(this, C_DEL_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	private void setcontent() {

		// An empty logo URL hides the logo view; otherwise the loader fetches the image with
		// options_big.
		if (Project_info_Model.data.project_logo.equals("")) {
			project_logo.setVisibility(View.GONE);
		} else
			imageLoader.displayImage(Project_info_Model.data.project_logo,
					project_logo, ImageOption.options_big);
		project_name.setText("项目名称：" + Project_info_Model.data.project_name);
		city.setText("所属地区：" + Project_info_Model.data.city);
		project_field.setText("所属领域：" + Project_info_Model.data.project_field);
		project_money.setText("期望融资：" + Project_info_Model.data.project_money);
		project_intro.setText(Project_info_Model.data.project_intro);
		project_advantage.setText(Project_info_Model.data.project_advantage);
		project_contact.setText("联系人：" + Project_info_Model.data.project_contact);
		
		// Each later stage switches one more step image from its gra drawable to its gre drawable,
		// from one step up to all four. Any other progress value leaves the images unchanged.
		if(Project_info_Model.data.project_progress.equals("项目展示")){
			image1.setImageResource(R.drawable.gre1);
			image2.setImageResource(R.drawable.gra2);
			image3.setImageResource(R.drawable.gra3);
			image4.setImageResource(R.drawable.gra4);
		}
		if(Project_info_Model.data.project_progress.equals("项目融资")){
			image1.setImageResource(R.drawable.gre1);
			image2.setImageResource(R.drawable.gre2);
			image3.setImageResource(R.drawable.gra3);
			image4.setImageResource(R.drawable.gra4);
		}
		if(Project_info_Model.data.project_progress.equals("项目洽谈")){
			image1.setImageResource(R.drawable.gre1);
			image2.setImageResource(R.drawable.gre2);
			image3.setImageResource(R.drawable.gre3);
			image4.setImageResource(R.drawable.gra4);
		}
		if(Project_info_Model.data.project_progress.equals("项目结束")){
			image1.setImageResource(R.drawable.gre1);
			image2.setImageResource(R.drawable.gre2);
			image3.setImageResource(R.drawable.gre3);
			image4.setImageResource(R.drawable.gre4);
		}
		is_check = Project_info_Model.data.check;
		if (is_check.equals("1")) {
			check.setText("已收藏");
		} else
			check.setText("收藏");
		z_count.setText(Project_info_Model.data.z_count);
		// z_count must be a decimal integer string, or Integer.valueOf throws
		// NumberFormatException.
		z_num = Integer.valueOf(Project_info_Model.data.z_count);
		is_z = Project_info_Model.data.is_z;
		if (is_z.equals("1")) {
			z.setText("已赞");
		} else
			z.setText("点赞");
		// The adapter is made once and reused for every later page.
		if (p_c_adapter == null) {
			p_c_adapter = new p_c_adapter(Project_Details.this);
		}
		// okpage turns load-more off when the model reports no further page.
		if (Project_info_Model.okpage) {
			xlistView.setPullLoadEnable(true);
		} else {
			xlistView.setPullLoadEnable(false);
		}
		// Both branches point the adapter at the model's comment_list; only page 1 attaches it to
		// the list, and later pages just notify it.
		if (page == 1) {
			p_c_adapter.items = Project_info_Model.comment_list;
			xlistView.setAdapter(p_c_adapter);
		} else {
			p_c_adapter.items = Project_info_Model.comment_list;
			p_c_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:
			// Closes the screen with the slide-right animation, the reverse of the slide-left used
			// when a commenter's page opens.
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		case R.id.z:
			// The z and check buttons only send a toggle request; the labels change when the reply
			// succeeds.
			p_z_Model.send(ukey, project_id);
			break;
		case R.id.check:
			p_check_Model.send(ukey, project_id);
			break;
		case R.id.comment:
			// myBuilder must run before the CustomView lookups below, because it inflates the view
			// they are taken from.
			AlertDialog.Builder builder = myBuilder();
			final AlertDialog dialog = builder.show();
			// A touch outside the dialog does not close it; the cancel button and a successful
			// send dismiss it.
			dialog.setCanceledOnTouchOutside(false);
			final EditText message_str = (EditText) CustomView
					.findViewById(R.id.message_str);
			ImageButton hf_ok = (ImageButton) CustomView
					.findViewById(R.id.hf_ok);
			hf_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String m_str = message_str.getText().toString();
					// Empty text, or text longer than 200 chars, is refused with a centered toast
					// and the dialog stays open; 200 chars pass, 201 do not.
					if (m_str.equals("") || m_str.length() > 200) {
						Toast toast = Toast.makeText(Project_Details.this,
								"评论字符不可为空，或多于200字符", Toast.LENGTH_SHORT);
						// toast居中显示
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// The dialog closes before sending; the reply is handled under
						// /project/comment.
						dialog.dismiss();
						P_Comment_Model.sent(ukey, project_id, m_str);
					}
				}
			});
			ImageButton customviewtvimgCancel = (ImageButton) CustomView
					.findViewById(R.id.customviewtvimgCancel);
			customviewtvimgCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {
		// The page is advanced before the request, and a failed reply steps it back.
		page++;
		Project_info_Model.get(ukey, project_id, page);
	}

	/**
	 * Builds a fresh dialog around a newly inflated customview layout and stores that view in
	 * CustomView for the caller's lookups.
	 */
	protected AlertDialog.Builder myBuilder() {
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		CustomView = inflater.inflate(R.layout.customview, null);
		return builder.setView(CustomView);
	}

}
