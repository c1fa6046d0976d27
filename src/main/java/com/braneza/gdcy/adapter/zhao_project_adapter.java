/*
 * Fills zhao_project_item rows from projectDate_GDCY entries. The project picture loads with the
 * chuang image options rather than the touxiang ones used for avatars in the other row adapters.
 */
package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.projectDate_GDCY;
import com.braneza.option.ImageOption;

/**
 * Rows of zhao_Project: project picture, title, ex and a short description.
 */
public class zhao_project_adapter extends RowAdapter<projectDate_GDCY> {

	public zhao_project_adapter(Context context) {
		super(context, R.layout.zhao_project_item);
	}

	@Override
	protected void bind(View row, projectDate_GDCY item) {
		showPic(row, R.id.item_pic, item.pic, ImageOption.options_chuang);
		setText(row, R.id.item_title, item.title);
		// item_extra shows ex here, and no city view is bound in this row.
		setText(row, R.id.item_extra, item.ex);
		setText(row, R.id.item_desc, item.content);
	}

}
