/*
 * Loads ub.properties from the app directory into memory on each getProperties call and keeps the
 * file so that later writes go back to it. A file that is missing or unreadable leaves the
 * properties empty, so getCustomerKey then returns an empty string.
 */
package com.quanetix.android.utility;

import android.content.Context;

import com.quanetix.android.UBActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropsLoader {
	Properties props = new Properties();
	File file;

	public static PropsLoader getProperties(Context context) {
		PropsLoader loader = new PropsLoader();
		loader.file = new File(UBActivity.getAppDir(context), "ub.properties");
		try (FileInputStream in = new FileInputStream(loader.file)) {
			loader.props.load(in);
		} catch (IOException e) {
			// no properties file yet
		}
		return loader;
	}

	public String getCustomerKey() {
		return props.getProperty("customerKey", "");
	}

	public void setSuperUser(String superUser, Context context) {
		props.setProperty("superUser", superUser);
		// Rewrites the whole file with every property loaded so far; an I/O failure reaches the
		// caller as an unchecked exception.
		try (FileOutputStream out = new FileOutputStream(file)) {
			props.store(out, null);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
