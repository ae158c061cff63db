/*
 * Checks three things about app launch. The launcher intent must open EntryActivity, its list must
 * show the hymnal names alphabetically, and a tap must start MainActivity. That intent carries the
 * hymnal's number, name and chorus word as string extras. The other test classes reuse the launch
 * helper.
 */
package code.with.zuks.sdamultihymnals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

	static EntryActivity launch() {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		assertEquals(EntryActivity.class.getName(), launch.getComponent().getClassName());
		EntryActivity activity = Robolectric.buildActivity(EntryActivity.class, launch).setup().get();
		// Runs work posted to the main looper so that nothing is still pending when the caller
		// inspects the activity.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void listsHymnalsByNameAndOpensOne() {
		EntryActivity activity = launch();
		ListView list = activity.getListView();
		String[] names = { "Advent Hymns", "Camp Meeting Songs", "Liedere van Lof", "Zion Songs" };
		assertEquals(names.length, list.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], list.getItemAtPosition(i));
		}

		// Row 2, Liedere van Lof, carries hymnal number 3, because the list is ordered by name,
		// not by number.
		shadowOf(list).performItemClick(2);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("3", started.getStringExtra(EntryActivity.HYMNAL_NO));
		assertEquals("Liedere van Lof", started.getStringExtra(EntryActivity.HYMNAL_NAME));
		assertEquals("Koor", started.getStringExtra(EntryActivity.CHORUS));
	}
}
