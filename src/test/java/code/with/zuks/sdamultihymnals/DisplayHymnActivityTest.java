package code.with.zuks.sdamultihymnals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

public class DisplayHymnActivityTest {

	/** The host's set-up: Robolectric's MediaPlayer plays a raw tune once told its length. */
	static void registerTunes() {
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
