package code.with.zuks.sdamultihymnals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ViewAnimator;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** Set-up of the Robolectric host; robolectric.properties names its shadows for every test. */
public class Host {

	/**
	 * Robolectric's own ViewAnimator shadow keeps a displayed child that the framework's
	 * ViewSwitcher.getNextView never reads, so TextSwitcher.setText would always fill the same
	 * child; this shadow lets the framework's ViewAnimator run as on a device.
	 */
	@Implements(ViewAnimator.class)
	public static class FrameworkViewAnimator extends ShadowViewGroup {
	}

	/** Robolectric leaves the system's side of navigateUpTo out: this records the up intent. */
	@Implements(Activity.class)
	public static class UpNavigation extends ShadowActivity {
		static Intent upIntent;

		@Implementation
		protected boolean navigateUpTo(Intent upIntent) {
			UpNavigation.upIntent = upIntent;
			return true;
		}
	}

	/** Robolectric's MediaPlayer plays a sound once told its length: this tells it the app's raw tunes. */
	public static void registerTunes() {
		Context ctx = RuntimeEnvironment.getApplication();
		for (Field tune : R.raw.class.getFields()) {
			try {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
						+ ctx.getPackageName() + "/" + tune.getInt(null)),
						new ShadowMediaPlayer.MediaInfo(1000, 0));
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
	}
}
