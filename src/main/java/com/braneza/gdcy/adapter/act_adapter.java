package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.actDate_GDCY;
import com.braneza.option.ImageOption;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Rows of zhao_act: cover, name, city and start time.
 * The caller sets g, then calls setAdapter or notifyDataSetChanged. Row clicks are handled by the
 * caller's list.
 */
public class act_adapter extends BaseAdapter {

	private Cz cz = LogFactory.createLog();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public ArrayList<actDate_GDCY> g;
	private LayoutInflater mInflater;

	public act_adapter(Context contxet) {
		mInflater = LayoutInflater.from(contxet);
		imageLoader.init(ImageLoaderConfiguration.createDefault(contxet));
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing.
		return g != null ? g.size() : 0;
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
			convertView = mInflater.inflate(R.layout.act_item, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.item_pic);
			holder.name = (TextView) convertView.findViewById(R.id.item_title);
			holder.city = (TextView) convertView.findViewById(R.id.item_city);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		actDate_GDCY item = g.get(position);
		imageLoader.displayImage(item.pic, holder.pic, ImageOption.options_big);
		holder.name.setText(item.name);
		holder.city.setText(item.city);
		holder.time.setText(item.time);
		return convertView;
	}

	public static class ViewHolder {
		ImageView pic;
		TextView name;
		TextView city;
		TextView time;
	}

}
