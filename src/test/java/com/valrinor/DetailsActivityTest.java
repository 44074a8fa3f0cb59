package com.valrinor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.sdk.ads.banner.Mrec;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** DetailsActivity: jobs 10 (shows the extras), 11 (download behind the rewarded ad), 12 (back). */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
	
	/**
	 * SHOT fills every image extra. LINK is the download link that the completed ad must open.
	 */
	static final String SHOT = "https://drive.google.com/uc?export=download&id=SHOT_FILE_ID", LINK = "https://example.com/download/patapon.zip";
	/**
	 * The counter after each of seven back presses: "1" to "6", then null once the seventh has
	 * shown the interstitial.
	 */
	static final String[] SEQ = {"1", "2", "3", "4", "5", "6", null};
	
	/** The extras MainActivity's row click puts; Scr4 empty. */
	static ActivityController<DetailsActivity> build(String _link) {
		Intent _i = new Intent().setClass(RuntimeEnvironment.getApplication(), DetailsActivity.class);
		String[] _k = {"Cover", "Game Name", "Region", "Game Release", "Genre", "Scr1", "Scr2", "Scr3", "Scr4", "Scr5", "Link"};
		// Values match the keys by index; Scr4 is "" so its card is hidden.
		String[] _v = {SHOT, "Patapon", "USA", "2008", "Rhythm", SHOT, SHOT, SHOT, "", SHOT, _link};
		for (int _n = 0; _n < _k.length; _n++) _i.putExtra(_k[_n], _v[_n]);
		return Robolectric.buildActivity(DetailsActivity.class, _i);
	}
	
	static String text(DetailsActivity _a, int _id) { return ((TextView) _a.findViewById(_id)).getText().toString(); }
	/**
	 * The button's background is a ripple whose first layer is the coloured GradientDrawable; this
	 * reads that fill.
	 */
	static int color(View _v) { return ((GradientDrawable) ((RippleDrawable) _v.getBackground()).getDrawable(0)).getColor().getDefaultColor(); }
	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
	/**
	 * The back counter is kept in preferences "adview" under the key "adview". Null means it was
	 * never stepped or has been cleared.
	 */
	static String counter() { return RuntimeEnvironment.getApplication().getSharedPreferences("adview", 0).getString("adview", null); }
	static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }
	
	/** Taps the button and View Ad, running tasks only until View Ad's listener has run: the ad is pending. */
	static void pend(View _button) {
		_button.performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs at most nine single tasks and stops as soon as the button is disabled, so the ad's
		// completion stays queued. The assert fails if nine tasks never disable it.
		for (int _n = 0; _n < 9 && _button.isEnabled(); _n++) shadowOf(Looper.getMainLooper()).runOneTask();
		assertFalse(_button.isEnabled());
	}
	
	@Test // job 10: the extras, cover, screenshot cards, MREC; the button before and after ads init
	public void showsExtras() {
		ActivityController<DetailsActivity> _c = build(LINK).create();
		DetailsActivity _a = _c.get();
		TextView _name = _a.findViewById(R.id.GameName), _state = _a.findViewById(R.id.textview4);
		assertEquals("Patapon", _name.getText().toString());
		assertTrue(_name.isAllCaps());
		assertEquals("USA 2008 Rhythm", text(_a, R.id.region) + " " + text(_a, R.id.release) + " " + text(_a, R.id.category));
		// The expected text keeps the double space before "Released".
		assertEquals("Patapon is a Rhythm game  Released on 2008 for Playstation Portable.", text(_a, R.id.details));
		assertTrue(((ViewGroup) _a.findViewById(R.id.linear2)).findViewById(R.id.imageview2) instanceof ImageView);
		int[] _cards = {R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5};
		// Index 3 is s4, the Scr4 card, hidden because Scr4 is empty.
		for (int _n = 0; _n < 5; _n++) assertEquals(_n == 3 ? View.GONE : View.VISIBLE, _a.findViewById(_cards[_n]).getVisibility());
		assertTrue(((ViewGroup) _a.findViewById(R.id.banner)).getChildAt(0) instanceof Mrec);
		View _button = _a.findViewById(R.id.linear25);
		assertEquals("Checking Download Link", _state.getText().toString());
		assertEquals(0xFF263238, color(_button));
		_c.start().postCreate(null).resume().visible(); // idles: the ads stand-in's initialize completes
		assertEquals("Ready to Download", _state.getText().toString());
		assertTrue(_state.isEnabled());
		assertEquals(0xFFFF1744, color(_button));
	}
	
	@Test // job 10: an empty Link gives a grey, disabled "Link Not Found"
	public void emptyLink() {
		DetailsActivity _a = build("").setup().get();
		assertEquals("Link Not Found", text(_a, R.id.textview4));
		assertFalse(_a.findViewById(R.id.textview4).isEnabled());
		assertFalse(_a.findViewById(R.id.linear25).isEnabled());
		assertEquals(0xFF263238, color(_a.findViewById(R.id.linear25)));
	}
	
	@Test // job 11: Cancel does nothing; View Ad disables the button, the completed ad opens the Link, a failed load enables it
	public void download() throws Exception {
		DetailsActivity _a = build(LINK).setup().get();
		View _button = _a.findViewById(R.id.linear25);
		_button.performClick();
		assertEquals("Watch Ad To Download", shadowOf(dialog()).getTitle().toString());
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(_a).getNextStartedActivity());
		assertTrue(_button.isEnabled());
		pend(_button);
		assertEquals("Ad Loading", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(_a).getNextStartedActivity());
		idle();
		Intent _tab = shadowOf(_a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, _tab.getAction());
		assertEquals(Uri.parse(LINK), _tab.getData());
		assertTrue(_button.isEnabled());
		pend(_button);
		// The private load listener is read by reflection so the test can report a failed load
		// directly.
		Field _load = DetailsActivity.class.getDeclaredField("loadListener");
		_load.setAccessible(true);
		((IUnityAdsLoadListener) _load.get(_a)).onUnityAdsFailedToLoad("Rewarded_Android", UnityAds.UnityAdsLoadError.NO_FILL, "No fill");
		assertTrue(_button.isEnabled()); // a failed load leaves nothing pending: back finishes at once
		_a.onBackPressed();
		assertTrue(_a.isFinishing());
	}
	
	@Test // job 12: with no ad pending, back finishes and steps the counter; the seventh shows the interstitial
	public void backCounts() {
		for (String _s : SEQ) {
			DetailsActivity _a = build(LINK).setup().get();
			_a.onBackPressed();
			assertTrue(_a.isFinishing());
			assertEquals(_s, counter());
			// A dialog exists only after the seventh press, the one whose counter is null.
			assertEquals(_s == null, dialog() != null);
		}
		assertEquals("Ad", shadowOf(dialog()).getMessage().toString());
	}
	
	@Test // job 12: with an ad pending, back asks; Stay keeps the screen (the ad still opens the link), Leave counts and finishes
	public void backWithAdPending() {
		DetailsActivity _a = build(LINK).setup().get();
		pend(_a.findViewById(R.id.linear25));
		_a.onBackPressed();
		assertEquals("Ad Loading..", shadowOf(dialog()).getTitle().toString());
		// The negative button is Stay.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(_a.isFinishing());
		assertNull(counter());
		// The pending ad still completes and opens the link.
		assertNotNull(shadowOf(_a).getNextStartedActivity());
		for (String _s : SEQ) {
			_a = build(LINK).setup().get();
			pend(_a.findViewById(R.id.linear25));
			_a.onBackPressed();
			// The positive button is Leave.
			dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle(); // runs Leave before the pending ad's completion, which then opens nothing
			assertTrue(_a.isFinishing());
			assertEquals(_s, counter());
			assertNull(shadowOf(_a).getNextStartedActivity());
		}
		assertEquals("Ad", shadowOf(dialog()).getMessage().toString());
	}
}
