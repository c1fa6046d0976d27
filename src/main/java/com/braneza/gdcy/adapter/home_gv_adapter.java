package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.HomeGV_GDCY;
import com.braneza.option.ImageOption;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The picture grid inside one feed row: each cell shows a picture's big URL. It is created by
 * Home_adapter for each bound row, after Home_adapter has initialised the ImageLoader. Cell taps
 * are handled by the grid's item listener in Home_adapter.
 */
public class home_gv_adapter extends BaseAdapter {

	private Cz cz = LogFactory.createLog();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<HomeGV_GDCY> gv;
	private LayoutInflater mInflater;

	public home_gv_adapter(ArrayList<HomeGV_GDCY> gv, Context contxet) {
		this.gv = gv;
		mInflater = LayoutInflater.from(contxet);
	}

	@Override
	public int getCount() {
		return gv != null ? gv.size() : 0;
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
			convertView = mInflater.inflate(R.layout.home_gv_item, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.gv_item_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(gv.get(position).big, holder.pic, ImageOption.options_big);
		return convertView;
	}

	public static class ViewHolder {
		ImageView pic;
	}

}
