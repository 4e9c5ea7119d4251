/*
 * Reads the resources table in resources.db under the data directory. open creates the file and
 * the table on demand, and each query method opens, reads and closes its own connection, so
 * nothing is kept between calls. One method turns the rows of a given type into ResourceRec
 * objects; the other builds a list adapter with one line per row.
 */
package com.quanetix.android.resource;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.quanetix.android.UBActivity;

import java.io.File;
import java.util.ArrayList;

public class ResourceDB {
	public static ResourceDB getResourceDB(Context context) {
		return new ResourceDB();
	}

	SQLiteDatabase open(Context context) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(UBActivity.getDataDir(context), "resources.db"), null);
		db.execSQL("CREATE TABLE IF NOT EXISTS resources(type TEXT, name TEXT, extra TEXT)");
		return db;
	}

	public void getResourcesByType(Context context, String type, ArrayList<ResourceRec> list, boolean flag) {
		SQLiteDatabase db = open(context);
		// SELECT * relies on the column order type, name, extra, which matches the ResourceRec
		// constructor.
		Cursor c = db.rawQuery("SELECT * FROM resources WHERE type = ?", new String[] { type });
		while (c.moveToNext()) list.add(new ResourceRec(c.getString(0), c.getString(1), c.getString(2)));
		c.close();
		db.close();
	}

	public ListAdapter getResourcesListModel(Context context) {
		ArrayList<String> rows = new ArrayList<String>();
		SQLiteDatabase db = open(context);
		Cursor c = db.rawQuery("SELECT type, name FROM resources", null);
		while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1));
		c.close();
		db.close();
		return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows);
	}
}
