package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.HomeHF_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;

/**
 * The replies inside one feed row, each shown as "name：text". Clicks and long-presses are handled
 * by the reply list's listeners in Home_adapter.
 */
public class home_hf_adapter extends BaseAdapter {

	private Cz cz = LogFactory.createLog();
	private ArrayList<HomeHF_GDCY> hf;
	private LayoutInflater mInflater;

	public home_hf_adapter(ArrayList<HomeHF_GDCY> hf, Context contxet) {
		this.hf = hf;
		mInflater = LayoutInflater.from(contxet);
	}

	@Override
	public int getCount() {
		return hf != null ? hf.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_hf_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.hf_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HomeHF_GDCY item = hf.get(position);
		holder.text.setText(item.hf_u + "：" + item.hf_content);
		return convertView;
	}

	public static class ViewHolder {
		TextView text;
	}

}
