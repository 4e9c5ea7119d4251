/*
 * Reads every non-null abt value from the categories table in categories.db under the data
 * directory and appends each one to a list the caller supplies. The table is created if it is
 * missing, so a fresh install yields no rows instead of an error.
 */
package com.quanetix.android.category;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanetix.android.UBActivity;

import java.io.File;
import java.util.ArrayList;

public class CategoriesDB {
	public static CategoriesDB getCategoriesDB(Context context) {
		return new CategoriesDB();
	}

	public void collectAbts(Context context, ArrayList<String> list) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(UBActivity.getDataDir(context), "categories.db"), null);
		db.execSQL("CREATE TABLE IF NOT EXISTS categories(name TEXT, abt TEXT)");
		Cursor c = db.rawQuery("SELECT abt FROM categories WHERE abt IS NOT NULL", null);
		while (c.moveToNext()) list.add(c.getString(0));
		// The list is only appended to, so entries it already held stay in it.
		c.close();
		db.close();
	}
}
