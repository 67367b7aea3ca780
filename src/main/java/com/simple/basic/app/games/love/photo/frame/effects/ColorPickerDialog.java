/*
 * Builds its whole layout in code: a 100 px swatch, then the red, green and blue bars, then OK and
 * Cancel, stacked vertically in that child order. Every bar move calls onProgressChanged. It
 * rebuilds the colour from all three bars, so the swatch always matches the colour handed to the
 * listener.
 */
package com.simple.basic.app.games.love.photo.frame.effects;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * Picks a colour with red, green and blue bars that start at the initial colour, and a swatch
 * that shows it. OK hands the colour to the listener, Cancel tells it nothing was picked.
 */
public class ColorPickerDialog extends Dialog implements OnSeekBarChangeListener {

	public interface ColorPickerListener {
		void onCancel(ColorPickerDialog dialog);

		void onColorSelected(ColorPickerDialog dialog, int color);
	}

	private int color;
	private View swatch;
	private SeekBar[] bars = new SeekBar[3];

	public ColorPickerDialog(Context context, int initialColor,
			final ColorPickerListener listener) {
		super(context);
		color = initialColor;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		swatch.setBackgroundColor(color);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 100);
		// Each bar starts at its channel of the start colour, in the range 0 to 255. Alpha has no
		// bar.
		int[] values = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < 3; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			bars[i].setProgress(values[i]);
			// The listener is attached only after setProgress. The setProgress calls here
			// therefore never reach onProgressChanged while later entries of bars are still null.
			bars[i].setOnSeekBarChangeListener(this);
			layout.addView(bars[i]);
		}
		Button okButton = new Button(context);
		okButton.setText("OK");
		okButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listener.onColorSelected(ColorPickerDialog.this, color);
				dismiss();
			}
		});
		layout.addView(okButton);
		Button cancelButton = new Button(context);
		cancelButton.setText("Cancel");
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				listener.onCancel(ColorPickerDialog.this);
				dismiss();
			}
		});
		layout.addView(cancelButton);
		setContentView(layout);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Alpha carries over from the current colour. A start colour of 0x80FF0000 with red
		// dragged to 0 becomes 0x80000000.
		color = Color.argb(Color.alpha(color), bars[0].getProgress(),
				bars[1].getProgress(), bars[2].getProgress());
		swatch.setBackgroundColor(color);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
