/*
 * Robolectric tests for the Settings menu and the other dialogs of EntryActivity's menu, plus the
 * same Settings menu on MainActivity. Every setting lives in the preferences under
 * EntryActivity.USER_PREF, which the tests read back after pressing OK. The helpers navigate by
 * item index. Settings items 0 to 3 are chorus repetition, text size, text selection and colour.
 * Colour items 0 to 3 are verse, chorus, background and reset.
 */
package code.with.zuks.sdamultihymnals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(EntryActivity.USER_PREF, 0);
	}

	/** Picks an item of the Settings dialog that the menu opens; returns the dialog it shows. */
	static Dialog settings(Activity activity, int item) {
		shadowOf(activity).clickMenuItem(R.id.settings_menu);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Lets posted work run so that the dialog opened by the item is the latest one.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Picks an item of Settings > Color; returns the dialog it shows. */
	static Dialog colors(Activity activity, int item) {
		settings(activity, 3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	static boolean closed(Dialog dialog) {
		// Accepts either way a dialog can disappear: dismissed, or still showing with its window
		// hidden.
		return !dialog.isShowing() || dialog.getWindow().getDecorView().getVisibility() == View.GONE;
	}

	static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
		// The walk is pre-order and depth-first, so matches come back in layout order and the
		// picker's bars arrive as hue, saturation, value.
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views(((ViewGroup) view).getChildAt(i), type, found);
		}
		return found;
	}

	/** Sets the picker's saturation and value bars, then presses its OK or Cancel. */
	static void pick(Dialog picker, int saturation, int value, String button) {
		View root = picker.getWindow().getDecorView();
		List<SeekBar> bars = views(root, SeekBar.class, new ArrayList<SeekBar>());
		// A SeekBar reports only progress that changes, so setting a bar to the value it already
		// shows leaves that channel untouched.
		bars.get(1).setProgress(saturation);
		bars.get(2).setProgress(value);
		for (Button b : views(root, Button.class, new ArrayList<Button>())) {
			// Buttons are matched by the labels the picker gives them.
			if (b.getText().toString().equals(button)) {
				b.performClick();
			}
		}
	}

	@Test
	public void firstRunAndNewVersionWriteDefaultsOtherwiseSavedChoicesStay() {
		EntryActivityTest.launch();
		// A first launch writes these defaults and version 1.0.
		assertEquals(20f, prefs().getFloat("textSize", 0), 0);
		assertFalse(prefs().getBoolean("textSelectable", true));
		assertTrue(prefs().getBoolean("cr", false));
		assertEquals(0xFFDDDDDD, prefs().getInt("backgroundColor", 0));
		assertEquals(Color.BLACK, prefs().getInt("verseColor", 0));
		assertEquals(0xFF0000EE, prefs().getInt("chorusColor", 0));
		assertEquals(1.0f, prefs().getFloat("version", 0), 0);
		prefs().edit().putFloat("textSize", 25).commit();
		EntryActivityTest.launch();
		assertEquals(25f, prefs().getFloat("textSize", 0), 0);
		// A stored version below 1.0 makes the next launch write the defaults again, losing the
		// saved 25.
		prefs().edit().putFloat("version", 0.9f).commit();
		EntryActivityTest.launch();
		assertEquals(20f, prefs().getFloat("textSize", 0), 0);
	}

	@Test
	public void chorusRepetitionSavesOnlyAChangeAndTheHymnFollows() {
		EntryActivity activity = EntryActivityTest.launch();
		Dialog dialog = settings(activity, 0);
		assertTrue(((RadioButton) dialog.findViewById(R.id.cr_yes)).isChecked());
		// OK without a change closes the dialog and shows no toast.
		click(dialog, R.id.settingsCROkayButton);
		assertTrue(closed(dialog));
		assertNull(ShadowToast.getLatestToast());

		// The dialog found on the first opening is reused: choosing no and pressing OK saves
		// cr=false, and the hymn then shows its chorus once.
		settings(activity, 0);
		((RadioButton) dialog.findViewById(R.id.cr_no)).setChecked(true);
		click(dialog, R.id.settingsCROkayButton);
		assertEquals("Chorus will appear only after the first verse.", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean("cr", true));
		String hymn = DisplayHymnActivityTest.text(
				DisplayHymnActivityTest.open(MainActivityTest.HYMNAL_2, 0).get()).getText().toString();
		assertEquals(1, hymn.split("Refrain:").length - 1);
	}

	@Test
	public void textSizeStepsWithinTwelveToThirtyAndSaves() {
		EntryActivity activity = EntryActivityTest.launch();
		Dialog dialog = settings(activity, 1);
		TextView demo = dialog.findViewById(R.id.setTextDemo);
		// The demo text starts in the default verse colour on the default background.
		assertEquals(Color.BLACK, demo.getCurrentTextColor());
		assertEquals(0xFFDDDDDD, ((ColorDrawable) dialog.findViewById(
				R.id.settingsTextSizeDemo_view_scroll).getBackground()).getColor());
		assertEquals("Set Text Size - 20", shadowOf(dialog).getTitle().toString());
		Button minus = dialog.findViewById(R.id.minusSizeB);
		Button plus = dialog.findViewById(R.id.plusSizeB);
		ListView sizes = dialog.findViewById(R.id.setTextSizes);
		TextView row = (TextView) sizes.getChildAt(1);
		// Clicking a size row sets the title to that row's text.
		sizes.performItemClick(row, sizes.getFirstVisiblePosition() + 1, 0);
		assertEquals("Set Text Size - " + row.getText(), shadowOf(dialog).getTitle().toString());
		// Twenty steps down from 20 stop at 12 with minus disabled. Twenty steps up then stop at
		// 30 with plus disabled and minus enabled again.
		for (int i = 0; i < 20; i++) {
			minus.performClick();
		}
		assertEquals("Set Text Size - 12", shadowOf(dialog).getTitle().toString());
		assertFalse(minus.isEnabled());
		for (int i = 0; i < 20; i++) {
			plus.performClick();
		}
		assertEquals("Set Text Size - 30", shadowOf(dialog).getTitle().toString());
		assertFalse(plus.isEnabled());
		assertTrue(minus.isEnabled());
		click(dialog, R.id.settingsTextSizeOkayButton);
		assertEquals("Text Size Set: 30", ShadowToast.getTextOfLatestToast());
		assertEquals(30f, prefs().getFloat("textSize", 0), 0);
	}

	@Test
	public void textSelectableSavesAChange() {
		Dialog dialog = settings(EntryActivityTest.launch(), 2);
		// Text selection is off by default, and turning it on and pressing OK saves true.
		assertTrue(((RadioButton) dialog.findViewById(R.id.text_selectable_no)).isChecked());
		((RadioButton) dialog.findViewById(R.id.text_selectable_yes)).setChecked(true);
		click(dialog, R.id.settingsTextSelectableOkayButton);
		assertEquals("Text is selectable", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getBoolean("textSelectable", false));
	}

	@Test
	public void colorPickersSaveTheirColorAndResetRestoresDefaults() {
		EntryActivity activity = EntryActivityTest.launch();
		pick(colors(activity, 0), 0, 100, "OK");
		assertEquals(0xFFFFFFFE, prefs().getInt("verseColor", 0));
		pick(colors(activity, 2), 0, 100, "OK");
		assertEquals(Color.WHITE, prefs().getInt("backgroundColor", 0));
		// Cancel leaves the saved chorus colour at its default, 0xFF0000EE.
		pick(colors(activity, 1), 50, 50, "Cancel");
		assertEquals(0xFF0000EE, prefs().getInt("chorusColor", 0));
		// 0xFF0000EE is hue 240, saturation 1 and value about 0.93. The saturation bar already
		// reads 100, so only value moves, to 1, giving 0xFF0000FF.
		pick(colors(activity, 1), 100, 100, "OK");
		assertEquals(0xFF0000FF, prefs().getInt("chorusColor", 0));

		// Colour item 3 puts all three colours back to their first-run defaults and says so in a
		// toast.
		colors(activity, 3);
		assertEquals("Colors reset", ShadowToast.getTextOfLatestToast());
		assertEquals(0xFFDDDDDD, prefs().getInt("backgroundColor", 0));
		assertEquals(Color.BLACK, prefs().getInt("verseColor", 0));
		assertEquals(0xFF0000EE, prefs().getInt("chorusColor", 0));
	}

	@Test
	public void aboutAndAcknowledgementsShowTheirTextsAndClose() {
		EntryActivity activity = EntryActivityTest.launch();
		shadowOf(activity).clickMenuItem(R.id.about_menu);
		Dialog about = ShadowDialog.getLatestDialog();
		// The about text opens scrolled to the top and names the app version.
		assertEquals(0, about.findViewById(R.id.about_view_scroll).getScrollY());
		assertTrue(((TextView) about.findViewById(R.id.aboutText)).getText().toString()
				.contains("App Version: 1.0"));
		click(about, R.id.aboutOkayButton);
		assertTrue(closed(about));

		shadowOf(activity).clickMenuItem(R.id.acknowledgements_menu);
		Dialog ackn = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) ackn.findViewById(R.id.acknText)).getText().toString()
				.startsWith("A special thanks"));
		click(ackn, R.id.acknOkayButton);
		assertTrue(closed(ackn));
	}

	@Test
	public void otherAppsShowWhatIsInstalledAndOpenTheStore() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "code.with.zuks.sdahymnal";
		// Registering one package lets the test expect an installed app's button in green and a
		// missing app's button in red.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		EntryActivity activity = EntryActivityTest.launch();
		shadowOf(activity).clickMenuItem(R.id.other_apps);
		Dialog apps = ShadowDialog.getLatestDialog();
		assertEquals(Color.GREEN, ((Button) apps.findViewById(R.id.sda_hymnal)).getCurrentTextColor());
		assertEquals(Color.RED, ((Button) apps.findViewById(R.id.ukristu_engomeni)).getCurrentTextColor());
		// App buttons open the store's details page with an ACTION_VIEW intent, and rating opens
		// the page for this app.
		click(apps, R.id.sda_church_locator);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=code.with.zuks.sda.church.locator", store.getDataString());

		shadowOf(activity).clickMenuItem(R.id.rate_app);
		assertEquals("market://details?id=code.with.zuks.sdamultihymnals",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void hymnListCarriesItsOwnSettings() {
		MainActivity activity = MainActivityTest.open(MainActivityTest.HYMNAL_2);
		Dialog dialog = settings(activity, 1);
		// One step up from the default 20 gives 21, which is saved just as it is from
		// EntryActivity.
		click(dialog, R.id.plusSizeB);
		click(dialog, R.id.settingsTextSizeOkayButton);
		assertEquals("Text Size Set: 21", ShadowToast.getTextOfLatestToast());
		assertEquals(21f, prefs().getFloat("textSize", 0), 0);
	}
}
