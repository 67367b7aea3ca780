// A small working replacement for the com.mvltrapps.cropimage library's crop screen, which can't
// be had here. It decodes the image at "image-path", shows the largest "aspectX":"aspectY"
// rectangle that fits, lets the user drag it into place, and on Save writes that part back to
// "image-path" as a JPEG and returns RESULT_OK with "image-path"; Cancel returns RESULT_CANCELED.
// Its views are built in code: a library has none of the app's resources.
package com.mvltrapps.cropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;

public class CropImage extends Activity {

	private String imagePath;
	private Bitmap bitmap;
	private Rect crop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePath = getIntent().getStringExtra("image-path");
		bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int aspectX = getIntent().getIntExtra("aspectX", 0);
		int aspectY = getIntent().getIntExtra("aspectY", 0);
		if (aspectX > 0 && aspectY > 0) {
			if (width * aspectY > height * aspectX)
				width = height * aspectX / aspectY;
			else
				height = width * aspectY / aspectX;
		}
		int left = (bitmap.getWidth() - width) / 2;
		int top = (bitmap.getHeight() - height) / 2;
		crop = new Rect(left, top, left + width, top + height);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(new CropView(this), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		Button cancelButton = new Button(this);
		cancelButton.setText("Cancel");
		cancelButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button saveButton = new Button(this);
		saveButton.setText("Save");
		saveButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				save();
			}
		});
		buttons.addView(saveButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
	}

	private void save() {
		try {
			Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top,
					crop.width(), crop.height());
			FileOutputStream outputStream = new FileOutputStream(imagePath);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
			outputStream.close();
			setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** Shows the whole image fitted to the view, and the crop rectangle that a finger drags. */
	class CropView extends View {

		private Paint paint = new Paint();
		private float lastX;
		private float lastY;

		CropView(Context context) {
			super(context);
			paint.setColor(Color.YELLOW);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
		}

		private float scale() {
			return Math.min((float) getWidth() / bitmap.getWidth(),
					(float) getHeight() / bitmap.getHeight());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float scale = scale();
			canvas.scale(scale, scale);
			canvas.drawBitmap(bitmap, 0, 0, null);
			paint.setStrokeWidth(4 / scale);
			canvas.drawRect(crop, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float scale = scale();
				int dx = (int) ((event.getX() - lastX) / scale);
				int dy = (int) ((event.getY() - lastY) / scale);
				dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
				dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
				crop.offset(dx, dy);
				// Only the part of the move that was used is spent, so slow moves of less than a
				// bitmap pixel add up instead of being lost.
				lastX += dx * scale;
				lastY += dy * scale;
				invalidate();
			} else {
				lastX = event.getX();
				lastY = event.getY();
			}
			return true;
		}
	}
}
