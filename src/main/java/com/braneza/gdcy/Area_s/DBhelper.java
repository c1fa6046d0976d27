/*
 * Creates table area on first open and fills it from AREAS. Each district is linked to its city
 * through parent_id, and 0 marks a city. getProvince reads the table back as a two-level tree of
 * Area objects, with cities and districts in the order they were inserted.
 */
package com.braneza.gdcy.Area_s;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A small local database of Guangdong's cities and some of their districts, filled when it is
 * created.
 */
public class DBhelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "area.db";

	/** Each row: a city, then its districts (none listed for most). */
	private static final String[][] AREAS = {
		{ "广州", "越秀区", "海珠区", "荔湾区", "天河区", "白云区", "黄埔区", "番禺区", "花都区", "南沙区", "从化区", "增城区" },
		{ "深圳", "罗湖区", "福田区", "南山区", "宝安区", "龙岗区", "盐田区", "龙华区", "坪山区", "光明区" },
		{ "珠海", "香洲区", "斗门区", "金湾区" },
		{ "汕头", "龙湖区", "金平区", "濠江区", "潮阳区", "潮南区", "澄海区", "南澳县" },
		{ "佛山", "禅城区", "南海区", "顺德区", "三水区", "高明区" },
		{ "韶关" }, { "湛江" }, { "肇庆" }, { "江门" }, { "茂名" }, { "惠州" }, { "梅州" },
		{ "汕尾" }, { "河源" }, { "阳江" }, { "清远" }, { "东莞" }, { "中山" }, { "潮州" },
		{ "揭阳" }, { "云浮" },
	};

	public DBhelper(Context context) {
		// Version 1, so onCreate runs when area.db does not exist yet; onUpgrade is empty.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE area (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, parent_id INTEGER NOT NULL)");
		for (String[] row : AREAS) {
			// The city's new row id becomes parent_id for its districts. AUTOINCREMENT ids start
			// at 1, so no row id clashes with the 0 that marks cities.
			long cityId = insert(db, row[0], 0);
			for (int i = 1; i < row.length; i++) {
				insert(db, row[i], cityId);
			}
		}
	}

	private static long insert(SQLiteDatabase db, String name, long parentId) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("parent_id", parentId);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return db.insert("area", null, v);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The top-level areas (the cities), each with its districts as children.
	 */
	public ArrayList<Area> getProvince() {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<Area> list = new ArrayList<Area>();
		// Ids grow with each insert, so ORDER BY id gives back the order of AREAS.
		Cursor c = db.rawQuery("SELECT id, name FROM area WHERE parent_id = ? ORDER BY id", new String[] { "0" });
		while (c.moveToNext()) {
			Area city = new Area(c.getString(1));
			// Runs one extra query per city to read its districts; for the 21 cities that makes 22
			// queries in all.
			Cursor d = db.rawQuery("SELECT name FROM area WHERE parent_id = ? ORDER BY id",
					new String[] { String.valueOf(c.getLong(0)) });
			while (d.moveToNext()) {
				city.getChildren().add(new Area(d.getString(0)));
			}
			d.close();
			list.add(city);
		}
		c.close();
		db.close();
		return list;
	}
}
