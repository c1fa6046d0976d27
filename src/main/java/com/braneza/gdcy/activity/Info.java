/*
 * Shows a paged list of posts for one category and opens a post's details when a row is tapped.
 * The category id and display name come from the starting intent, and the login key comes from the
 * saved session. Initial load, pull-to-refresh and load-more all go through Info_Model. Its
 * replies come back asynchronously to OnMessageResponse, which stops the list's indicators and
 * hands the model's data to setContent. The shared page counter decides whether setContent
 * rebuilds the adapter or only refreshes it.
 */
package com.braneza.gdcy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.gdcy.R;
import com.braneza.gdcy.adapter.Info_adapter;
import com.braneza.gdcy.model.Info_Model;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询分类帖子列表
 */
public class Info extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
    /**
     * Owns the fetched rows in infoData and the paging flag okpage. The adapter's items point at
     * this same list, so row taps index into it directly.
     */
    private Info_Model Info_Model;

    private XListView xlistView;
    private ImageButton go;

    private Info_adapter Info_adapter;
    private Cz cz = LogFactory.createLog();
    /**
     * Session key sent with every list request; it is read before the layout is built.
     */
    private String user_key = "";

    private String pid;
    private String pid_str;

    /**
     * Current page. Refresh resets it to 1, load-more raises it, and a failed reply lowers it
     * again so it only counts pages that loaded.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        user_key = Sessin_shared.get(Info.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        RelativeLayout title = (RelativeLayout) this.findViewById(R.id.head_title);
        TextView h_title = (TextView) title.findViewById(R.id.h_title);
        Intent intent = getIntent();
        pid_str = intent.getStringExtra("pid_str");
        pid = intent.getStringExtra("pid");
        h_title.setText(pid_str);
        go = (ImageButton) title.findViewById(R.id.go);
        go.setOnClickListener(this);
        xlistView = (XListView) findViewById(R.id.xlistView);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent go = new Intent(Info.this, Info_Details.class);
                // List positions run one ahead of infoData because the list's first row is not a
                // post, so position 1 maps to infoData index 0.
                go.putExtra("id", Info_Model.infoData.get(position - 1).id);
                go.putExtra("title", Info_Model.infoData.get(position-1).title);
                startActivity(go);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });

        xlistView.setPullLoadEnable(true);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 0);
        Info_Model = new Info_Model(this);
        Info_Model.addResponseListener(this);
        // First page request; the reply arrives through OnMessageResponse, which fills the list.
        Info_Model.get(user_key, pid, page);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                this.finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
        }
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        Info_Model.get(user_key, pid, page);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        // Later pages use getMore instead of get, so the model can add to infoData rather than
        // replace it.
        Info_Model.getMore(user_key, pid, page);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/news/list")) {
            // Both indicators are stopped because the reply may answer either a refresh or a
            // load-more.
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            xlistView.setRefreshTime();
            // Error code 100 clears the stored session through shared_remove; the failure toast
            // below still shows.
            if (Info_Model.Status.error_code == 100) {
                shared_remove.remove(Info.this);
            }
            if (Info_Model.Status.succeed == 1) {
                // 赋值LIST
                setContent();
            } else {
                // The page that failed is asked for again by the next load-more.
                if (page > 1) page--;
                Toast.makeText(this, Info_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setContent() {
        if (Info_adapter == null) {
            Info_adapter = new Info_adapter(this);
        }
        // okpage from the model turns the pull-up "load more" gesture on or off, so it is switched
        // off once the server reports no further pages.
        if (Info_Model.okpage) {
            xlistView.setPullLoadEnable(true);
        } else {
            xlistView.setPullLoadEnable(false);
        }
        // On page 1 the adapter is set again, which resets the list to the top. Later pages only
        // notify, so the scroll position is kept while new rows from the shared list appear.
        if (page == 1) {
            Info_adapter.items = Info_Model.infoData;
            xlistView.setAdapter(Info_adapter);
        } else {
            Info_adapter.items = Info_Model.infoData;
            Info_adapter.notifyDataSetChanged();
        }

    }
}
