/*
 * Robolectric tests for the hymn screen, reached the way a user reaches it: EntryActivity's list,
 * then MainActivity's list, then the DisplayHymnActivity that MainActivity starts. They check
 * rendering under saved preferences, swipe navigation and its limits, and the media player's
 * states through playing, pausing and the lifecycle. They also check that the current hymn
 * survives recreation and that up navigation works, and the last test drives Hymn directly.
 * Preferences must be written before open is called, as the first test does.
 */
package code.with.zuks.sdamultihymnals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DisplayHymnActivityTest {

	/** Opens the hymn at a row of a hymnal's list, as taps on the two list screens do. */
	static ActivityController<DisplayHymnActivity> open(int hymnalRow, int hymnRow) {
		Host.registerTunes();
		MainActivity list = MainActivityTest.open(hymnalRow);
		// hymnRow is a position in MainActivity's list, not a hymn number: row 2 of hymnal 2 is
		// hymn 2-a.
		shadowOf(MainActivityTest.list(list)).performItemClick(hymnRow);
		return Robolectric.buildActivity(DisplayHymnActivity.class,
				MainActivityTest.startedHymn(list)).setup();
	}

	static TextView text(DisplayHymnActivity activity) {
		// The switcher holds two TextViews and shows one at a time, so the visible one is looked
		// up again on each call instead of being kept.
		return (TextView) ((TextSwitcher) activity.findViewById(R.id.hymn_view)).getCurrentView();
	}

	static int tuneIcon(DisplayHymnActivity activity) {
		return shadowOf(activity.findViewById(R.id.midiButton).getBackground()).getCreatedFromResId();
	}

	static int colorOf(Spanned text, String part) {
		int at = text.toString().indexOf(part);
		// Returns the colour of the first foreground span over the first occurrence of part, so
		// part must occur in the text.
		return text.getSpans(at, at + part.length(), ForegroundColorSpan.class)[0].getForegroundColor();
	}

	static void swipe(DisplayHymnActivity activity, float dx) {
		View view = text(activity);
		long now = SystemClock.uptimeMillis();
		// A 50 ms gesture starting at x=300. The tests expect a negative dx to show the next hymn
		// and a positive dx the previous one.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300 + dx, 120, 0));
	}

	@Test
	public void showsTheHymnWithTheSavedSettings() {
		// settingsInitialized and version 1.0 are written alongside the values so that launching
		// keeps them, instead of writing defaults as it does when the stored version is older.
		RuntimeEnvironment.getApplication().getSharedPreferences(EntryActivity.USER_PREF, 0).edit()
				.putBoolean("settingsInitialized", true).putFloat("version", 1.0f)
				.putFloat("textSize", 25).putBoolean("cr", false).putBoolean("textSelectable", true)
				.putInt("verseColor", 0xFF112233).putInt("chorusColor", 0xFF445566)
				.putInt("backgroundColor", 0xFFEEDDCC).commit();
		DisplayHymnActivity activity = open(MainActivityTest.HYMNAL_2, 0).get();
		assertEquals("1 - Watchman on the Wall", activity.getTitle());
		TextView view = text(activity);
		Spanned text = (Spanned) view.getText();
		assertTrue(text.toString().startsWith("1.\nWatchman on the city wall,\nTell us of the dawn;"
				+ "\n\nRefrain:\nHe comes, He comes,\nThe promised day is near!\n\n2.\nSee"));
		// Counts chorus headings, since splitting on the heading gives one more piece than there
		// are headings; with cr=false exactly one is expected.
		assertEquals(1, text.toString().split("Refrain:").length - 1);
		assertEquals(0xFF112233, colorOf(text, "See the golden"));
		assertEquals(0xFF445566, colorOf(text, "He comes"));
		int chorus = text.toString().indexOf("He comes");
		assertEquals(Typeface.ITALIC, text.getSpans(chorus, chorus + 1, StyleSpan.class)[0].getStyle());
		// getTextSize is in pixels, and dividing by scaledDensity turns it back into the 25 sp
		// that was saved.
		assertEquals(25f, view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity, 0.01);
		assertTrue(view.isTextSelectable());
		assertEquals(0xFFEEDDCC, ((ColorDrawable) activity.findViewById(R.id.hymn_view_scroll)
				.getBackground()).getColor());
	}

	@Test
	public void swipesThroughTheHymnsAndStopsAtBothEnds() {
		DisplayHymnActivity activity = open(MainActivityTest.HYMNAL_2, 2).get();
		// From 2-a a left swipe reaches hymn 3, the last one, which has no tune, so its button
		// shows no_sound and is disabled.
		swipe(activity, -150);
		assertEquals("3 - Trumpet Call", activity.getTitle());
		assertTrue(text(activity).getText().toString().startsWith("1.\nHark! the trumpet"));
		assertEquals(R.drawable.no_sound, tuneIcon(activity));
		assertFalse(activity.findViewById(R.id.midiButton).isEnabled());
		// At the end, a further left swipe and a 40-pixel move both leave hymn 3 shown.
		swipe(activity, -150);
		assertEquals("3 - Trumpet Call", activity.getTitle());
		swipe(activity, 40);
		assertEquals("3 - Trumpet Call", activity.getTitle());
		// Right swipes walk back through 2-a, 2 and 1, and the fourth swipe stays on hymn 1.
		for (String title : new String[] { "2-a - Sabbath Blessing", "2 - Sabbath Peace",
				"1 - Watchman on the Wall", "1 - Watchman on the Wall" }) {
			swipe(activity, 150);
			assertEquals(title, activity.getTitle());
		}
		assertEquals(R.drawable.play, tuneIcon(activity));
		assertTrue(activity.findViewById(R.id.midiButton).isEnabled());
	}

	@Test
	public void playsPausesAndFollowsTheHymn() {
		ActivityController<DisplayHymnActivity> controller = open(MainActivityTest.HYMNAL_2, 0);
		DisplayHymnActivity activity = controller.get();
		ImageButton button = activity.findViewById(R.id.midiButton);
		button.performClick();
		assertTrue(activity.mediaPlayer.isPlaying());
		assertTrue(activity.mediaPlayer.isLooping());
		assertEquals(R.raw.s001, shadowOf(activity.mediaPlayer).getSourceResId());
		assertEquals(R.drawable.pause, tuneIcon(activity));
		button.performClick();
		assertFalse(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, tuneIcon(activity));

		// After the swipe to hymn 2, pressing play leaves the player held just after the swipe in
		// END and plays s002.
		swipe(activity, -150);
		MediaPlayer first = activity.mediaPlayer;
		button.performClick();
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.raw.s002, shadowOf(activity.mediaPlayer).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		// Pausing stops the player, and resuming releases it and prepares a new one, which destroy
		// then releases.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mediaPlayer).getState());
		MediaPlayer stopped = activity.mediaPlayer;
		controller.resume();
		assertNotSame(stopped, activity.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(activity.mediaPlayer).getState());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
	}

	@Test
	public void rotationKeepsTheHymnShown() {
		ActivityController<DisplayHymnActivity> controller = open(MainActivityTest.HYMNAL_2, 3);
		// Recreation must keep the hymn reached by swiping, 2-a, rather than hymn 3, which the
		// intent named.
		swipe(controller.get(), 150);
		controller.recreate();
		DisplayHymnActivity activity = controller.get();
		assertEquals("2-a - Sabbath Blessing", activity.getTitle());
		assertTrue(text(activity).getText().toString().contains("Bless this holy hour"));
		assertTrue(activity.findViewById(R.id.midiButton).isEnabled());
	}

	@Test
	public void upReturnsToTheHymnList() {
		DisplayHymnActivity activity = open(MainActivityTest.HYMNAL_2, 0).get();
		// Host.UpNavigation records the intent passed to navigateUpTo, and going up must not also
		// start an activity.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(MainActivity.class.getName(), Host.UpNavigation.upIntent.getComponent().getClassName());
		assertTrue((Host.UpNavigation.upIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void hymnRendersChorusAndMatchesWithoutPunctuation() {
		Context ctx = RuntimeEnvironment.getApplication();
		Hymn hymn = new Hymn(ctx);
		hymn.setChorusString("Refrain");
		hymn.setChorus("Sing on!");
		// The Java string holds a backslash followed by an n, which the rendered text turns into
		// <br />.
		hymn.addVerse(1, new Verse(1, "One\\nline"));
		hymn.addVerse(2, new Verse(2, "Two, Refrain here"));
		hymn.addVerse(3, new Verse(3, "Three-fold"));
		// cr is read when toString runs, so each rendering follows the value committed just before
		// it.
		ctx.getSharedPreferences(Hymn.USER_PREF, 0).edit().putBoolean("cr", true).commit();
		String every = hymn.toString();
		assertTrue(every.contains("One<br />line"));
		// With cr on, the test expects two chorus headings, and one with it off; in both cases the
		// first heading precedes verse two.
		assertEquals(2, every.split("Refrain:").length - 1);
		assertTrue(every.indexOf("Refrain:") < every.indexOf("Two"));
		ctx.getSharedPreferences(Hymn.USER_PREF, 0).edit().putBoolean("cr", false).commit();
		String first = hymn.toString();
		assertEquals(1, first.split("Refrain:").length - 1);
		assertTrue(first.indexOf("Refrain:") < first.indexOf("Two"));

		// These match only after normalising, because verse text drops commas and hyphens; the
		// upper-case "SING ON!" with its "!" still finds the chorus.
		assertTrue(hymn.contains("two refrain"));
		assertTrue(hymn.contains("threefold"));
		assertTrue(hymn.contains("SING ON!"));
		assertFalse(hymn.contains("four"));

		HashMap<Integer, Verse> verses = new HashMap<Integer, Verse>();
		verses.put(1, new Verse(1, "Alone"));
		// Built with a verse map and no chorus word, and the output is expected to open with black
		// font markup, the verse number and a <br />.
		assertTrue(new Hymn(4, "Sing on!", verses).toString().startsWith("<font color=#000000>1.<br />Alone"));
	}
}
