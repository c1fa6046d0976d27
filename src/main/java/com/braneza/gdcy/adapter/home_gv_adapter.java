package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.HomeGV_GDCY;
import com.braneza.option.ImageOption;

import java.util.ArrayList;

/**
 * The picture grid inside one feed row: each cell shows a picture's big URL. Cell taps are handled
 * by the grid's item listener in Home_adapter.
 */
public class home_gv_adapter extends RowAdapter<HomeGV_GDCY> {

	public home_gv_adapter(ArrayList<HomeGV_GDCY> gv, Context context) {
		super(context, R.layout.home_gv_item);
		items = gv;
	}

	@Override
	protected void bind(View row, HomeGV_GDCY item) {
		showPic(row, R.id.gv_item_pic, item.big, ImageOption.options_big);
	}
}
