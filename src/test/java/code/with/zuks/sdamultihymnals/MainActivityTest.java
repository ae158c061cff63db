/*
 * Robolectric tests for MainActivity, the hymn list of one hymnal. They cover its rows and tune
 * icons, filtering by title or by words, and opening a hymn. They also cover the three search
 * dialogs and the number and position helpers of MainActivity, HymnNames and Hymnal. Each test
 * reaches the activity through EntryActivity by row, and DisplayHymnActivityTest and SettingsTest
 * also use the static helpers.
 */
package code.with.zuks.sdamultihymnals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// EntryActivity's rows, in alphabetical order, and the hymnal number each opens
	static final int HYMNAL_2 = 0, HYMNAL_4 = 1, HYMNAL_3 = 2, HYMNAL_1 = 3;

	/** Opens the hymnal at the given row of EntryActivity's list, as a tap there does. */
	static MainActivity open(int row) {
		EntryActivity entry = EntryActivityTest.launch();
		shadowOf(entry.getListView()).performItemClick(row);
		Intent intent = shadowOf(entry).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static ViewGroup content(MainActivity activity) {
		// This is the layout's root, and its children are found by index: 0 is the filter box, 1
		// the mode buttons and 2 the list, so changing that order breaks these helpers.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static ListView list(MainActivity activity) {
		return (ListView) content(activity).getChildAt(2);
	}

	static List<String> rows(MainActivity activity) {
		ListView list = list(activity);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			rows.add((String) list.getItemAtPosition(i));
		}
		return rows;
	}

	/** "P" for a row with the play icon, "N" for one with no_sound. */
	static String icons(MainActivity activity) {
		ListView list = list(activity);
		String icons = "";
		for (int i = 0; i < list.getCount(); i++) {
			// A fresh row view is built with no view to recycle, so the icon read is the one the
			// adapter sets for that position.
			ImageView icon = list.getAdapter().getView(i, null, list).findViewById(R.id.listIcon);
			int res = shadowOf(icon.getDrawable()).getCreatedFromResId();
			icons += res == R.drawable.play ? "P" : res == R.drawable.no_sound ? "N" : "?";
		}
		return icons;
	}

	static Intent startedHymn(MainActivity activity) {
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// started activity.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DisplayHymnActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void listsHymnsWithTheirTuneIcons() {
		MainActivity hymnal2 = open(HYMNAL_2);
		assertEquals("Advent Hymns", hymnal2.getTitle());
		assertEquals(List.of("1 - Watchman on the Wall", "2 - Sabbath Peace", "2-a - Sabbath Blessing",
				"3 - Trumpet Call"), rows(hymnal2));
		// The fourth hymn of hymnal 2, hymn 3, has no tune, which the swipe test also expects.
		assertEquals("PPPN", icons(hymnal2));
		assertEquals("PNPN", icons(open(HYMNAL_3)));
		assertEquals("NPPN", icons(open(HYMNAL_4)));
	}

	@Test
	public void filtersByTitle() {
		MainActivity activity = open(HYMNAL_2);
		((EditText) content(activity).getChildAt(0)).setText("SABBATH");
		// Title filtering ignores case, so the upper-case SABBATH still matches.
		assertEquals(List.of("2 - Sabbath Peace", "2-a - Sabbath Blessing"), rows(activity));
	}

	@Test
	public void filtersByWordsAndRefiltersOnSwitch() {
		MainActivity activity = open(HYMNAL_1);
		RadioGroup modes = (RadioGroup) content(activity).getChildAt(1);
		// The second mode button searches hymn words, and switching back to titles refilters the
		// same text, which no title matches.
		modes.check(modes.getChildAt(1).getId());
		((EditText) content(activity).getChildAt(0)).setText("Lift up lift up");
		assertEquals(List.of("1 - Morning Light Is Breaking"), rows(activity));
		modes.check(modes.getChildAt(0).getId());
		assertEquals(List.of(), rows(activity));
	}

	@Test
	public void tapOpensTheHymn() {
		MainActivity activity = open(HYMNAL_2);
		shadowOf(list(activity)).performItemClick(2);
		Intent intent = startedHymn(activity);
		assertEquals("2-a", intent.getStringExtra(MainActivity.HYMN_NO));
		assertEquals("2", intent.getStringExtra(MainActivity.HYMNAL_NO));
		assertEquals("Refrain", intent.getStringExtra(MainActivity.CHORUS));
		Host.registerTunes();
		DisplayHymnActivity hymn = Robolectric.buildActivity(DisplayHymnActivity.class, intent)
				.setup().get();
		assertEquals("2-a - Sabbath Blessing", hymn.getTitle());
	}

	/** Opens a search dialog from the menu; returns its input and its button. */
	static Object[] searchDialog(MainActivity activity, int item, int input, int button) {
		shadowOf(activity).clickMenuItem(item);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Button search = dialog.findViewById(button);
		// The search button starts disabled and becomes enabled once input is typed.
		assertFalse(search.isEnabled());
		return new Object[] { dialog.findViewById(input), search };
	}

	@Test
	public void wordSearchDialogListsHitsOrSaysNotFound() {
		MainActivity activity = open(HYMNAL_1);
		Object[] dialog = searchDialog(activity, R.id.hymn_content_search,
				R.id.hymn_content_search_input, R.id.hymnContentSearchButtonOK);
		EditText input = (EditText) dialog[0];
		Button search = (Button) dialog[1];
		input.setText("night");
		assertTrue(search.isEnabled());
		search.performClick();
		AlertDialog hits = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Search Results: 2 hits", shadowOf(hits).getTitle().toString());
		// Item 1 of the two hits for "night" is hymn 2-a.
		shadowOf(hits).clickOnItem(1);
		assertEquals("2-a", startedHymn(activity).getStringExtra(MainActivity.HYMN_NO));

		// The reopened dialog is driven through the input and button found on the first opening. A
		// word with no match clears the input and shows the not-found hint.
		shadowOf(activity).clickMenuItem(R.id.hymn_content_search);
		input.setText("zebra");
		search.performClick();
		assertEquals("", input.getText().toString());
		assertEquals("Hymn Not Found...", input.getHint().toString());
	}

	@Test
	public void numberSearchDialogClampsAndOpens() {
		MainActivity activity = open(HYMNAL_2);
		Object[] dialog = searchDialog(activity, R.id.hymn_no_search,
				R.id.hymn_no_search_input, R.id.hymnNoSearchButtonOK);
		EditText input = (EditText) dialog[0];
		input.setText("0");
		// Input is clamped while it is typed: 0 becomes 1, and 9 becomes 3, the highest hymn
		// number in hymnal 2.
		assertEquals("1", input.getText().toString());
		input.setText("9");
		assertEquals("3", input.getText().toString());
		((Button) dialog[1]).performClick();
		assertEquals("3", startedHymn(activity).getStringExtra(MainActivity.HYMN_NO));
	}

	@Test
	public void titleSearchDialogListsHitsOrSaysNotFound() {
		MainActivity activity = open(HYMNAL_2);
		Object[] dialog = searchDialog(activity, R.id.hymn_title_search,
				R.id.hymn_title_search_input, R.id.hymnTitleSearchButtonOK);
		EditText input = (EditText) dialog[0];
		input.setText("watchman");
		((Button) dialog[1]).performClick();
		AlertDialog hits = ShadowAlertDialog.getLatestAlertDialog();
		// A single hit gives the singular "hit".
		assertEquals("Search Results: 1 hit", shadowOf(hits).getTitle().toString());
		shadowOf(hits).clickOnItem(0);
		assertEquals("1", startedHymn(activity).getStringExtra(MainActivity.HYMN_NO));

		shadowOf(activity).clickMenuItem(R.id.hymn_title_search);
		input.setText("zebra");
		((Button) dialog[1]).performClick();
		assertEquals("Hymn Not Found...", input.getHint().toString());
	}

	@Test
	public void hymnNumbersTunesAndPositions() {
		MainActivity hymnal2 = open(HYMNAL_2);
		// A letter suffix adds tenths, so b gives 12.2, and surrounding spaces are trimmed.
		assertEquals(12.2, hymnal2.prepareHymnNo("12-b"), 0);
		assertEquals(12.0, hymnal2.prepareHymnNo(" 12 "), 0);
		assertEquals(1.0, hymnal2.getDeAlpha("12", "x"), 0);
		assertEquals("s012", hymnal2.getMap("12-b"));
		MainActivity hymnal3 = open(HYMNAL_3);
		assertEquals("s002", hymnal3.getMap("1"));
		assertEquals("s005", hymnal3.getMap("2-a"));
		// Hymnal 3 reports "-1" for hymn 2, while hymn 2-a maps to s005.
		assertEquals("-1", hymnal3.getMap("2"));
		assertEquals("s007", open(HYMNAL_4).getMap("2"));

		HymnNames names = new XMLExtractor().getHymnalNames(4, RuntimeEnvironment.getApplication());
		assertEquals("2-a - Campfire Hymn", names.getFullHymnName(2.1));
		assertEquals(2, names.getHymnPosFromNo(2.1));
		assertEquals(3.0, names.getHymnNoFromPos(3), 0);
		// An unknown number gives position -1, and a position out of range gives hymn 1.0.
		assertEquals(-1, names.getHymnPosFromNo(9));
		assertEquals(1.0, names.getHymnNoFromPos(9), 0);
		HashMap<Double, String> map = new HashMap<Double, String>();
		map.put(2.0, "Campfire Hymn");
		HymnNames fromMap = new HymnNames(map);
		fromMap.addHymnName(1.0, "Morning Hymn");
		// Entries are ordered by number, not by insertion: 1.0, added after 2.0, still comes
		// first, and the word match ignores case.
		assertEquals(Arrays.asList(1.0, 2.0), fromMap.getHymnNo("hymn"));
		assertEquals(1, fromMap.getHymnPosFromNo(2.0));

		Hymnal hymnal = new XMLExtractor().getHymnal(4, RuntimeEnvironment.getApplication());
		// An unknown hymn number falls back to hymn 1.
		assertEquals(1.0, hymnal.getHymn(9.0).getHymnNo(), 0);
	}
}
