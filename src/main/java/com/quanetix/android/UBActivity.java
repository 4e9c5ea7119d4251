/*
 * Shows an AboutView as the whole screen and offers static helpers used elsewhere: private data
 * and app directories, build string, current year, display metrics, tab mode and orientation.
 * onCreate sets the shared static tab-mode flag before it builds the view, and a configuration
 * change asks the view to work out its height again. The view hands Records to a main-thread
 * handler, which shows each Record's link as a short toast.
 */
package com.quanetix.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.quanetix.android.record.Record;
import com.quanetix.android.view.AboutView;

import java.io.File;
import java.util.Calendar;

public class UBActivity extends Activity {
	public enum IntentExtraField { reset_app }

	/**
	 * Static, so it holds the value from the most recently created activity, and all instances
	 * share it.
	 */
	static boolean tabMode;
	AboutView aboutView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 600dp smallest width is the common Android tablet threshold: a sw600dp screen gives
		// true, and a phone gives false.
		tabMode = getResources().getConfiguration().smallestScreenWidthDp >= 600;
		aboutView = new AboutView(this, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// msg.obj must be a Record, or the cast throws ClassCastException.
				Toast.makeText(UBActivity.this, ((Record) msg.obj).getLink(), Toast.LENGTH_SHORT).show();
			}
		});
		setContentView(aboutView);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		aboutView.updateHeight(this);
	}

	public static String getBuildString(Context context) {
		return BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")";
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		// Children go first because File.delete fails on a non-empty directory; listFiles returns
		// null for a plain file, which ends the recursion.
		if (files != null) for (File file : files) deleteDir(file);
		dir.delete();
	}

	public static String getDataDir(Context context) {
		// getDir creates the directory if it is missing, so callers always get a path that exists.
		return context.getDir("data", Context.MODE_PRIVATE).getPath();
	}

	public static String getAppDir(Context context) {
		return context.getDir("app", Context.MODE_PRIVATE).getPath();
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		return activity.getResources().getDisplayMetrics();
	}

	public static boolean getTabMode() {
		return tabMode;
	}

	public static boolean isLandscape(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
