package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Base of the simple list adapters: each row of items is inflated from one layout and filled by bind.
 * The caller sets items, then calls setAdapter or notifyDataSetChanged. Row clicks are handled by the
 * caller's list.
 */
public abstract class RowAdapter<T> extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public ArrayList<T> items;
	private LayoutInflater mInflater;
	private int rowLayout;

	public RowAdapter(Context context, int rowLayout) {
		mInflater = LayoutInflater.from(context);
		// The picture grid and reply list of each feed row are RowAdapters too: set up once.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		this.rowLayout = rowLayout;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing.
		return items != null ? items.size() : 0;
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
		if (convertView == null) {
			convertView = mInflater.inflate(rowLayout, null);
		}
		bind(convertView, items.get(position));
		return convertView;
	}

	/** Shows item in row. */
	protected abstract void bind(View row, T item);

	protected void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	protected void showPic(View row, int id, String uri, DisplayImageOptions options) {
		imageLoader.displayImage(uri, (ImageView) row.findViewById(id), options);
	}

}
