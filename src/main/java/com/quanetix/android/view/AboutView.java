package com.quanetix.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetix.android.R;
import com.quanetix.android.SyncActivity;
import com.quanetix.android.UBActivity;
import com.quanetix.android.category.CategoriesDB;
import com.quanetix.android.record.Record;
import com.quanetix.android.resource.ResourceDB;
import com.quanetix.android.resource.ResourceRec;
import com.quanetix.android.utility.PropsLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AboutView extends RelativeLayout {
	/**
	 * Kept as a field so updateHeight can change the height of the same params object handed to
	 * addView.
	 */
	RelativeLayout.LayoutParams layoutParams;
	/**
	 * Counts logo taps from 0 to 4; the fifth tap resets it to 0.
	 */
	int easterEggClicks;

	/**
	 * Sets up no content and leaves layoutParams null, so updateHeight must only be called on
	 * views built by the two-argument constructor.
	 */
	public AboutView(Context context) {
		super(context);
	}

	public AboutView(final UBActivity activity, final Handler aboutRecClickHandler) {
		super(activity);
		easterEggClicks = 0;
		// Inflated with a null parent, so its size comes only from the layoutParams given to
		// addView below.
		RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.about_view_rl, null);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getPreferredHeight(activity));
		addView(layout, layoutParams);
		// findViewById searches the child added just above, so these lookups must come after
		// addView.
		TextView textView = findViewById(R.id.about_text_app_name);
		textView.setText(activity.getString(R.string.app_name) + " " + activity.getString(R.string.build) + " " + UBActivity.getBuildString(activity));
		textView = findViewById(R.id.about_text_copyright);
		textView.setText("© 2000-" + UBActivity.getCurrentYear() + " Sample Press LLC  " + activity.getString(R.string.allrightsreserved));
		String abtInfoLinks = "";
		boolean doAbTCollection = !(activity instanceof SyncActivity); // skipped in SyncActivity
		ArrayList<String> abtInfoList = new ArrayList<String>();

		if (doAbTCollection) {
			ArrayList<ResourceRec> resAboutList = new ArrayList<ResourceRec>();
			ResourceDB.getResourceDB(activity).getResourcesByType(activity, "ABT", resAboutList, false);
			// Each ABT resource's extra string is used as an HTML fragment, the same form that
			// collectAbts appends.
			for (ResourceRec rr : resAboutList) abtInfoList.add(rr.getExtra());
			CategoriesDB.getCategoriesDB(activity).collectAbts(activity, abtInfoList);

			// Sorts by the text between the first '>' and the last '<', ignoring case. For
			// example, an entry like <a l="x">Beta</a> sorts as "Beta". Each entry must have a '>'
			// before a later '<', or substring throws.
			Collections.sort(abtInfoList, new Comparator<String>() {
				@Override
				public int compare(String entry, String entry2) {
					String a = entry.substring(entry.indexOf(">") + 1, entry.lastIndexOf("<"));
					String b = entry2.substring(entry2.indexOf(">") + 1, entry2.lastIndexOf("<"));
					return a.compareToIgnoreCase(b);
				}
			});
		}

		// An empty list leaves abtInfoLinks empty, which hides the WebView below.
		for (int n = 0; n < abtInfoList.size(); n++) {
			abtInfoLinks += "<font color=\"white\" size=\"4\">" + abtInfoList.get(n) + "</font><br>";
		}

		WebView webView = layout.findViewById(R.id.about_text_abt_resource);
		if (abtInfoLinks.length() > 0) {
			webView.setVisibility(View.VISIBLE);
			class AboutWvc extends WebViewClient {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Message msg = new Message();
					// The tapped URL becomes a Record stamped with the current time. Returning
					// true keeps the WebView from loading the URL itself.
					msg.obj = Record.createRecord(activity, url, null, null, System.currentTimeMillis());
					aboutRecClickHandler.sendMessage(msg);
					return true;
				}
			}
			webView.setWebViewClient(new AboutWvc());
			webView.setBackgroundColor(Color.TRANSPARENT);
			// Each `<a l="` prefix is turned into an href with an "l:" scheme, so the fragments
			// render as links whose taps reach shouldOverrideUrlLoading.
			String html = "<head><meta http-equiv=\"Content-type\" content=\"text/html; charset=utf-8\"/><body link=\"white\">" + abtInfoLinks.replace("<a l=\"", "<a href=\"l:") + "</body>";
			webView.loadData(html, "text/html", "utf-8");
		}
		else {
			webView.setVisibility(View.GONE);
		}

		// easter egg code start
		ImageView logo = findViewById(R.id.about_top_logo);
		logo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first four taps only increment the counter. On the fifth tap (value 4) the
				// branch below runs and resets it, so every fifth tap reopens the panel.
				if (easterEggClicks == 0) easterEggClicks++;
				else if (easterEggClicks == 1) easterEggClicks++;
				else if (easterEggClicks == 2) easterEggClicks++;
				else if (easterEggClicks == 3) easterEggClicks++;
				else if (easterEggClicks == 4) {
					easterEggClicks = 0;
					final RelativeLayout eeRL = findViewById(R.id.easter_egg_rl);
					eeRL.setVisibility(View.VISIBLE);
					PropsLoader properties = PropsLoader.getProperties(activity);
					TextView customerKeyTV = eeRL.findViewById(R.id.customer_key_tv);
					customerKeyTV.setText("key: " + properties.getCustomerKey());
					// The super-user property is saved before the menu is invalidated, so the
					// rebuilt menu can read the new value.
					properties.setSuperUser("true", activity);
					activity.invalidateOptionsMenu(); // forces the options menu to be redrawn
					ListView listView = eeRL.findViewById(R.id.easter_egg_info_lv);
					listView.setAdapter(ResourceDB.getResourceDB(activity).getResourcesListModel(activity));
					Button closeB = eeRL.findViewById(R.id.easter_egg_close_b);
					closeB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							eeRL.setVisibility(View.GONE);
						}
					});

					Toast.makeText(activity, R.string.ub_super_user_activated, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// easter egg code end
		// clear data code start
		Button clearDataButton = layout.findViewById(R.id.clear_data_b);
		clearDataButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view's context supplies the directory paths, while the dialog itself is
				// built on the activity.
				final Context context = v.getContext();
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(activity.getString(R.string.clear_all_data_msg_1) + " " + activity.getString(R.string.app_name) + " "
					+ activity.getString(R.string.clear_all_data_msg_2));
				builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Deletes the data directory, then the app directory. It then finishes
						// with result code 1 plus a reset_app extra and starts this package's
						// launch intent.
						UBActivity.deleteDir(new File(UBActivity.getDataDir(context)));
						UBActivity.deleteDir(new File(UBActivity.getAppDir(context)));
						Intent resultIntent = new Intent();
						resultIntent.putExtra(UBActivity.IntentExtraField.reset_app.name(), UBActivity.IntentExtraField.reset_app.name());
						activity.setResult(1, resultIntent);
						activity.finish();
						Intent i = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
						activity.startActivity(i);
					}
				});
				builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// clear data code end
	}

	public void updateHeight(UBActivity activity) {
		layoutParams.height = getPreferredHeight(activity);
		requestLayout();
	}

	/**
	 * In non-tab mode the height is the screen height minus 100 px. In tab mode, landscape uses
	 * two thirds of the height with a floor of 300, and portrait uses half. For a 1200 px tall
	 * screen this gives 1100, 800 or 600. At a height of 400 in landscape, 266 is raised to 300.
	 */
	private int getPreferredHeight(UBActivity activity) {
		DisplayMetrics dm = UBActivity.getDisplayMetrics(activity);
		if (!UBActivity.getTabMode()) return dm.heightPixels - 100;
		if (UBActivity.isLandscape(activity)) return Math.max(300, (int) (dm.heightPixels / 1.5f));
		else return dm.heightPixels / 2;
	}
}
