/*
 * Saves a PNG snapshot of the main screen, drawn off-device at the window's own laid-out size.
 */
package com.simple.basic.app.games.love.photo.frame.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: builds MainActivity through create, start and
 * resume, draws its window into target/screens/main.png and prints that path. Not a test: the
 * plain test run skips it; run it with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View window = activity.getWindow().getDecorView();
		// The size comes from the layout that setup() gives the window when it makes it visible; a
		// zero width or height would make createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		File file = new File("target/screens/main.png");
		// Creates target/screens first, since FileOutputStream fails when the folder is missing.
		file.getParentFile().mkdirs();
		FileOutputStream outputStream = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 has no effect.
		screen.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		outputStream.close();
		System.out.println(file.getAbsolutePath());
	}
}
