package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.My_ac_DATE_GDCY;
import com.braneza.option.ImageOption;

/**
 * Rows of both lists in My_Events, and of Ta_A: cover, name, city and start time.
 */
public class Events_adapter extends RowAdapter<My_ac_DATE_GDCY> {

	public Events_adapter(Context context) {
		super(context, R.layout.events_item);
	}

	@Override
	protected void bind(View row, My_ac_DATE_GDCY item) {
		showPic(row, R.id.item_pic, item.pic, ImageOption.options_big);
		setText(row, R.id.item_title, item.name);
		setText(row, R.id.item_city, item.city);
		setText(row, R.id.item_time, item.time);
	}

}
