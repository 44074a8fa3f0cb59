/*
 * Drives MainActivity under Robolectric: each test builds the activity, waits until the game list
 * is visible with an adapter, then works its rows, page tabs, dialogs, drawer and back button,
 * checking views, toasts and started intents. Expected rows are read with Gson from the page files
 * under stubs/data, so the checks follow those files rather than fixed strings. before calls
 * StandIns.server(true) and StandIns.firebase("{}") so each test starts from the same settings.
 * Tests that change the server or the stub.data property restore both in finally blocks, so later
 * tests are unaffected.
 */
package com.valrinor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.startapp.sdk.ads.banner.Banner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The store page URL that the share text must end with, and that Rate, the store item and the
	 * _PlayStore dialog open.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=com.valrinor";
	/**
	 * Set by start or directly by a test and read by every helper, so a helper may only be called
	 * after the activity is built.
	 */
	MainActivity a;

	@Before
	public void before() throws Exception {
		StandIns.server(true);
		StandIns.firebase("{}");
	}

	MainActivity start() throws Exception {
		// setup runs create, start, postCreate, resume and visible; loaded then waits for the
		// list.
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		return loaded();
	}

	MainActivity loaded() throws Exception {
		ListView l = list();
		// The rows arrive asynchronously, so every check on rows needs this wait for a visible
		// list with an adapter.
		StandIns.until(() -> l.getVisibility() == View.VISIBLE && l.getAdapter() != null);
		return a;
	}

	ListView list() {
		return a.findViewById(R.id.listView);
	}

	View row(int i) {
		ListView l = list();
		// A null convertView makes the adapter inflate a fresh row on each call, so rows never
		// share views; the rows test later passes a used view to check reuse.
		return l.getAdapter().getView(i, null, l);
	}

	// texts of the list rows, and "Name - [ Region ]" of a page file's rows
	List<String> shown() {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < list().getCount(); i++) r.add(((TextView) row(i).findViewById(R.id.textview1)).getText().toString());
		return r;
	}

	static List<String> page(int n) throws Exception {
		List<String> r = new ArrayList<>();
		// Reads the page file relative to the working directory; an entry with Name "N" and Region
		// "R" gives "N - [ R ]", the row text format.
		for (Map<?, ?> m : new Gson().fromJson(Files.readString(new File("stubs/data/PAGE" + n + "_FILE_ID").toPath()), Map[].class)) r.add(m.get("Name") + " - [ " + m.get("Region") + " ]");
		return r;
	}

	AlertDialog dialog() {
		// getLatestDialog still returns a dialog after it has been dismissed, which is why title
		// also checks isShowing.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	String title() {
		AlertDialog d = dialog();
		// Returns null when no dialog has been shown or the latest one is closed, so waiting for a
		// non-null title waits for a dialog to be open.
		return d != null && d.isShowing() ? shadowOf(d).getTitle().toString() : null;
	}

	void click(int button) {
		dialog().getButton(button).performClick();
		// Idling runs the tasks the button's handler posted, such as starting an activity or
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// runs the drawer's slide: it advances as the window is drawn
	DrawerLayout settle() {
		View w = a.getWindow().getDecorView();
		// The bitmap takes the decor view's size, so the window must already be laid out, as it is
		// after setup; a zero-size bitmap cannot be created.
		Canvas c = new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888));
		// Thirty steps of 50 ms advance the clock 1.5 seconds, drawing after each step so the
		// slide moves forward.
		for (int k = 0; k < 30; k++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			w.draw(c);
		}
		return a.findViewById(R.id._drawer);
	}

	Intent started() {
		// getNextStartedActivity removes the intent it returns, so each call gives the next one
		// and null once none remain; the tests rely on this to assert that nothing more was
		// started.
		return shadowOf(a).getNextStartedActivity();
	}

	void assertView(String url) {
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(url, i.getDataString());
	}

	// Start: page 1 rows shown, loading hidden, and the second probe's instance-ID lookup completes
	@Test
	public void startShowsPage1() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
		a = c.get();
		// The listener field is read and replaced by reflection before start, so the wrapper
		// records when the activity's own listener has run; renaming the field breaks this test.
		Field f = MainActivity.class.getDeclaredField("instanceId_onCompleteListener");
		f.setAccessible(true);
		OnCompleteListener app = (OnCompleteListener) f.get(a);
		boolean[] done = {false};
		f.set(a, (OnCompleteListener) t -> { app.onComplete(t); done[0] = true; });
		c.start().postCreate(null).resume().visible();
		loaded();
		StandIns.until(() -> done[0]);
		// Calls the saved listener again with a failed task; the test only needs this call not to
		// throw.
		app.onComplete(Tasks.forException(new Exception("no service"))); // a failed lookup is no crash
		assertEquals(page(1), shown());
		assertEquals(View.GONE, a.findViewById(R.id.Loading).getVisibility());
	}

	// Page tabs: highlight, loading at once, then the page's rows; tab bar only at the list's end
	@Test
	public void pageTabs() throws Exception {
		start();
		ListView l = list();
		View pages = a.findViewById(R.id.pages);
		assertEquals(View.GONE, pages.getVisibility());
		// Selecting the last row scrolls to the end of the list, which is where the tab bar must
		// appear.
		l.setSelection(l.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, pages.getVisibility());
		int[] tabs = {R.id.p1, R.id.p2, R.id.p3, R.id.p4};
		// The order 2, 3, 4, 1 ends on page 1, so coming back to the first page after the others
		// is covered too.
		for (int n : new int[] {2, 3, 4, 1}) {
			a.findViewById(tabs[n - 1]).performClick();
			// Only the clicked tab is red and the others are dark; for example, clicking p3 (n =
			// 3) expects index 2 red and indexes 0, 1 and 3 dark.
			for (int t = 0; t < 4; t++) assertEquals(t == n - 1 ? 0xfff44336 : 0xff263238, ((ColorDrawable) a.findViewById(tabs[t]).getBackground()).getColor());
			// Checked straight after the click with no idling, so the list must hide and the
			// loading view show synchronously.
			assertEquals(View.GONE, l.getVisibility());
			assertEquals(View.VISIBLE, a.findViewById(R.id.Loading).getVisibility());
			loaded();
			assertEquals(page(n), shown());
		}
	}

	// Probe or page download failure: the error dialog, Retry loads the current page once the server answers
	@Test
	public void probeFailureRetry() throws Exception {
		StandIns.server(false);
		// Saved so the finally block can restore the page files for later tests.
		String data = System.getProperty("stub.data");
		try {
			a = Robolectric.buildActivity(MainActivity.class).setup().get();
			StandIns.until(() -> "Connection Error\u00a1!\u00a1".equals(title()));
			StandIns.server(true);
			// An empty temporary directory leaves every page file missing while the server
			// answers, so the second error comes from the page download and not from the probe.
			System.setProperty("stub.data", Files.createTempDirectory("none").toString()); // probe answers, page file missing
			click(AlertDialog.BUTTON_POSITIVE);
			StandIns.until(() -> "Connection Error\u00a1!\u00a1".equals(title()));
			System.setProperty("stub.data", data);
			click(AlertDialog.BUTTON_POSITIVE);
			loaded();
			assertEquals(page(1), shown());
			// A failure after a tab click must make Retry load that tab's page, here 3, and not
			// page 1.
			StandIns.server(false);
			a.findViewById(R.id.p3).performClick();
			StandIns.until(() -> "Connection Error\u00a1!\u00a1".equals(title()));
			StandIns.server(true);
			click(AlertDialog.BUTTON_POSITIVE);
			loaded();
			assertEquals(page(3), shown());
		} finally {
			System.setProperty("stub.data", data);
			StandIns.server(true);
		}
	}

	// Rows: name/region or "Error", cover or splash, ads on rows 5 and 10, click opens details or toasts "Error"
	@Test
	public void rows() throws Exception {
		File dir = Files.createTempDirectory("pages").toFile();
		String full = "{\"Cover\":\"c\",\"Name\":\"N\",\"Region\":\"R\",\"Release\":\"2001\",\"Category\":\"G\",\"Scr1\":\"1\",\"Scr2\":\"2\",\"Scr3\":\"3\",\"Scr4\":\"\",\"Scr5\":\"5\",\"Link\":\"L\"}";
		// The first row has all eleven fields, the second lacks most of them and the third has no
		// Name, so clicking either of the last two shows the "Error" toast.
		StringBuilder rows = new StringBuilder("[" + full + ",{\"Cover\":\"c\",\"Name\":\"M\",\"Region\":\"R\",\"Scr1\":\"1\"},{\"Cover\":\"c\",\"Region\":\"R\"}");
		// Adds rows 3 to 10, with only Name and Region and no Cover, so the list reaches index 10,
		// the second ad row.
		for (int i = 3; i < 11; i++) rows.append(",{\"Name\":\"n\",\"Region\":\"r\"}");
		StandIns.write(new File(dir, "PAGE1_FILE_ID"), rows + "]");
		String old = System.getProperty("stub.data");
		System.setProperty("stub.data", dir.getPath());
		try {
			start();
		} finally {
			// old is null when the property was unset, and System.setProperty rejects a null
			// value, hence clearProperty.
			if (old == null) System.clearProperty("stub.data"); else System.setProperty("stub.data", old);
		}
		assertEquals("N - [ R ]", shown().get(0));
		assertEquals("Error", shown().get(2));
		row(0).findViewById(R.id.cardview1).performClick();
		Intent i = started();
		assertEquals(DetailsActivity.class.getName(), i.getComponent().getClassName());
		String[][] extras = {{"Cover", "c"}, {"Game Name", "N"}, {"Region", "R"}, {"Game Release", "2001"}, {"Genre", "G"}, {"Scr1", "1"}, {"Scr2", "2"}, {"Scr3", "3"}, {"Scr4", ""}, {"Scr5", "5"}, {"Link", "L"}};
		for (String[] e : extras) assertEquals(e[1], i.getStringExtra(e[0]));
		for (int r : new int[] {1, 2}) {
			ShadowToast.reset();
			row(r).findViewById(R.id.cardview1).performClick();
			assertEquals("Error", ShadowToast.getTextOfLatestToast());
			assertNull(started());
		}
		ImageView cover = row(3).findViewById(R.id.imageview1);
		// Row 3 has no Cover, so its image must fall back to the splash drawable.
		assertEquals(R.drawable.splash, shadowOf(cover.getDrawable()).getCreatedFromResId());
		for (int r : new int[] {0, 4, 5, 10}) {
			View v = row(r);
			// Rows 5 and 10 carry ads; rows 0 and 4 are checked to have none.
			boolean ad = r == 5 || r == 10;
			assertEquals(ad ? View.VISIBLE : View.GONE, v.findViewById(R.id.Ads).getVisibility());
			ViewGroup l = v.findViewById(R.id.linear1);
			assertEquals(ad, l.getChildCount() == 1 && l.getChildAt(0) instanceof Banner);
		}
		View reused = row(5);
		// Binding row 10 into the view already used for row 5 must still leave one banner, so a
		// reused row never gains a second ad.
		list().getAdapter().getView(10, reused, list());
		assertEquals(1, ((ViewGroup) reused.findViewById(R.id.linear1)).getChildCount());
	}

	static String update(String v) {
		// Builds database JSON with one child "v" under "Update", whose "Update" field is the
		// given value; the other fields supply the prompt's title, message, button text and URL.
		return "{\"Update\":{\"v\":{\"Update\":\"" + v + "\",\"UpdateVersion\":\"Version 9\",\"info\":\"News\",\"btn\":\"Get\",\"url\":\"https://u.example/\"}}}";
	}

	void assertPrompt() {
		AlertDialog d = dialog();
		assertEquals("Version 9", title());
		assertEquals("News", shadowOf(d).getMessage().toString());
		// Not cancelable, so the back button cannot dismiss the prompt.
		assertFalse(shadowOf(d).isCancelable());
		assertEquals("Get", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	// Update "9.0" at start: the prompt, whose button opens the url and closes the app
	@Test
	public void updatePromptOnAdd() throws Exception {
		// The update is written before the activity starts, so this prompt comes from the child
		// being present at the first load.
		StandIns.firebase(update("9.0"));
		start();
		assertPrompt();
		click(AlertDialog.BUTTON_POSITIVE);
		assertView("https://u.example/");
		assertTrue(a.isFinishing());
	}

	// Another value shows nothing; a change to "9.0" and the child's removal show the prompt
	@Test
	public void updatePromptOnChangeAndRemoval() throws Exception {
		File fb = StandIns.firebase(update("8.0"));
		start();
		assertNull(dialog());
		// Rewriting the file changes the child from "8.0" to "9.0" while the activity runs; the
		// wait then lasts until the prompt opens.
		StandIns.write(fb, update("9.0"));
		StandIns.until(() -> title() != null);
		assertPrompt();
		// Dismissed so that the next wait needs a new prompt and cannot pass on this one.
		dialog().dismiss();
		// An empty "Update" removes child "v", and the test expects the removal to show the prompt
		// as well.
		StandIns.write(fb, "{\"Update\":{}}");
		StandIns.until(() -> title() != null);
		assertPrompt();
	}

	// Drawer: hamburger opens it; How to, About, Share, Rate, store item, Exit (No stays, Yes closes)
	@Test
	public void drawer() throws Exception {
		start();
		Toolbar t = a.findViewById(R.id._toolbar);
		// Clicks every ImageButton directly inside the toolbar, which includes the navigation
		// button that opens the drawer.
		for (int c = 0; c < t.getChildCount(); c++) if (t.getChildAt(c) instanceof ImageButton) t.getChildAt(c).performClick();
		assertTrue(settle().isDrawerOpen(GravityCompat.START));
		View nav = a.findViewById(R.id._nav_view);
		nav.findViewById(R.id.linear01).performClick();
		assertEquals("\"How to download and play games ?\"", title());
		nav.findViewById(R.id.linear02).performClick();
		assertEquals("\"About\"", title());
		nav.findViewById(R.id.linear03).performClick();
		Intent i = started();
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		// Share wraps an ACTION_SEND intent in a chooser, so the send intent is read from
		// EXTRA_INTENT.
		Intent s = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, s.getAction());
		String text = s.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("Hi There, I'm really enjoying PSP games") && text.endsWith(STORE));
		// Both Rate (linear04) and the store item (linear06) must open the store page.
		for (int id : new int[] {R.id.linear04, R.id.linear06}) {
			nav.findViewById(id).performClick();
			assertView(STORE);
		}
		nav.findViewById(R.id.linear05).performClick();
		assertEquals("Exit App?", title());
		// No must keep the activity open; the Exit item is then clicked again, because the dialog
		// closed.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		nav.findViewById(R.id.linear05).performClick();
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	// Back: closes an open drawer, else the Exit dialog: Minimize goes home, No stays, Yes closes
	@Test
	public void back() throws Exception {
		start();
		((DrawerLayout) a.findViewById(R.id._drawer)).openDrawer(GravityCompat.START);
		assertTrue(settle().isDrawerOpen(GravityCompat.START));
		// The first back only closes the open drawer and shows no dialog; the next back asks to
		// exit.
		a.onBackPressed();
		assertFalse(settle().isDrawerOpen(GravityCompat.START));
		assertNull(dialog());
		a.onBackPressed();
		assertEquals("Exit App?", title());
		// Neutral is Minimize, which must start the home screen; a new back press is then needed,
		// because the dialog has closed.
		click(AlertDialog.BUTTON_NEUTRAL);
		Intent i = started();
		assertEquals(Intent.ACTION_MAIN, i.getAction());
		assertTrue(i.hasCategory(Intent.CATEGORY_HOME));
		a.onBackPressed();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		a.onBackPressed();
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	// _PlayStore: without the store installer the blocking dialog, whose buttons close the app
	@Test
	public void playStore() throws Exception {
		start()._PlayStore();
		assertEquals("Please Download This App from Playstore To Access It", title());
		assertFalse(shadowOf(dialog()).isCancelable());
		click(AlertDialog.BUTTON_POSITIVE);
		assertView(STORE);
		assertTrue(a.isFinishing());
		// A new activity is built because the first one has finished; its negative button must
		// finish it too.
		start()._PlayStore();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
		AlertDialog last = dialog();
		// Once the installer is the Play Store package, _PlayStore must show no new dialog, which
		// the same latest dialog proves.
		a.getPackageManager().setInstallerPackageName("com.valrinor", "com.android.vending");
		a._PlayStore();
		assertSame(last, dialog());
	}

	// _ActionBar, _Ripple and the helpers
	@Test
	public void publicCalls() throws Exception {
		start()._ActionBar();
		View bar = a.findViewById(R.id.action_bar);
		// _ActionBar must place the custom bar inside the toolbar.
		assertSame(a.findViewById(R.id._toolbar), bar.getParent());
		bar.findViewById(R.id.imageview1).performClick();
		// Tapping the bar's imageview1 must show the search field and hide textview21.
		assertEquals(View.VISIBLE, a.findViewById(R.id.search).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.textview21).getVisibility());
		View v = new View(a);
		a._Ripple(v);
		assertTrue(v.isClickable() && v.getBackground() instanceof RippleDrawable);
		a.showMessage("m");
		assertEquals("m", ShadowToast.getTextOfLatestToast());
		// With both bounds 4, the only allowed result is 4, so the check does not depend on the
		// random value.
		assertEquals(4, a.getRandom(4, 4));
		// getDip scales by display density; for example, at density 1.5 an input of 10 gives 15.
		assertEquals(10 * a.getResources().getDisplayMetrics().density, a.getDip(10), 0.001);
	}
}
