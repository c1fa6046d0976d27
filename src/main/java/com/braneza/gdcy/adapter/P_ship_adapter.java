/*
 * Fills R.layout.p_ship_item rows for the partner finder: the avatar loads with
 * ImageOption.options_touxiang, then name, city and skills_str go into the extra field. RowAdapter
 * inflates the rows and counts the items.
 */
package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.PartnerDate_GDCY;
import com.braneza.option.ImageOption;

/**
 * Rows of zhao_Partnership: avatar, name, city and skills.
 */
public class P_ship_adapter extends RowAdapter<PartnerDate_GDCY> {

	public P_ship_adapter(Context context) {
		super(context, R.layout.p_ship_item);
	}

	@Override
	protected void bind(View row, PartnerDate_GDCY item) {
		showPic(row, R.id.item_pic, item.pic, ImageOption.options_touxiang);
		setText(row, R.id.item_title, item.name);
		setText(row, R.id.item_city, item.city);
		setText(row, R.id.item_extra, item.skills_str);
	}

}
