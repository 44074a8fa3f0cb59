/*
 * Tests the online game list and its details, gameplay and download screens. Test data come from
 * game(n), where every field is its key followed by n, so each row or extra shows which game it
 * came from: game(2) has name "name2" and tag "tag2". Data go in through StandIns.firebase and
 * later StandIns.write on the returned file. Checks that depend on asynchronous updates wait with
 * StandIns.until. Tests that turn the server off turn it back on in finally, so later tests are
 * unaffected.
 */
package com.valrinor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.startapp.sdk.ads.banner.Banner;

import java.io.File;
import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class OnlineGamesActivityTest {
	/**
	 * The nine extras passed between the screens; details copies all of them.
	 */
	static final String[] KEYS = {"banner", "name", "size", "description", "link", "gameplay", "tag", "texture", "savedata"};

	@Before
	public void server() throws Exception {
		// Each test starts with the server answering.
		StandIns.server(true);
	}

	static Map<String, Object> game(int n) {
		// A TreeMap keeps the keys sorted, so Gson writes the same JSON for the same data each
		// time.
		Map<String, Object> g = new TreeMap<>();
		for (String k : KEYS) g.put(k, k + n);
		return g;
	}

	static String json(Map<String, Object> games) {
		// Puts the games under one top-level "games" key, for example {"games":{"g1":{...}}}.
		return new Gson().toJson(Collections.singletonMap("games", games));
	}

	static Map<String, Object> games(int... ns) {
		Map<String, Object> m = new TreeMap<>();
		// Keys are "g" plus n, so games(1, 2, 3) holds g1, g2 and g3.
		for (int n : ns) m.put("g" + n, game(n));
		return m;
	}

	// "name description tag" of each row, top first
	static String rows(ListView l) {
		StringBuilder s = new StringBuilder();
		// The adapter is checked on every pass, so the result is empty while no adapter is set yet
		// and a wait can poll before loading ends.
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
			View r = l.getAdapter().getView(i, null, l);
			// The third text is read from R.id.size but must hold the tag, as rowsOf shows; game 3
			// gives "name3 description3 tag3 |".
			for (int id : new int[] {R.id.textview1, R.id.description, R.id.size}) s.append(((TextView) r.findViewById(id)).getText()).append(' ');
			s.append('|');
		}
		return s.toString();
	}

	static String rowsOf(int... ns) {
		StringBuilder s = new StringBuilder();
		for (int n : ns) s.append("name" + n + " description" + n + " tag" + n + " |");
		return s.toString();
	}

	static Intent details(Map<String, Object> g) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OnlineDetailsActivity.class);
		// Each value is cast to String, so a key missing from the map gives a null extra.
		for (String k : KEYS) i.putExtra(k, (String) g.get(k));
		return i;
	}

	@Test // job 13: newest first, saved, refreshed on add/change/remove, saved list shown at next start
	public void listShowsGamesNewestFirstSavesAndRefreshes() throws Exception {
		Map<String, Object> g = games(1, 2, 3);
		File f = StandIns.firebase(json(g));
		OnlineGamesActivity a = Robolectric.buildActivity(OnlineGamesActivity.class).setup().get();
		ListView l = a.findViewById(R.id.listview1);
		// Newest first: games added in the order g1, g2, g3 must show as 3, 2, 1.
		StandIns.until(() -> rows(l).equals(rowsOf(3, 2, 1)));
		String saved = a.getSharedPreferences("sp", 0).getString("firebasesaveddata", "");
		// The list saved in preferences "sp" under "firebasesaveddata" must hold the games in the
		// order shown, compared as parsed maps.
		assertEquals(Arrays.asList(game(3), game(2), game(1)), new Gson().fromJson(saved, List.class));
		g.put("g4", game(4));
		StandIns.write(f, json(g));
		StandIns.until(() -> rows(l).equals(rowsOf(4, 3, 2, 1)));
		((Map<String, Object>) g.get("g2")).put("name", "name5");
		StandIns.write(f, json(g));
		// g2 is renamed to "name5" but keeps its place, so only the start of the rows up to that
		// changed row is checked.
		StandIns.until(() -> rows(l).startsWith(rowsOf(4, 3) + "name5 description2"));
		g.remove("g1");
		g.remove("g3");
		StandIns.write(f, json(g));
		// After g1 and g3 are removed, only game 4 and the renamed game 2 remain.
		StandIns.until(() -> rows(l).equals(rowsOf(4) + "name5 description2 tag2 |"));
		// With an empty database for the second activity, its rows can only come from the saved
		// list.
		StandIns.firebase("{}");
		ListView l2 = Robolectric.buildActivity(OnlineGamesActivity.class).setup().get().findViewById(R.id.listview1);
		// No wait here: the saved list must be shown by the time setup returns.
		assertEquals(rowsOf(4) + "name5 description2 tag2 |", rows(l2));
	}

	@Test // job 13: probe shows the list, its failure the shimmer; banner ad
	public void probeTogglesListAndShimmer() throws Exception {
		StandIns.firebase(json(games(1)));
		OnlineGamesActivity a = Robolectric.buildActivity(OnlineGamesActivity.class).setup().get();
		View l = a.findViewById(R.id.listview1), s = a.findViewById(R.id.shimmerLoading);
		// Checked before any wait, because the banner must already be there after setup.
		assertTrue(((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0) instanceof Banner);
		try {
			StandIns.until(() -> l.getVisibility() == View.VISIBLE && s.getVisibility() == View.GONE);
			StandIns.server(false);
			StandIns.until(() -> l.getVisibility() == View.GONE && s.getVisibility() == View.VISIBLE);
		} finally {
			StandIns.server(true);
		}
	}

	@Test // job 14: full row opens details with its extras, texture and savedata "No" when missing; a row without "size" toasts
	public void rowClickOpensDetailsOrToasts() throws Exception {
		Map<String, Object> g = games(1, 2, 3);
		((Map<String, Object>) g.get("g2")).remove("size");
		((Map<String, Object>) g.get("g3")).keySet().removeAll(Arrays.asList("texture", "savedata"));
		StandIns.firebase(json(g));
		OnlineGamesActivity a = Robolectric.buildActivity(OnlineGamesActivity.class).setup().get();
		ListView l = a.findViewById(R.id.listview1);
		// All three rows must exist before any click, since the clicks go to views the adapter
		// builds.
		StandIns.until(() -> l.getAdapter() != null && l.getAdapter().getCount() == 3);
		// Newest first puts game 1 at index 2, so every extra must be its key followed by "1".
		l.getAdapter().getView(2, null, l).findViewById(R.id.linear1).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(OnlineDetailsActivity.class.getName(), i.getComponent().getClassName());
		for (String k : KEYS) assertEquals(k + "1", i.getStringExtra(k));
		// Index 0 is game 3, which lacks texture and savedata; both must reach details as "No".
		l.getAdapter().getView(0, null, l).findViewById(R.id.linear1).performClick();
		i = shadowOf(a).getNextStartedActivity();
		assertEquals("No No name3", i.getStringExtra("texture") + " " + i.getStringExtra("savedata") + " " + i.getStringExtra("name"));
		// Index 1 is game 2 without size: the click must toast and start nothing.
		l.getAdapter().getView(1, null, l).findViewById(R.id.linear1).performClick();
		assertEquals("Unknown error occured!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test // jobs 13, 16: a closed screen stops its once-a-second probe, and the list stops following the database
	public void destroyStopsProbesAndListener() throws Exception {
		File f = StandIns.firebase(json(games(1)));
		ActivityController<OnlineGamesActivity> c = Robolectric.buildActivity(OnlineGamesActivity.class).setup();
		ActivityController<OnlineDetailsActivity> d = Robolectric.buildActivity(OnlineDetailsActivity.class, details(game(1))).setup();
		ListView l = c.get().findViewById(R.id.listview1);
		View offline = d.get().findViewById(R.id.linear15);
		StandIns.until(() -> l.getVisibility() == View.VISIBLE && rows(l).equals(rowsOf(1)));
		c.pause().stop().destroy();
		d.pause().stop().destroy();
		// Waits after destroying both screens so a probe already on its way cannot change the
		// state checked below.
		runFor(300); // lets a probe already on its way finish
		// Read after destruction as the baseline that must not change.
		String saved = c.get().getSharedPreferences("sp", 0).getString("firebasesaveddata", "");
		try {
			StandIns.server(false);
			// The server goes off and a game is added; a live screen would hide its list, show the
			// offline panel or save again, so unchanged values show that everything has stopped.
			StandIns.write(f, json(games(1, 2)));
			// 1.5 seconds is longer than the once-a-second probe period, so any probe still
			// running would have fired.
			runFor(1500);
			assertEquals(View.VISIBLE, l.getVisibility());
			assertEquals(View.GONE, offline.getVisibility());
			assertEquals(saved, c.get().getSharedPreferences("sp", 0).getString("firebasesaveddata", ""));
		} finally {
			StandIns.server(true);
		}
	}

	// runs the main looper for the given time
	static void runFor(int ms) throws Exception {
		// Sleeps in real time in 50 ms steps and idles after each step, so results posted by other
		// threads get run; for example, 300 gives six steps.
		for (int t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// swipes right by frac of the root's width, lets the animation end; returns the root's translationX
	static float swipe(Activity a, float frac) {
		// The root is the first child of the content frame, and its translationX is what the swipe
		// moves.
		View root = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		float slop = ViewConfiguration.get(a).getScaledTouchSlop(), w = root.getWidth();
		// The first move crosses the touch slop so the drag is recognised; the next two add half,
		// then all, of frac times the width. With frac 0.4 and a width of 1000, the last x is 10 +
		// slop + 400.
		float[] xs = {10, 10 + slop, 10 + slop + w * frac / 2, 10 + slop + w * frac};
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		for (float x : xs) a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 100, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xs[3], 100, 0));
		// One second of idle time lets the close or spring-back animation finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return root.getTranslationX();
	}

	@Test // jobs 15, 16: a swipe past a fifth of the width closes the screen, a shorter one springs back
	public void swipeRightClosesOrSpringsBack() throws Exception {
		StandIns.firebase(json(games(1)));
		for (Activity a : new Activity[] {Robolectric.buildActivity(OnlineGamesActivity.class).setup().get(),
				Robolectric.buildActivity(OnlineDetailsActivity.class, details(game(1))).setup().get()}) {
			// The swipe distances are fractions of the width, so the window must be laid out
			// first.
			assertTrue(a.getWindow().getDecorView().getWidth() > 0);
			// 0.1 is below a fifth of the width, so the root must spring back to a translation of
			// 0 and stay open.
			assertEquals(0f, swipe(a, 0.1f), 0f);
			assertFalse(a.isFinishing());
			swipe(a, 0.4f);
			assertTrue(a.isFinishing());
		}
	}

	@Test // job 16: details shown, Gameplay off for "No", offline panel and its Retry
	public void detailsShowGameAndOfflinePanel() throws Exception {
		Map<String, Object> g = game(1);
		// A gameplay of "No" must disable the Gameplay button, linear14.
		g.put("gameplay", "No");
		OnlineDetailsActivity d = Robolectric.buildActivity(OnlineDetailsActivity.class, details(g)).setup().get();
		// textview4 must show the size field.
		int[] ids = {R.id.name, R.id.tag, R.id.details, R.id.textview4};
		String[] want = {"name1", "tag1", "description1", "size1"};
		for (int i = 0; i < ids.length; i++) assertEquals(want[i], ((TextView) d.findViewById(ids[i])).getText().toString());
		assertFalse(d.findViewById(R.id.linear14).isEnabled());
		View content = d.findViewById(R.id.vscroll1), offline = d.findViewById(R.id.linear15);
		try {
			StandIns.server(false);
			StandIns.until(() -> offline.getVisibility() == View.VISIBLE && content.getVisibility() == View.GONE);
			StandIns.server(true);
			// textview12 is Retry: it must toast at once, then the content returns once the probe
			// succeeds again.
			d.findViewById(R.id.textview12).performClick();
			assertEquals("Please Wait...", ShadowToast.getTextOfLatestToast());
			StandIns.until(() -> offline.getVisibility() == View.GONE && content.getVisibility() == View.VISIBLE);
		} finally {
			StandIns.server(true);
		}
	}

	@Test // jobs 17, 18: Gameplay plays its link; Download offers the links, "No" disabled
	public void gameplayAndDownloadOpenTheirScreens() throws Exception {
		Map<String, Object> g = game(1);
		// A texture of "No" must later disable the texture button in DownloadActivity.
		g.put("texture", "No");
		OnlineDetailsActivity d = Robolectric.buildActivity(OnlineDetailsActivity.class, details(g)).setup().get();
		assertTrue(d.findViewById(R.id.linear14).isEnabled());
		d.findViewById(R.id.linear14).performClick();
		Intent v = shadowOf(d).getNextStartedActivity();
		assertEquals(ViewActivity.class.getName(), v.getComponent().getClassName());
		// Builds ViewActivity from the captured intent, so the extra name the sender uses must
		// match the one ViewActivity reads.
		WebView w = Robolectric.buildActivity(ViewActivity.class, v).setup().get().findViewById(R.id.webview1);
		assertEquals("gameplay1", shadowOf(w).getLastLoadedUrl());
		d.findViewById(R.id.linear12).performClick();
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), i.getComponent().getClassName());
		// Download passes on five of the nine extras, unchanged.
		for (String k : new String[] {"link", "savedata", "texture", "name", "banner"}) assertEquals(g.get(k), i.getStringExtra(k));
		DownloadActivity a = Robolectric.buildActivity(DownloadActivity.class, i).setup().get();
		assertEquals("name1", ((TextView) a.findViewById(R.id.name)).getText().toString());
		assertFalse(a.findViewById(R.id.texture).isEnabled());
		for (String k : new String[] {"link", "savedata"}) {
			// Each enabled button must open its own extra as ACTION_VIEW data; texture is skipped
			// because it is disabled.
			a.findViewById(k.equals("link") ? R.id.game : R.id.savedata).performClick();
			Intent b = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, b.getAction());
			assertEquals(k + "1", b.getDataString());
		}
	}
}
