/*
 * Shows one news post and its comments, and lets the user like it, collect it, add a comment and
 * delete their own comments. The post id comes from the intent. A header view holds a WebView for
 * the HTML body and a like counter. The comments fill the list under that header. Each action has
 * its own model, and all of their replies go to OnMessageResponse, which picks the branch by URL
 * suffix. Adding or deleting a comment resets page to 1 and reloads the details so the list is
 * rebuilt. The like and collect buttons use their own label text as the current state when a
 * toggle succeeds.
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
import android.webkit.WebView;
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
import com.braneza.gdcy.model.Info_Comment_Model;
import com.braneza.gdcy.model.Info_Deail_Model;
import com.braneza.gdcy.model.Info_check_Model;
import com.braneza.gdcy.model.Info_z_Model;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.Until;
import com.my.until.shared_remove;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询帖子详情
 */
public class Info_Details extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {

    private MyListView xlistView;
    /**
     * Header row inflated once in onCreate. It carries the WebView body and the like-count text,
     * so it scrolls along with the comments.
     */
    LinearLayout bannerView;
    private p_c_adapter p_c_adapter;
    private WebView webView;
    private TextView z_count;
    private Button check, z;
    private Button comment;

    private String id;
    private String title;

    private Info_Deail_Model Info_Deail_Model;
    private Info_z_Model Info_z_Model;
    private Info_Comment_Model Info_Comment_Model;
    private Info_check_Model Info_check_Model;
    /**
     * Sends comment deletions. It is created after the long-click listener is set, but it is only
     * used once the user picks the delete item.
     */
    private C_DEL_Model C_DEL_Model;

    private Intent intent;
    private Cz cz = LogFactory.createLog();

    private int page = 1;
    private String is_z;
    private String is_check;
    private String ukey = "";

    private View CustomView;

    /**
     * Numeric copy of the like count. It is set from the server in setcontent and moved by one on
     * each successful like toggle, so the counter text can be updated without reloading.
     */
    private int z_num;

    private SharedPreferences.Editor editor;
    private SharedPreferences shared;
    /**
     * Uid of the signed-in user, read from the "userInfo" preferences. Long-clicking a comment
     * offers deletion only when the comment's uid equals this value.
     */
    private String del_uid = "";
    private AlertDialog.Builder builder_del;
    /**
     * Items for the delete dialog: index 0 deletes and index 1 only closes it.
     */
    private String[] delStr = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ukey = Sessin_shared.get(this);
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();
        del_uid = shared.getString("uid", "");

        setContentView(R.layout.info_details);
        intent = getIntent();
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");

        cz.d("id=" + id + "--title" + title);

        RelativeLayout title_rl = (RelativeLayout) this.findViewById(R.id.head_title);
        TextView h_title = (TextView) title_rl.findViewById(R.id.h_title);
        // The title bar is left blank; the title extra is only written to the log.
        h_title.setText("");
        ImageButton mineButton = (ImageButton) title_rl.findViewById(R.id.go);
        mineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Info_Details.this.finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

            }
        });
        bannerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.info_banner, null);
        webView = (WebView) bannerView.findViewById(R.id.web);
        z_count = (TextView) bannerView.findViewById(R.id.z_count);

        check = (Button) findViewById(R.id.check);
        check.setOnClickListener(this);

        z = (Button) findViewById(R.id.z);
        z.setOnClickListener(this);

        comment = (Button) findViewById(R.id.comment);
        comment.setOnClickListener(this);

        Info_Comment_Model = new Info_Comment_Model(this);
        Info_Comment_Model.addResponseListener(this);

        Info_check_Model = new Info_check_Model(this);
        Info_check_Model.addResponseListener(this);

        Info_z_Model = new Info_z_Model(this);
        Info_z_Model.addResponseListener(this);

        xlistView = (MyListView) findViewById(R.id.xlistView);
        // The banner header is added before any adapter is set, which older Android releases
        // require for header views.
        xlistView.addHeaderView(bannerView);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first two list positions are not comments, so position 2 maps to
                // comment_list index 0. Taps on lower positions are ignored.
                if (position >= 2) {
                    Intent go = Until.toIntent(Info_Details.this, Info_Deail_Model.comment_list.get(position - 2).user_type);
                    go.putExtra("uid", Info_Deail_Model.comment_list.get(position - 2).uid);
                    startActivity(go);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            }
        });

        delStr[0] = "删除该评论";
        delStr[1] = "取消";
        builder_del = new AlertDialog.Builder(this);
        xlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long itemId) {
                if (position >= 2) {
                    // Only comments written by the current user, matched by uid, open the delete
                    // dialog.
                    if (Info_Deail_Model.comment_list.get(position - 2).uid.equals(del_uid)) {

                        // The one builder is reused, and each long-click sets its items again so
                        // the listener captures the comment position that was just pressed.
                        builder_del.setItems(delStr, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                switch (which) {
                                    case 0:

                                        // Sends the selected comment's id. The reply is handled in
                                        // the "/news/comment_del" branch, which reloads the
                                        // comments.
                                        C_DEL_Model.send(ukey, Info_Deail_Model.comment_list.get(position - 2).id, "/news/comment_del");

                                        break;
                                }

                            }
                        });
                        builder_del.show();
                    }

                }
                // Returning true consumes the long-click on every row, including header rows, so
                // no ordinary item click follows it.
                return true;
            }
        });
        xlistView.setPullLoadEnable(true);
        xlistView.setPullRefreshEnable(false);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 0);
        if (Info_Deail_Model == null) {
            Info_Deail_Model = new Info_Deail_Model(this);
            // Requests page 1 of the details. The listener is registered just below, before the
            // reply is handled.
            Info_Deail_Model.get(ukey, id, page);
        }

        Info_Deail_Model.addResponseListener(this);

        C_DEL_Model = new C_DEL_Model(this);
        C_DEL_Model.addResponseListener(this);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        if (url.endsWith("/news/info")) {//获取详情
            if (Info_Deail_Model.Status.error_code == 100) {
                shared_remove.remove(Info_Details.this);
            }
            if (Info_Deail_Model.Status.succeed == 1) {
                // The details reply carries the like count, the like and collect flags, the HTML
                // body and the current page of comments; setcontent applies all of them.
                setcontent();

            } else {
                // The page that failed is asked for again by the next load-more.
                if (page > 1) page--;
                Toast.makeText(this, Info_Deail_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
            }

        }
        if (url.endsWith("/news/comment")) {//添加评论

            if (Info_Comment_Model.Status.error_code == 100) {
                shared_remove.remove(Info_Details.this);
            }
            if (Info_Comment_Model.Status.succeed == 1) {
                // After a new comment is accepted, the details are fetched again from page 1 so
                // the full list is rebuilt with the new comment.
                page = 1;
                Info_Deail_Model.get(ukey, id, page);
            } else {
                Toast.makeText(this, Info_Comment_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
            }

        }
        if (url.endsWith("/news/collect")) {//收藏
            if (Info_check_Model.Status.error_code == 100) {
                shared_remove.remove(Info_Details.this);
            }
            if (Info_check_Model.Status.succeed == 1) {
                // The button's current label is taken as the collected state. A success flips the
                // label, so it follows the server only if the two started in step.
                if (check.getText().toString().equals("已收藏")) {
                    check.setText("收藏");
                    Toast.makeText(this, "已经取消收藏.", Toast.LENGTH_LONG).show();
                } else {
                    check.setText("已收藏");
                    Toast.makeText(this, "收藏成功.", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(this, Info_check_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
            }

        }
        if (url.endsWith("/news/dianzan")) {//点赞
            if (Info_z_Model.Status.error_code == 100) {
                shared_remove.remove(Info_Details.this);
            }
            if (Info_z_Model.Status.succeed == 1) {
                // The label decides the direction: with z_num at 5, a success while it reads "已赞"
                // shows 4, otherwise 6. The shown text is computed before z_num changes, so both
                // end at the same value.
                if (z.getText().toString().equals("已赞")) {
                    z.setText("点赞");
                    z_count.setText((z_num - 1) + "");
                    z_num--;
                    Toast.makeText(this, "已经取消点赞.", Toast.LENGTH_LONG).show();
                } else {
                    z.setText("已赞");
                    z_count.setText((z_num + 1) + "");
                    z_num++;
                    Toast.makeText(this, "点赞成功.", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(this, Info_z_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
            }

        }
        if (url.endsWith("/news/comment_del")) {//删除评论
            if (C_DEL_Model.Status.error_code == 100) {
                shared_remove.remove(Info_Details.this);
            }
            if (C_DEL_Model.Status.succeed == 1) {
                // After a deletion, page 1 is fetched again so the removed comment leaves the
                // rebuilt list.
                page = 1;
                Info_Deail_Model.get(ukey, id, page);

            } else {
                Toast.makeText(this, C_DEL_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Runs on every successful details reply, including load-more pages. Each time it resets the
     * like and collect state, reloads the HTML body and swaps in the latest comment list.
     */
    private void setcontent() {
        z_count.setText(Info_Deail_Model.data.z_count);
        // z_count is parsed from text; a value that is not an integer throws NumberFormatException
        // here.
        z_num = Integer.valueOf(Info_Deail_Model.data.z_count);
        is_z = Info_Deail_Model.data.is_z;
        // Only the flag value "1" shows the liked label; any other value shows the unliked one.
        // The collect flag below uses the same rule.
        if (is_z.equals("1")) {
            z.setText("已赞");
        } else {
            z.setText("点赞");
        }
        is_check = Info_Deail_Model.data.check;
        if (is_check.equals("1")) {
            check.setText("已收藏");
        } else {
            check.setText("收藏");
        }
        if (p_c_adapter == null) {
            p_c_adapter = new p_c_adapter(this);
        }
        if (Info_Deail_Model.okpage) {
            xlistView.setPullLoadEnable(true);
        } else {
            xlistView.setPullLoadEnable(false);
        }
        // Page 1 sets the adapter again, which puts the list back at the top. Later pages only
        // notify, keeping the scroll position.
        if (page == 1) {
            p_c_adapter.items = Info_Deail_Model.comment_list;
            xlistView.setAdapter(p_c_adapter);
        } else {
            p_c_adapter.items = Info_Deail_Model.comment_list;
            p_c_adapter.notifyDataSetChanged();
        }

        // The post body is HTML text from the server, loaded with no base URL.
        webView.loadDataWithBaseURL(null, Info_Deail_Model.data.content, "text/html", "utf-8", null);

    }

    /**
     * Pull-to-refresh is turned off in onCreate, so this callback has no work.
     */
    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int ids) {
        page++;
        // Load-more uses the same details request as the first load, just with the next page
        // number.
        Info_Deail_Model.get(ukey, id, page);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment:
                // myBuilder inflates a new dialog view into CustomView, so the lookups below find
                // this dialog's own widgets.
                AlertDialog.Builder builder = myBuilder();
                final AlertDialog dialog = builder.show();
                dialog.setCanceledOnTouchOutside(false);

                final EditText message_str = (EditText) CustomView
                        .findViewById(R.id.message_str);

                ImageButton hf_ok = (ImageButton) CustomView
                        .findViewById(R.id.hf_ok);
                hf_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String m_str = message_str.getText().toString();
                        // A comment is sent only if it is not empty and at most 200 characters
                        // long. For example, 201 characters keeps the dialog open and shows the
                        // warning toast.
                        if (!m_str.equals("") && m_str.length() <= 200) {
                            dialog.dismiss();
                            Info_Comment_Model.sent(ukey, id, m_str);
                        } else {
                            Toast toast = Toast.makeText(Info_Details.this, "评论字符不可为空，或多于200字符", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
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
            case R.id.z:
                // The like is toggled on the server. The label and count change only in the
                // "/news/dianzan" reply branch.
                Info_z_Model.send(ukey, id);
                break;
            case R.id.check:
                Info_check_Model.send(ukey, id);
                break;
        }
    }

    /**
     * Besides returning a builder with the inflated view, it stores that view in CustomView for
     * onClick to use.
     */
    protected AlertDialog.Builder myBuilder() {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        CustomView = inflater.inflate(R.layout.customview, null);

        return builder.setView(CustomView);
    }
}
