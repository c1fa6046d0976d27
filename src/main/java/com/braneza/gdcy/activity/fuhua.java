/*
 * Shows one hatch record picked by the "hatch_id" intent extra: its details sit in a list header
 * and its comments fill the paged list rows below. The user can like it, collect it, comment on
 * it, or delete their own comments. Each action has its own model object, and all of them report
 * back to OnMessageResponse, which tells the replies apart by how the URL ends. A good info reply
 * fills the screen through setcontent, while a good comment post or delete sets page back to 1 and
 * asks for the info again. The page field is shared by onLoadMore, the reply handler and
 * setcontent, so it must hold the requested page when the reply arrives.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.Context;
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
import com.braneza.gdcy.model.fuhua_Comment_Model;
import com.braneza.gdcy.model.fuhua_check_Model;
import com.braneza.gdcy.model.fuhua_info_Model;
import com.braneza.gdcy.model.fuhua_z_Model;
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
 * The activity is its own click, network-reply and load-more listener, so the buttons, models and
 * list all call back into this one object.
 */
public class fuhua extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	private ImageButton go;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Session key read in onCreate and sent with every model request made here.
	 */
	private String ukey = "";
	LinearLayout bannerView;
	private Cz logger = LogFactory.createLog();
	private fuhua_info_Model fuhua_info_Model;
	private fuhua_z_Model fuhua_z_Model;
	private fuhua_check_Model fuhua_check_Model;
	private fuhua_Comment_Model fuhua_Comment_Model;
	private C_DEL_Model C_DEL_Model;
	private Intent intent;
	private String hatch_id;
	private MyListView xlistView;
	private ImageView pic;
	private TextView title, address, contact, tel, email, investment_stage,
			fh_field_str, yhcs, money, content, z_count, fh_case;
	private LinearLayout l_address, l_contact, l_tel, l_email,
			l_investment_stage, l_fh_field_str, l_fh_case, l_yhcs, l_money,
			l_content;
	private Button z, check, comment;
	/**
	 * Server flags copied in setcontent, where the value "1" means already liked or already
	 * collected.
	 */
	private String is_z, is_check;
	private int page = 1;// 页码
	private View CustomView;// 弹出对话框 view
	private p_c_adapter p_c_adapter;
	/**
	 * Like count parsed in setcontent, so a like toggle can change the shown number without
	 * fetching the record again.
	 */
	private int z_num;
	private AlertDialog.Builder builder_del;// 删除自己评论的弹出框
	/**
	 * Uid from the userInfo preferences; the delete dialog is offered only for comments whose uid
	 * equals this value.
	 */
	private String del_uid = "";
	/**
	 * Items of the delete dialog; index 0 is the delete choice tested in the long-click handler,
	 * and index 1 triggers no request.
	 */
	private String[] delStr = new String[2];
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ukey = Sessin_shared.get(this);
		// The loader must be set up before setcontent calls displayImage on it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.fuhua);

		intent = getIntent();
		hatch_id = intent.getStringExtra("hatch_id");
		// 取用户id
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		del_uid = shared.getString("uid", "");
		// 标题头部布局
		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText("孵化器信息");

		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);

		// Inflated with no parent so that it can be added as a list header further down; every
		// detail view is looked up in it, not in the activity layout.
		bannerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.fuhua_banner, null);
		pic = (ImageView) bannerView.findViewById(R.id.pic);

		// 内容
		title = (TextView) bannerView.findViewById(R.id.title);
		address = (TextView) bannerView.findViewById(R.id.address);
		contact = (TextView) bannerView.findViewById(R.id.contact);
		tel = (TextView) bannerView.findViewById(R.id.tel);
		email = (TextView) bannerView.findViewById(R.id.email);
		investment_stage = (TextView) bannerView
				.findViewById(R.id.investment_stage);
		fh_field_str = (TextView) bannerView.findViewById(R.id.fh_field_str);
		fh_case = (TextView) bannerView.findViewById(R.id.fh_case);
		yhcs = (TextView) bannerView.findViewById(R.id.yhcs);
		money = (TextView) bannerView.findViewById(R.id.money);
		content = (TextView) bannerView.findViewById(R.id.content);
		// 内容布局管理
		l_address = (LinearLayout) bannerView.findViewById(R.id.l_address);
		l_contact = (LinearLayout) bannerView.findViewById(R.id.l_contact);
		l_tel = (LinearLayout) bannerView.findViewById(R.id.l_tel);
		l_email = (LinearLayout) bannerView.findViewById(R.id.l_email);
		l_investment_stage = (LinearLayout) bannerView
				.findViewById(R.id.l_investment_stage);
		l_fh_field_str = (LinearLayout) bannerView
				.findViewById(R.id.l_fh_field_str);
		l_fh_case = (LinearLayout) bannerView.findViewById(R.id.l_fh_case);
		l_yhcs = (LinearLayout) bannerView.findViewById(R.id.l_yhcs);
		l_money = (LinearLayout) bannerView.findViewById(R.id.l_money);
		l_content = (LinearLayout) bannerView.findViewById(R.id.l_content);

		z_count = (TextView) bannerView.findViewById(R.id.z_count);

		// 底部工具栏按钮
		// 是否被收藏
		check = (Button) findViewById(R.id.check);
		check.setOnClickListener(this);
		// 是否被点赞
		z = (Button) findViewById(R.id.z);
		z.setOnClickListener(this);
		// 评论按钮
		comment = (Button) findViewById(R.id.comment);
		comment.setOnClickListener(this);
		// 网络请求对象
		fuhua_Comment_Model = new fuhua_Comment_Model(this);
		fuhua_Comment_Model.addResponseListener(this);
		fuhua_check_Model = new fuhua_check_Model(this);
		fuhua_check_Model.addResponseListener(this);
		fuhua_z_Model = new fuhua_z_Model(this);
		fuhua_z_Model.addResponseListener(this);
		// 评论列表
		xlistView = (MyListView) findViewById(R.id.xlistView);
		xlistView.addHeaderView(bannerView);// 把上面部分 添加到 列表的头部
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 0 and 1 are treated as header rows, so row position 2 maps to
				// comment_list index 0, position 3 to index 1, and so on.
				if (position >= 2) {
					Intent go = Until
							.toIntent(
									fuhua.this,
									fuhua.this.fuhua_info_Model.comment_list
											.get(position - 2).user_type);
					go.putExtra("uid",
							fuhua.this.fuhua_info_Model.comment_list
									.get(position - 2).uid);
					startActivity(go);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				}

			}
		});
		delStr[0] = "删除该评论";
		delStr[1] = "取消";
		builder_del = new AlertDialog.Builder(this);
		xlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Uses the same position-minus-2 mapping as item clicks, and only the signed-in
				// user's own comments open the dialog.
				if (position >= 2) {
					if (fuhua.this.fuhua_info_Model.comment_list.get(position - 2).uid
							.equals(del_uid)) {
						// The builder is shared, so each long press sets new items and a new
						// listener that captures that row's position.
						builder_del.setItems(delStr,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {

										// Only the first item sends a request; the reply is
										// handled in the "/hatch/comment_del" branch of
										// OnMessageResponse.
										if (which == 0) {

											C_DEL_Model.send(
													ukey,
													fuhua.this.fuhua_info_Model.comment_list.get(
															position - 2).id,
													"/hatch/comment_del");
										}

									}
								});
						builder_del.show();
					}

				}
				// Returning true consumes the long press, so a normal item click does not also
				// open the commenter's page.
				return true;
			}
		});
		xlistView.setPullLoadEnable(true);// 允许上拉
		xlistView.setPullRefreshEnable(false);// 不允许下拉刷新
		xlistView.setRefreshTime();// 设置刷新时间
		xlistView.setXListViewListener(this, 0);// 设置监听器
		// 孵化器信息网络请求对象
		fuhua_info_Model = new fuhua_info_Model(this);
		fuhua_info_Model.addResponseListener(this);
		fuhua_info_Model.get(ukey, hatch_id, page);// 发送网络请求
		// 删除评论对象
		C_DEL_Model = new C_DEL_Model(this);
		C_DEL_Model.addResponseListener(this);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// 返回 100 时清除本地用户信息
		if (url.endsWith("/hatch/info")) {
			if (fuhua_info_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			// setcontent runs only on success, so the header and list keep their old content when
			// a load fails.
			if (fuhua_info_Model.Status.succeed == 1) {
				setcontent();
			} else {
				// The page that failed is asked for again by the next load-more.
				if (page > 1) page--;
				Toast.makeText(this, fuhua_info_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}
		// 收藏或取消收藏
		if (url.endsWith("/hatch/collect")) {
			if (fuhua_check_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			if (fuhua_check_Model.Status.succeed == 1) {

				// The button text is the only record of the collect state, so a success flips
				// whatever the button shows now.
				if (check.getText().toString().equals("已收藏")) {
					check.setText("收藏");
					Toast.makeText(this, "已经取消收藏.", Toast.LENGTH_LONG).show();
				} else {
					check.setText("已收藏");
					Toast.makeText(this, "收藏成功.", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, fuhua_check_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}
		// 评论
		if (url.endsWith("/hatch/comment")) {
			if (fuhua_Comment_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			if (fuhua_Comment_Model.Status.succeed == 1) {
				// A new comment may change the first page, so paging restarts and setcontent will
				// rebind the list from page 1.
				page = 1;
				fuhua_info_Model.get(ukey, hatch_id, page);// 发送网络请求
			} else {
				Toast.makeText(this, fuhua_Comment_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}
		// 点赞
		if (url.endsWith("/hatch/dianzan")) {
			if (fuhua_z_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			if (fuhua_z_Model.Status.succeed == 1) {

				// For example, with z_num 5 and the button showing "已赞", a success shows 4 and
				// stores 4; pressing again shows 5.
				if (z.getText().toString().equals("已赞")) {
					z.setText("点赞");
					z_count.setText((z_num - 1) + "");
					z_num = z_num - 1;
					Toast.makeText(this, "已经取消点赞.", Toast.LENGTH_LONG).show();
				} else {
					z.setText("已赞");
					z_count.setText((z_num + 1) + "");
					z_num = z_num + 1;
					Toast.makeText(this, "点赞成功.", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, fuhua_z_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}
		// 删除评论
		if (url.endsWith("/hatch/comment_del")) {
			if (C_DEL_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			if (C_DEL_Model.Status.succeed == 1) {
				// Same as after posting: paging restarts so the list is rebuilt without the
				// deleted comment.
				page = 1;
				fuhua_info_Model.get(ukey, hatch_id, page);// 发送网络请求
			} else {
				Toast.makeText(this, C_DEL_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	// 设置内容
	private void setcontent() {
		// An empty pic string loads no image, and the layout's own image stays in place.
		if (!fuhua_info_Model.Data.pic.equals("")) {
			imageLoader.displayImage(fuhua_info_Model.Data.pic, pic,
					ImageOption.options_chuang);
		}

		title.setText(fuhua_info_Model.Data.title);
		address.setText(fuhua_info_Model.Data.address);
		contact.setText(fuhua_info_Model.Data.contact);
		tel.setText(fuhua_info_Model.Data.tel);
		email.setText(fuhua_info_Model.Data.email);
		investment_stage.setText(fuhua_info_Model.Data.investment_stage);
		fh_field_str.setText(fuhua_info_Model.Data.fh_field_str);
		fh_case.setText(fuhua_info_Model.Data.fh_case);
		yhcs.setText(fuhua_info_Model.Data.yhcs);
		money.setText(fuhua_info_Model.Data.money);
		content.setText(fuhua_info_Model.Data.content);

		// Each row whose value is an empty string is hidden with GONE, so it takes no space in the
		// header.
		if (fuhua_info_Model.Data.address.equals("")) {
			l_address.setVisibility(View.GONE);
		}
		if (fuhua_info_Model.Data.contact.equals("")) {
			l_contact.setVisibility(View.GONE);
		}
		if (fuhua_info_Model.Data.tel.equals("")) {
			l_tel.setVisibility(View.GONE);
		}
		if (fuhua_info_Model.Data.email.equals("")) {
			l_email.setVisibility(View.GONE);
		}
		if (fuhua_info_Model.Data.investment_stage.equals("")) {
			l_investment_stage.setVisibility(View.GONE);
		}
		if (fuhua_info_Model.Data.fh_field_str.equals("")) {
			l_fh_field_str.setVisibility(View.GONE);
		}
		if (fuhua_info_Model.Data.fh_case.equals("")) {
			l_fh_case.setVisibility(View.GONE);
		}
		if (fuhua_info_Model.Data.yhcs.equals("")) {
			l_yhcs.setVisibility(View.GONE);
		}
		if (fuhua_info_Model.Data.money.equals("")) {
			l_money.setVisibility(View.GONE);
		}
		if (fuhua_info_Model.Data.content.equals("")) {
			l_content.setVisibility(View.GONE);
		}

		z_count.setText(fuhua_info_Model.Data.z_count);
		// z_count must be a decimal integer string, or Integer.valueOf throws.
		z_num = Integer.valueOf(fuhua_info_Model.Data.z_count);

		is_z = fuhua_info_Model.Data.is_z;
		if (is_z.equals("1")) {
			z.setText("已赞");
		} else {
			z.setText("点赞");
		}

		is_check = fuhua_info_Model.Data.check;
		if (is_check.equals("1")) {
			check.setText("已收藏");
		} else {
			check.setText("收藏");
		}
		// Created once and reused for each later load, so only its items list is swapped.
		if (p_c_adapter == null) {
			p_c_adapter = new p_c_adapter(this);
		}
		// 如果没有数据可加载 ，就取消上拉加载更多的功能
		if (fuhua_info_Model.okpage) {
			xlistView.setPullLoadEnable(true);// 允许上拉
		} else {
			xlistView.setPullLoadEnable(false);// 不允许上拉
		}
		// 如果是第一页
		if (page == 1) {
			p_c_adapter.items = fuhua_info_Model.comment_list;
			xlistView.setAdapter(p_c_adapter);
		} else {
			p_c_adapter.items = fuhua_info_Model.comment_list;
			p_c_adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击评论
		case R.id.comment:
			// myBuilder must run first, because it inflates the CustomView that the lookups below
			// read from.
			final AlertDialog.Builder builder_comment = myBuilder();
			final AlertDialog dialog_comment = builder_comment.show();
			// Touching outside does not close the dialog, so typed text is only lost through the
			// cancel button.
			dialog_comment.setCanceledOnTouchOutside(false);
			final EditText message_str = (EditText) CustomView
					.findViewById(R.id.message_str);
			ImageButton hf_ok = (ImageButton) CustomView
					.findViewById(R.id.hf_ok);
			hf_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String m_str = message_str.getText().toString();
					// A blank comment or one of 201 or more characters shows the toast and leaves
					// the dialog open; 200 characters is still accepted.
					if (m_str.equals("") || m_str.length() > 200) {
						Toast toast = Toast.makeText(fuhua.this,
								"评论字符不可为空，或多于200字符", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// The dialog closes before the request is sent, and a failed post only
						// shows a toast, so the text is not kept.
						dialog_comment.dismiss();
						fuhua_Comment_Model
								.sent(ukey, fuhua.this.hatch_id, m_str);

					}

				}
			});

			ImageButton customviewtvimgCancel = (ImageButton) CustomView
					.findViewById(R.id.customviewtvimgCancel);
			customviewtvimgCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog_comment.dismiss();

				}
			});

			break;
		// 点击赞
		case R.id.z:
			// 点赞
			fuhua_z_Model.send(ukey, hatch_id);
			break;
		// 点击收藏
		case R.id.check:
			// 收藏
			fuhua_check_Model.send(ukey, hatch_id);
			break;
		// 点击返回
		case R.id.go:
			// Closes the screen with the right-slide animation, the reverse of the left slide used
			// to open a commenter's page.
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		}

	}

	
	// 以下管理的是 listXview 的方法
	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {
		// page is raised before the request, so setcontent sees a page above 1 and adds rows
		// instead of rebinding.
		page++;
		fuhua_info_Model.get(ukey, hatch_id, page);
	}

	// 以下是对话框的辅助方法
	protected AlertDialog.Builder myBuilder() {
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// A new view is inflated on every call, so each comment dialog starts with an empty text
		// box.
		CustomView = inflater.inflate(R.layout.customview, null);

		return builder.setView(CustomView);
	}

}
