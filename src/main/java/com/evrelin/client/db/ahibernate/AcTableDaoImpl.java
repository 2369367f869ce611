/*
 * Keeps favourites saved on the device in one SQLite table whose columns are all TEXT. find reads
 * each row into a map of column name to value, then turns that map into a CollectAcVO by
 * converting it to JSON and parsing it back. find and delete each close the helper when done, so
 * every call reopens the database.
 */
package com.evrelin.client.db.ahibernate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrelin.base.vo.CollectAcVO;
import com.evrelin.client.uitl.UtilGsonTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地收藏表（未登录时的收藏）：列名就是 CollectAcVO 的字段名
 */
public class AcTableDaoImpl extends SQLiteOpenHelper {

	private static final String TABLE = "collect_ac";

	public AcTableDaoImpl(Context context) {
		super(context, "collect.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id TEXT, type TEXT, endTime TEXT, title TEXT, age TEXT, price TEXT,"
				+ " old_price TEXT, hottype TEXT, counts TEXT, lat TEXT, lng TEXT, image TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 全部收藏，按加入的先后 */
	public List<CollectAcVO> find() {
		List<CollectAcVO> list = new ArrayList<CollectAcVO>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			list.add(UtilGsonTransform.fromJson(UtilGsonTransform.toJson(row), CollectAcVO.class));
		}
		cursor.close();
		close();
		return list;
	}

	/**
	 * where and args go straight to SQLiteDatabase.delete, where a null where removes every row.
	 */
	public void delete(String where, String[] args) {
		getWritableDatabase().delete(TABLE, where, args);
		close();
	}
}
