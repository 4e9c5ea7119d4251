/*
 * Robolectric tests that start UBActivity and SyncActivity against seeded resource and category
 * databases and a properties file, then check the about screen through its views. They cover the
 * header texts, the sorted ABT link HTML, a link tap that reaches the toast handler, the five-tap
 * easter egg, the clear-data dialog and the height rules for phone, tablet and landscape.
 */
package com.quanetix.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UBActivityTest {
	/**
	 * These are the same paths the production helpers use, so the activity reads the files seeded
	 * here.
	 */
	String dataDir = UBActivity.getDataDir(RuntimeEnvironment.getApplication());
	File props = new File(UBActivity.getAppDir(RuntimeEnvironment.getApplication()), "ub.properties");

	/**
	 * Seeds two ABT resources out of label order plus one non-ABT row, one category with an abt
	 * and one with NULL, and a customer key. Plain CREATE TABLE fails if the table already exists,
	 * so call this at most once per test.
	 */
	void putData() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dataDir, "resources.db"), null);
		db.execSQL("CREATE TABLE resources(type TEXT, name TEXT, extra TEXT)");
		db.execSQL("INSERT INTO resources VALUES ('ABT', 'r1', '<a l=\"b\">beta</a>'), ('ABT', 'r2', '<a l=\"a\">Alpha</a>'), ('DOC', 'r3', 'Doc')");
		db.close();
		db = SQLiteDatabase.openOrCreateDatabase(new File(dataDir, "categories.db"), null);
		db.execSQL("CREATE TABLE categories(name TEXT, abt TEXT)");
		db.execSQL("INSERT INTO categories VALUES ('c1', '<a l=\"c\">Gamma</a>'), ('c2', NULL)");
		db.close();
		Files.write(props.toPath(), "customerKey=K-42".getBytes());
	}

	UBActivity start() {
		// setup runs create, start and resume, so the views exist and are attached.
		return Robolectric.buildActivity(UBActivity.class).setup().get();
	}

	WebView webView(UBActivity activity) {
		return activity.findViewById(R.id.about_text_abt_resource);
	}

	String text(UBActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the logo the given number of times and returns the easter-egg panel's visibility
	 * afterwards.
	 */
	int tapLogo(UBActivity activity, int times) {
		for (int n = 0; n < times; n++) activity.findViewById(R.id.about_top_logo).performClick();
		return activity.findViewById(R.id.easter_egg_rl).getVisibility();
	}

	int height(UBActivity activity) {
		// Runs pending main-looper work first, so layout has finished before the height is read.
		idleMainLooper();
		return activity.aboutView.getChildAt(0).getHeight();
	}

	@Test
	public void showsAppNameBuildAndCopyright() {
		UBActivity activity = start();
		assertEquals("Reader build 2.8.23 (2823)", text(activity, R.id.about_text_app_name));
		// The year is read at run time, so this expectation holds in any year.
		assertEquals("© 2000-" + Calendar.getInstance().get(Calendar.YEAR) + " Sample Press LLC  All rights reserved.", text(activity, R.id.about_text_copyright));
	}

	@Test
	public void showsAbtLinksSortedByLabelIgnoringCase() throws Exception {
		putData();
		String html = shadowOf(webView(start())).getLastLoadData().data;
		// Alpha, beta, Gamma shows sorting that ignores case, with the category's Gamma merged in,
		// and the l attribute "a" turned into the href "l:a".
		assertTrue(html.matches(".*<font color=\"white\" size=\"4\"><a href=\"l:a\">Alpha</a>.*beta.*Gamma.*"));
	}

	@Test
	public void syncActivitySkipsAbtCollection() throws Exception {
		putData();
		// The seeded data is the same, yet the web view must stay hidden for the subclass.
		assertEquals(View.GONE, webView(Robolectric.buildActivity(SyncActivity.class).setup().get()).getVisibility());
	}

	@Test
	public void linkTapHandsRecordToActivity() throws Exception {
		putData();
		WebView webView = webView(start());
		// Calls the client directly instead of loading a page; true means the app handled the URL
		// itself.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "l:a"));
		// The Record travels through the main-looper handler, so the toast exists only after the
		// looper runs.
		idleMainLooper();
		assertEquals("l:a", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fifthLogoTapOpensEasterEggEachTime() throws Exception {
		putData();
		UBActivity activity = start();
		// Four taps leave the panel hidden, and the fifth shows it, writes superUser=true and
		// lists all three resource rows.
		assertEquals(View.GONE, tapLogo(activity, 4));
		assertEquals(View.VISIBLE, tapLogo(activity, 1));
		assertEquals("key: K-42", text(activity, R.id.customer_key_tv));
		assertEquals("super user activated", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ((ListView) activity.findViewById(R.id.easter_egg_info_lv)).getAdapter().getCount());
		assertTrue(new String(Files.readAllBytes(props.toPath())).contains("superUser=true"));
		activity.findViewById(R.id.easter_egg_close_b).performClick();
		// After closing, the count starts again from zero, so it takes another five taps.
		assertEquals(View.GONE, tapLogo(activity, 4));
		assertEquals(View.VISIBLE, tapLogo(activity, 1));
	}

	@Test
	public void clearDataAsksAndResetsOnYes() throws Exception {
		putData();
		UBActivity activity = start();
		activity.findViewById(R.id.clear_data_b).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains(" Reader "));
		// The negative button only closes the dialog and leaves the activity running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleMainLooper();
		assertFalse(dialog.isShowing() || activity.isFinishing());

		activity.findViewById(R.id.clear_data_b).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleMainLooper();
		// The positive button deletes the data directory and the properties file, sets result code
		// 1 with the reset_app extra, finishes and starts a new activity.
		assertFalse(new File(dataDir).exists() || props.exists());
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("reset_app", shadowOf(activity).getResultIntent().getStringExtra("reset_app"));
		assertTrue(activity.isFinishing());
		// Starting the launched intent shows the reset state: no ABT data and an empty customer
		// key.
		UBActivity restarted = Robolectric.buildActivity(UBActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(View.GONE, webView(restarted).getVisibility());
		tapLogo(restarted, 5);
		assertEquals("key: ", text(restarted, R.id.customer_key_tv));
	}

	@Test
	public void heightFollowsTabModeAndRotation() {
		// Default phone qualifiers give 370.
		assertEquals(370, height(start()));
		// A tablet width on a tall screen gives 500, and landscape then gives 400.
		RuntimeEnvironment.setQualifiers("sw600dp-w600dp-h1000dp");
		ActivityController<UBActivity> controller = Robolectric.buildActivity(UBActivity.class).setup();
		UBActivity activity = controller.get();
		assertEquals(500, height(activity));
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertEquals(400, height(activity));
		// With tabMode forced off on the same landscape screen, updateHeight gives 500, which
		// shows that the static flag, not only the orientation, decides the height.
		UBActivity.tabMode = false;
		activity.aboutView.updateHeight(activity);
		assertEquals(500, height(activity));
	}
}
