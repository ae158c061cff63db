/*
 * Under Robolectric, finds the package's launcher activity from its launch intent, builds and
 * starts it, then prints each entry of its list adapter.
 */
package code.with.zuks.sdamultihymnals;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and prints the hymnals its first screen lists. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// This is null when the manifest declares no launcher activity, and the next line then
		// throws.
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() drives the lifecycle through resume, so onCreate has run before the adapter is
		// read; the cast requires the launcher activity to extend ListActivity.
		ListAdapter list = ((ListActivity) Robolectric.buildActivity(start, launch).setup().get())
				.getListAdapter();
		for (int i = 0; i < list.getCount(); i++) {
			// Prints each item's toString() output.
			System.out.println(list.getItem(i));
		}
	}
}
