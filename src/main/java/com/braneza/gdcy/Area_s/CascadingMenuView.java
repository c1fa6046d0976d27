/*
 * Builds two ListViews in code and keeps the right one in step with the left. A left tap refills
 * shown and shownNames from the tapped area's children. A right tap finds its area in shown at the
 * same position. Both lists are always cleared and refilled together, so their indexes match.
 * Areas reach the listener through select, which does nothing until a listener is set.
 */
package com.braneza.gdcy.Area_s;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Two lists side by side: the areas on the left, the children of the tapped one on the right. A
 * tap on a child, or on a left entry without children, reports that area to the listener.
 */
public class CascadingMenuView extends LinearLayout {

	private ArrayList<Area> areas;
	/**
	 * The areas listed on the right now; index i here is row i of the right list.
	 */
	private ArrayList<Area> shown = new ArrayList<Area>();
	/**
	 * This is the backing list of rightAdapter itself, so the right list is redrawn by changing
	 * this list and then calling notifyDataSetChanged.
	 */
	private ArrayList<String> shownNames = new ArrayList<String>();
	private ArrayAdapter<String> rightAdapter;
	private CascadingMenuViewOnSelectListener listener;

	public CascadingMenuView(Context context, ArrayList<Area> areas) {
		super(context);
		this.areas = areas;
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);

		ArrayList<String> names = new ArrayList<String>();
		for (Area a : areas) {
			names.add(a.getName());
		}
		ListView left = new ListView(context);
		left.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
		left.setAdapter(adapter(context, names));
		left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Area a = CascadingMenuView.this.areas.get(position);
				shown.clear();
				shownNames.clear();
				// A childless area empties the right list before it is reported, so districts from
				// an earlier tap do not stay on screen.
				if (a.getChildren().isEmpty()) {
					rightAdapter.notifyDataSetChanged();
					select(a);
					return;
				}
				for (Area child : a.getChildren()) {
					shown.add(child);
					shownNames.add(child.getName());
				}
				rightAdapter.notifyDataSetChanged();
			}
		});

		ListView right = new ListView(context);
		rightAdapter = adapter(context, shownNames);
		right.setAdapter(rightAdapter);
		right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(shown.get(position));
			}
		});

		// Width 0 with weight 1 on both lists gives each of them half of the row.
		addView(left, new LayoutParams(0, LayoutParams.FILL_PARENT, 1));
		addView(right, new LayoutParams(0, LayoutParams.FILL_PARENT, 1));
	}

	public void setCascadingMenuViewOnSelectListener(CascadingMenuViewOnSelectListener listener) {
		this.listener = listener;
	}

	private void select(Area area) {
		if (listener != null) {
			listener.getValue(area);
		}
	}

	/** Plain rows with dark text, whatever the theme, since the background is light. */
	private static ArrayAdapter<String> adapter(Context context, ArrayList<String> items) {
		return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView) super.getView(position, convertView, parent);
				v.setTextColor(Color.BLACK);
				return v;
			}
		};
	}
}
