/*
 * Drives the crop screen against a known photo. setUp writes a 200x100 JPEG, red on the left half
 * and blue on the right, and opens CropImage on it with a 1:1 aspect. One test drags the crop
 * square and saves; the other cancels. Both check the result code and what is left in the file.
 */
package com.mvltrapps.cropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.simple.basic.app.games.love.photo.frame.effects.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	private String path;
	private CropImage crop;

	@Before
	public void setUp() throws Exception {
		// 200x100: red on the left half, blue on the right.
		Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		for (int x = 100; x < 200; x++)
			for (int y = 0; y < 100; y++)
				photo.setPixel(x, y, Color.BLUE);
		path = new File(Environment.getExternalStorageDirectory(), "photo.jpg").getPath();
		FileOutputStream outputStream = new FileOutputStream(path);
		photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		outputStream.close();
		Intent intent = new Intent().putExtra("image-path", path).putExtra("aspectX", 1).putExtra("aspectY", 1);
		crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
	}

	@Test
	public void savesTheDraggedSquare() {
		// The first child of the content view's first child is the view that takes the crop drags.
		View view = ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Moving 300 px right from (10,10) pushes the square beyond the red half. The saved
		// 100x100 square is blue at (5,50), which shows it ended on the blue right half and that
		// the crop was written back over the same path.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 310, 10, 0));
		MainActivityTest.click(crop.getWindow().getDecorView(), "Save");
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertEquals(path, shadowOf(crop).getResultIntent().getStringExtra("image-path"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(100, saved.getWidth());
		assertEquals(100, saved.getHeight());
		int pixel = saved.getPixel(5, 50);
		// JPEG compression shifts colours a little, so the check uses thresholds rather than exact
		// blue.
		assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 60);
	}

	@Test
	public void cancelLeavesThePhoto() {
		MainActivityTest.click(crop.getWindow().getDecorView(), "Cancel");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		// The file is still 200 wide, which shows that cancel did not overwrite it.
		assertEquals(200, BitmapFactory.decodeFile(path).getWidth());
	}
}
