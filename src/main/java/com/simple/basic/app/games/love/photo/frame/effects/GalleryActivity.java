/*
 * Lists the top-level files of the app's folder on external storage whose names contain .jpg, and
 * shows them as thumbnails in a grid. Tapping a thumbnail asks the system to view that file as an
 * image. The photos list is filled once in onCreate and feeds the adapter's count and items as
 * well as the click handler. Grid positions and files therefore always match.
 */
package com.simple.basic.app.games.love.photo.frame.effects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * My photos: the saved pictures of the app folder; a tap opens one in the device's viewer.
 */
public class GalleryActivity extends Activity {

	private List<File> photos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_layout);
		setTitle(AppUtil.appTitle);
		// The same rule as MainActivity's button: top-level names containing ".jpg".
		photos = new ArrayList<File>();
		File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/" + getResources().getString(R.string.foldername)).listFiles();
		// listFiles returns null when the folder does not exist yet, which leaves the grid empty.
		if (files != null)
			for (int i = 0; i < files.length; i++)
				if (files[i].getName().contains(".jpg"))
					photos.add(files[i]);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new PhotoAdapter());
		gridview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any exception from startActivity is caught, for example when no app can view
				// images, and the tap then does nothing.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(photos.get(position)), "image/*");
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
	}

	class PhotoAdapter extends BaseAdapter {

		public int getCount() {
			return photos.size();
		}

		public Object getItem(int position) {
			return photos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = getLayoutInflater().inflate(R.layout.griditem, parent, false);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 decodes a quarter of the width and height, which is 1/16 of the
			// pixels. For example, a 1200x800 photo becomes a 300x200 thumbnail.
			options.inSampleSize = 4;
			((ImageView) vi.findViewById(R.id.image)).setImageBitmap(BitmapFactory
					.decodeFile(photos.get(position).getAbsolutePath(), options));
			return vi;
		}
	}
}
