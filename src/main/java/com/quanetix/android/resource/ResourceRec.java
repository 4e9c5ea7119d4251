/*
 * Holds one resources row of type, name and extra; only extra has a getter.
 */
package com.quanetix.android.resource;

public class ResourceRec {
	String type;
	String name;
	String extra;

	public ResourceRec(String type, String name, String extra) {
		this.type = type;
		this.name = name;
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}
}
