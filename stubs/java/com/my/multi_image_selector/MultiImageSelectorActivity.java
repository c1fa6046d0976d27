// Stand-in for the bundled MultiImageSelector library's picker screen: lists the pictures in the
// device's MediaStore, lets the user tick up to "max_select_count" of them and returns their paths
// as the ArrayList<String> extra "select_result". "show_camera" and "select_count_mode" are
// accepted and ignored.
package com.my.multi_image_selector;

import java.io.File;
import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

public class MultiImageSelectorActivity extends Activity {

	private ArrayList<String> paths = new ArrayList<String>();
	private ListView list;
	private int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		max = getIntent().getIntExtra("max_select_count", 9);

		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		ArrayList<String> names = new ArrayList<String>();
		if (c != null) {
			while (c.moveToNext()) {
				String p = c.getString(0);
				if (p != null) {
					paths.add(p);
					names.add(new File(p).getName());
				}
			}
			c.close();
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (max <= 1) {
					ArrayList<String> one = new ArrayList<String>();
					one.add(paths.get(position));
					done(one);
				} else if (chosen().size() > max) {
					list.setItemChecked(position, false);
				}
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));

		Button ok = new Button(this);
		ok.setText("完成");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done(chosen());
			}
		});
		root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private ArrayList<String> chosen() {
		ArrayList<String> out = new ArrayList<String>();
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < paths.size(); i++) {
			if (checked.get(i)) {
				out.add(paths.get(i));
			}
		}
		return out;
	}

	private void done(ArrayList<String> result) {
		Intent data = new Intent();
		data.putStringArrayListExtra("select_result", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
