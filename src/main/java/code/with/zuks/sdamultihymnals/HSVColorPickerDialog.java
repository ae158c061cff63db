/*
 * Lets the user pick a colour with three SeekBars, for hue, saturation and value, placed under a
 * swatch and above Cancel and OK buttons. Every bar's listener shares the hsv array and the color
 * field. A bar change updates its own hsv slot, recomputes color from all three slots and repaints
 * the swatch. OK passes the current color to the listener before dismissing, while Cancel only
 * dismisses.
 */
package code.with.zuks.sdamultihymnals;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with hue, saturation and value bars that start at the initial colour. The
 * swatch shows the colour chosen; OK hands it to the listener and cancel leaves it alone.
 */
public class HSVColorPickerDialog extends Dialog {

	public interface OnColorSelectedListener {
		void colorSelected(Integer color);
	}

	/**
	 * The channels that were not moved keep full float precision, so moving one bar rounds only
	 * that channel.
	 */
	private final float[] hsv = new float[3];
	private int color;

	public HSVColorPickerDialog(Context context, int initialColor,
			final OnColorSelectedListener listener) {
		super(context);
		color = initialColor;
		Color.colorToHSV(initialColor, hsv);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		final View swatch = new View(context);
		swatch.setBackgroundColor(color);
		layout.addView(swatch, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 120));

		//hue in degrees, saturation and value in hundredths
		for (int i = 0; i < 3; i++) {
			// A copy is needed because the anonymous listener can only capture an effectively
			// final variable, and the loop counter is not one.
			final int channel = i;
			SeekBar bar = new SeekBar(context);
			bar.setMax(channel == 0 ? 360 : 100);
			// Progress is set before the listener is attached, so no callback fires here and color
			// stays exactly initialColor until a bar moves. For example, 0xFF0000EE gives hue 240,
			// saturation progress 100 and value progress 93.
			bar.setProgress(Math.round(channel == 0 ? hsv[0] : hsv[channel] * 100));
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					hsv[channel] = channel == 0 ? progress : progress / 100f;
					color = Color.HSVToColor(hsv);
					swatch.setBackgroundColor(color);
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			layout.addView(bar);
		}

		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		Button ok = new Button(context);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.colorSelected(color);
				dismiss();
			}
		});
		buttons.addView(cancel);
		buttons.addView(ok);
		layout.addView(buttons);

		setContentView(layout);
	}
}
