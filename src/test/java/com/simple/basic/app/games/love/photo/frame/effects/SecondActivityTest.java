/*
 * Checks the editor screen: changing the photo, picking a frame, the text dialog with its font,
 * size and colour pickers, the brightness bar, touch move and zoom, and saving. SecondActivity
 * reads its input from static fields. setUp therefore gives it a 60x60 grey photo, frame 0 and a
 * temp file under external storage before every launch. The touch helper builds multi-finger
 * events, and shown reads back the bitmap an ImageView draws.
 */
package com.simple.basic.app.games.love.photo.frame.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mvltrapps.cropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

	private SecondActivity activity;

	@Before
	public void setUp() {
		AppUtil.photoBitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		AppUtil.photoBitmap.eraseColor(Color.GRAY);
		AppUtil.frameIndex = 0;
		MainActivity.tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
	}

	private static Bitmap shown(ImageView view) {
		// Assumes the view's drawable is a BitmapDrawable; any other drawable fails the cast.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static MotionEvent touch(int action, float... xy) {
		// Coordinates come as x,y pairs, one per finger, so four numbers make two pointers with
		// ids 0 and 1.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Only the action, pointer count, properties and coordinates matter here. Times, meta and
		// button state, device, edge flags, source and flags are zero, and both precisions are 1.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void withoutAPhotoTheEditorFinishes() {
		// With no photo to edit, onCreate is expected to finish the activity at once.
		AppUtil.photoBitmap = null;
		assertTrue(Robolectric.buildActivity(SecondActivity.class).setup().get().isFinishing());
	}

	@Test
	public void changedPhotoReplacesTheOldOne() throws Exception {
		activity.findViewById(R.id.changephoto).performClick();
		// The change-photo dialog offers gallery and camera. Each one starts the same pick or
		// capture, then crop, chain that MainActivity uses.
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = MainActivityTest.writePhoto(new File(Environment.getExternalStorageDirectory(), "picked.jpg"), 200, 100);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent request = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, MainActivityTest.crop(request));
		// The photo view must show the very bitmap now held in AppUtil.photoBitmap. The border
		// view must also show the new 100 px crop.
		assertSame(AppUtil.photoBitmap, shown((ImageView) activity.findViewById(R.id.photo)));
		assertEquals(100, AppUtil.photoBitmap.getWidth());
		assertEquals(100, shown(SecondActivity.photoBorderView).getWidth());

		activity.findViewById(R.id.changephoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
		Intent capture = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// A capture result with no data is enough to move on to the crop screen.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(CropImage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickedFrameShowsOverThePhoto() {
		activity.findViewById(R.id.changeframe).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		assertEquals(4, grid.getAdapter().getCount());
		// Item 2 picks the third frame. Its adapter view is clicked directly, since the grid is
		// not laid out in the test.
		grid.getAdapter().getView(2, null, grid).performClick();
		assertEquals(2, AppUtil.frameIndex);
		Bitmap frame = ((BitmapDrawable) activity.findViewById(R.id.frame).getBackground()).getBitmap();
		// The frame view's background is recognised by a known top-left pixel of the third frame.
		assertEquals(Color.rgb(30, 90, 220), frame.getPixel(0, 0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void textDialogSetsTheLabel() {
		activity.findViewById(R.id.addtext).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The label being edited is the first child of textrellayout.
		TextView label = (TextView) ((ViewGroup) activity.findViewById(R.id.textrellayout)).getChildAt(0);

		dialog.findViewById(R.id.textfont).performClick();
		ListView fonts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fontslist);
		// The font list has one row per entry of /system/fonts, so its count follows whatever the
		// test machine has there.
		assertEquals(new File("/system/fonts").list().length, fonts.getAdapter().getCount());
		Typeface before = label.getTypeface();
		// Picking row 1 must give the label a different Typeface object.
		fonts.performItemClick(null, 1, 1);
		assertNotSame(before, label.getTypeface());

		dialog.findViewById(R.id.textsize).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fontslist)).performItemClick(null, 0, 0);
		// Size row 0 is expected to give a 10 px text size, within half a pixel.
		assertEquals(10f, label.getTextSize(), 0.5f);

		// Both rounds open the picker from the same text dialog. OK sets green to 255 and blue to
		// 0; Cancel moves blue to 255. The label must be yellow after each round, which shows
		// Cancel leaves the colour unchanged.
		for (String button : new String[] { "OK", "Cancel" }) {
			dialog.findViewById(R.id.textcolor).performClick();
			Dialog picker = ShadowDialog.getLatestDialog();
			// The picker's layout is the first child of its content view. Children 2 and 3 are the
			// green and blue bars, after the swatch and the red bar.
			ViewGroup bars = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
			((SeekBar) bars.getChildAt(2)).setProgress(255);
			((SeekBar) bars.getChildAt(3)).setProgress(button.equals("OK") ? 0 : 255);
			MainActivityTest.click(picker.getWindow().getDecorView(), button);
			assertEquals(Color.YELLOW, label.getCurrentTextColor());
		}

		((EditText) dialog.findViewById(R.id.yourtext)).setText("  With love  ");
		// The spaces around the typed text check that saving trims them.
		dialog.findViewById(R.id.textsave).performClick();
		assertEquals("With love", label.getText().toString());
		assertFalse(dialog.isShowing());

		// The label follows a finger.
		label.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 250, 250));
		label.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 260));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) label.getLayoutParams();
		assertEquals(250, params.leftMargin);
		assertEquals(210, params.topMargin);
	}

	@Test
	public void fontListLeavesOutAFontThatFailsToLoad() throws Exception {
		// An empty file with a font extension cannot be loaded as a typeface, so the font list
		// must leave it out.
		File broken = new File("/system/fonts/broken.ttf");
		assertTrue(broken.createNewFile());
		try {
			// The activity is rebuilt after the file exists, so the font list is read with the
			// file present.
			activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
			activity.findViewById(R.id.addtext).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.textfont).performClick();
			ListView fonts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fontslist);
			// The list must have one row fewer than the directory has entries, and no row titled
			// broken.ttf.
			assertEquals(new File("/system/fonts").list().length - 1, fonts.getAdapter().getCount());
			for (int i = 0; i < fonts.getAdapter().getCount(); i++) {
				TextView row = (TextView) fonts.getAdapter().getView(i, null, fonts).findViewById(R.id.title);
				assertFalse(row.getText().toString().equals(broken.getName()));
			}
		} finally {
			// Deleting the file in finally lets later tests see the usual font folder even when an
			// assertion fails.
			broken.delete();
		}
	}

	@Test
	public void brightnessBarBrightensThePhoto() {
		View panel = activity.findViewById(R.id.imagecolorlayout);
		activity.findViewById(R.id.colorbright).performClick();
		// The colorbright button toggles the panel: the first click shows it and the second hides
		// it.
		assertEquals(View.VISIBLE, panel.getVisibility());
		((SeekBar) activity.findViewById(R.id.bright)).setProgress(50);
		// Color.GRAY is 0x88 per channel, so progress 50 is expected to raise each channel to 0x88
		// + 50 = 186.
		assertEquals(Color.rgb(0x88 + 50, 0x88 + 50, 0x88 + 50), shown((ImageView) activity.findViewById(R.id.photo)).getPixel(0, 0));
		activity.findViewById(R.id.colorbright).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void adjustBrightnessClampsAndKeepsAlpha() {
		Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		source.setPixel(0, 0, Color.rgb(240, 100, 10));
		source.setPixel(1, 0, Color.argb(128, 200, 200, 200));
		// Each channel moves by the amount and is clamped to 0..255. Going up by 30, 240 clamps to
		// 255, 100 gives 130 and 10 gives 40; going down by 30, 10 clamps to 0.
		Bitmap brighter = activity.adjustBrightness(source, 30);
		assertEquals(Color.rgb(255, 130, 40), brighter.getPixel(0, 0));
		// The second pixel's alpha of 128 must survive unchanged.
		assertEquals(128, Color.alpha(brighter.getPixel(1, 0)));
		assertEquals(Color.rgb(210, 70, 0), activity.adjustBrightness(source, -30).getPixel(0, 0));
		// The source still holds its old pixel, which shows adjustBrightness returns a new bitmap
		// rather than changing its argument.
		assertEquals(Color.rgb(240, 100, 10), source.getPixel(0, 0));
	}

	@Test
	public void touchesMoveAndZoomPhotoAndBorderAlike() {
		ImageView photo = (ImageView) activity.findViewById(R.id.photo);
		float[] values = new float[9];
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 30));
		// A drag from (10,10) to (40,30) is expected as a translation of (30,20).
		photo.getImageMatrix().getValues(values);
		assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
		assertEquals(20f, values[Matrix.MTRANS_Y], 0.01f);
		// The border view must hold an equal matrix after the gesture.
		assertEquals(photo.getImageMatrix(), SecondActivity.photoBorderView.getImageMatrix());

		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
		// Pointer index 1 is packed into the action with ACTION_POINTER_INDEX_SHIFT. This marks a
		// second finger going down at (100,0), 100 px from the first.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 200, 0));
		photo.getImageMatrix().getValues(values);
		// The spread doubling from 100 to 200 px gives a scale of 2. The earlier translation is
		// kept but does not affect MSCALE_X.
		assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
		assertEquals(photo.getImageMatrix(), SecondActivity.photoBorderView.getImageMatrix());
	}

	@Test
	public void saveWritesTheFinishedPicture() {
		activity.findViewById(R.id.save).performClick();
		Intent third = shadowOf(activity).getNextStartedActivity();
		assertEquals(ThirdActivity.class.getName(), third.getComponent().getClassName());
		// The width is read before ThirdActivity runs, so it can be compared with the decoded
		// file.
		int width = AppUtil.drawingCache.getWidth();
		Robolectric.buildActivity(ThirdActivity.class, third).setup();
		File[] saved = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.foldername)).listFiles();
		// Exactly one file in the folder shows that launching ThirdActivity wrote a single
		// picture.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		assertEquals(width, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
		// The toast text must be the saved file's absolute path.
		assertEquals(saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
	}
}
