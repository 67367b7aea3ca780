/*
 * Shows AppUtil.drawingCache full screen. In the same onCreate it writes the picture as a JPEG at
 * quality 100 into the app folder on external storage, creating the folder when missing. The file
 * is named by the current time in milliseconds, and a toast shows its full path.
 */
package com.simple.basic.app.games.love.photo.frame.effects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the finished picture from SecondActivity and saves it as a JPEG into the app folder.
 */
public class ThirdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(AppUtil.drawingCache);
		setContentView(imageView);
		try {
			File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + getResources().getString(R.string.foldername));
			folder.mkdirs();
			File file = new File(folder, System.currentTimeMillis() + ".jpg");
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			AppUtil.drawingCache.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.close();
			// The toast is reached only after the write and close succeed; any failure skips it.
			Toast.makeText(this, file.getAbsolutePath(), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}
}
