/*
 * Fills R.layout.hatch_item rows for the incubator finder: the cover loads with
 * ImageOption.options_chuang, then title, city, field in the extra slot and content as the
 * description. RowAdapter inflates and reuses each row.
 */
package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.hatchDate_GDCY;
import com.braneza.option.ImageOption;

/**
 * Rows of zhao_hatch: cover, title, city, field and a short description.
 */
public class hatch_adapter extends RowAdapter<hatchDate_GDCY> {

	public hatch_adapter(Context context) {
		super(context, R.layout.hatch_item);
	}

	@Override
	protected void bind(View row, hatchDate_GDCY item) {
		showPic(row, R.id.item_pic, item.pic, ImageOption.options_chuang);
		setText(row, R.id.item_title, item.title);
		setText(row, R.id.item_city, item.city);
		setText(row, R.id.item_extra, item.field);
		setText(row, R.id.item_desc, item.content);
	}

}
