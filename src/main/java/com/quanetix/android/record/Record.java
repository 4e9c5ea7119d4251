/*
 * Keeps a link and a time; createRecord keeps only those two of its arguments.
 */
package com.quanetix.android.record;

import android.content.Context;

public class Record {
	String link;
	long time;

	public static Record createRecord(Context context, String link, String title, String text, long time) {
		Record record = new Record();
		record.link = link;
		record.time = time;
		return record;
	}

	public String getLink() {
		return link;
	}
}
