/*
 * Exercises MainActivity's buttons and the screens they start, through Robolectric. Each button's
 * started intent is read back with getNextStartedActivity. Results are fed in with receiveResult
 * to walk the camera, gallery, crop and edit chain. Static fields on MainActivity and AppUtil
 * carry state between screens, so setUp resets the promo lists before every launch. The helpers
 * writePhoto, click and crop are shared with the other test classes.
 */
package com.simple.basic.app.games.love.photo.frame.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mvltrapps.cropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// A list that is there already keeps onCreate from loading the promo feed.
		MainActivity.apps = new ArrayList<AppInfo>();
		// A null exitApps makes back finish at once unless a test supplies exit apps.
		MainActivity.exitApps = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Writes a solid blue JPEG of the given size and returns the same file, so it can feed a pick
	 * or crop result directly.
	 */
	static File writePhoto(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream outputStream = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
		outputStream.close();
		return file;
	}

	public static void click(View root, String text) {
		ArrayList<View> views = new ArrayList<View>();
		root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first view whose text contains the given text, ignoring case. It fails with
		// an IndexOutOfBoundsException when no view matches.
		views.get(0).performClick();
	}

	/** Runs the crop screen that the request starts, saves its square and returns its result. */
	static Intent crop(Intent request) {
		// The request is built by the code under test. Running it here checks that its extras are
		// enough for CropImage to open and save.
		CropImage crop = Robolectric.buildActivity(CropImage.class, request).setup().get();
		click(crop.getWindow().getDecorView(), "Save");
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		return shadowOf(crop).getResultIntent();
	}

	private Intent click(int id) {
		activity.findViewById(id).performClick();
		// Returns null when the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void rateOpensTheStorePage() {
		Intent intent = click(R.id.rateitbutton);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
	}

	@Test
	public void shareSendsTheStoreLink() {
		Intent chooser = click(R.id.sharebutton);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Only the ending of the shared text is checked, so the message before the link is free to
		// change.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
	}

	@Test
	public void cameraPhotoGoesToTheCropScreen() {
		Intent capture = click(R.id.camerabutton);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertEquals(Uri.fromFile(MainActivity.tempPhotoFile), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The capture result carries no data, because the camera writes to the file named in
		// EXTRA_OUTPUT.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		assertEquals(MainActivity.tempPhotoFile.getPath(), crop.getStringExtra("image-path"));
		assertEquals(1, crop.getIntExtra("aspectX", 0));
		assertEquals(1, crop.getIntExtra("aspectY", 0));
		// A cancelled crop, or one without a path, opens nothing.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Both results were received before this check, so null shows that neither one started an
		// activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void galleryPhotoIsCroppedThenEdited() throws Exception {
		Intent pick = click(R.id.gallerybutton);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		File picked = writePhoto(new File(Environment.getExternalStorageDirectory(), "picked.jpg"), 200, 100);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent request = shadowOf(activity).getNextStartedActivity();
		// The crop result goes back against the same request. After that, the 200x100 pick is
		// expected to arrive in AppUtil.photoBitmap as a 100x100 square.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, crop(request));
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(SecondActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(100, AppUtil.photoBitmap.getWidth());
		assertEquals(100, AppUtil.photoBitmap.getHeight());
	}

	@Test
	public void promoFeedFillsTheRowOfApps() throws Exception {
		// Reading a missing file fails, so the empty list from setUp stays; a failed load must
		// change nothing.
		AppUtil.loadApps("file:stubs/promo/missing.json");
		assertTrue(MainActivity.apps.isEmpty());
		// With apps null, building the activity starts the feed load. The loop waits up to 200 ×
		// 50 ms, ten seconds, for the lists to arrive.
		MainActivity.apps = null;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		for (int i = 0; i < 200 && MainActivity.apps == null; i++)
			Thread.sleep(50);
		// Six promoted apps and four exit apps are what the feed read under test holds.
		assertEquals(6, MainActivity.apps.size());
		assertEquals(4, MainActivity.exitApps.size());
		// Pausing and resuming lets the activity refresh the row from the now-filled list.
		controller.pause().resume();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.appslayout).getVisibility());
		assertEquals("Heart Frames", ((TextView) activity.findViewById(R.id.app1name)).getText().toString());
		assertEquals(16, MainActivity.apps.get(0).getIcon().getWidth());
		// Tapping the first app must start a view of exactly that app's link.
		assertEquals(MainActivity.apps.get(0).getLink(), click(R.id.app1).getDataString());
	}

	@Test
	public void backShowsTheExitDialog() {
		List<AppInfo> exitApps = new ArrayList<AppInfo>();
		// A null icon is enough here, since only the link is checked.
		exitApps.add(new AppInfo("Other", "market://details?id=other", null));
		MainActivity.exitApps = exitApps;
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog showing means the test's default network counts as connected.
		assertTrue(dialog.isShowing());
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		grid.getAdapter().getView(0, null, grid).performClick();
		assertEquals("market://details?id=other", shadowOf(activity).getNextStartedActivity().getDataString());
		// Cancel closes the dialog and keeps the activity. A second back opens a new dialog, whose
		// exit button finishes the activity.
		dialog.findViewById(R.id.exitdialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exitdialog_exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backFinishesWithoutExitAppsOrNetwork() {
		// exitApps is null from setUp, so back finishes straight away.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		MainActivity.exitApps = new ArrayList<AppInfo>();
		MainActivity.exitApps.add(new AppInfo("Other", "market://details?id=other", null));
		// With no active network canShowExitDialog is false, so back finishes even with an exit
		// app. A fresh activity is built after the network is removed.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void myPhotosListsTheSavedPictures() throws Exception {
		View myPhotos = activity.findViewById(R.id.myphotosbutton);
		// With no saved pictures yet, the My photos button starts hidden.
		assertEquals(View.GONE, myPhotos.getVisibility());
		// The app folder that GalleryActivity lists is the grandparent of tempPhotoFile.
		File folder = MainActivity.tempPhotoFile.getParentFile().getParentFile();
		writePhoto(new File(folder, "1.jpg"), 40, 40);
		writePhoto(new File(folder, "2.jpg"), 40, 40);
		// The button's visibility is recomputed on resume, not when files appear.
		controller.pause().resume();
		assertEquals(View.VISIBLE, myPhotos.getVisibility());
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, click(R.id.myphotosbutton)).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// Item 0 is whichever file the listing returned first. The intent is therefore compared
		// with the adapter's own item 0 rather than a fixed name.
		grid.performItemClick(null, 0, 0);
		Intent view = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertEquals(Uri.fromFile((File) grid.getAdapter().getItem(0)), view.getData());
	}
}
