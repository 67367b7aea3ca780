/*
 * Keeps the static state that the screens pass to one another: the photo being edited, the
 * finished picture, and the frame and brightness settings. It also has the helpers they share: a
 * stream copy, a network check for the exit dialog, and the promo feed reader. loadApps downloads
 * the whole feed through copyStream and parses it as JSON. readApps then turns each array into
 * AppInfo entries and fetches every icon as it goes. Both lists reach MainActivity's static fields
 * together, or neither does.
 */
package com.simple.basic.app.games.love.photo.frame.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens, and the helpers they call.
 */
public class AppUtil {

	public static String appTitle;
	public static String packageName;
	/** The photo being edited, as it came from the crop screen. */
	public static Bitmap photoBitmap;
	/** The finished picture that SecondActivity hands to ThirdActivity. */
	public static Bitmap drawingCache;
	public static int brightness;
	public static int frameIndex;
	public static int colorPanelState;
	/**
	 * frameIndex is a position in this array, and the frame picker offers exactly these four, in
	 * this order.
	 */
	public static int[] frameDrawables = { R.drawable.frame1, R.drawable.frame2,
			R.drawable.frame3, R.drawable.frame4 };

	/** Copies input to output, then closes both, also when the copy fails. */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		try {
			while ((count = input.read(buffer)) != -1)
				output.write(buffer, 0, count);
		} finally {
			input.close();
			output.close();
		}
	}

	/**
	 * The exit dialog's apps open store links, so it is shown only while a network is connected.
	 */
	public static boolean canShowExitDialog(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and the null check turns
		// that into false.
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * Reads the promo feed {"apps":[{"name","link","icon"}...],"exitapps":[...]}, whose icon URLs
	 * are relative to the feed, into MainActivity.apps and MainActivity.exitApps. On any failure
	 * both stay as they were.
	 */
	public static void loadApps(String feedUrl) {
		try {
			URL feed = new URL(feedUrl);
			InputStream inputStream = feed.openStream();
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			copyStream(inputStream, outputStream);
			JSONObject json = new JSONObject(outputStream.toString("UTF-8"));
			// exitapps is read into a local before apps is assigned. A failure in either array
			// therefore leaves both static lists as they were, never one new and one old.
			List<AppInfo> exitApps = readApps(feed, json.getJSONArray("exitapps"));
			MainActivity.apps = readApps(feed, json.getJSONArray("apps"));
			MainActivity.exitApps = exitApps;
		} catch (Exception e) {
		}
	}

	private static List<AppInfo> readApps(URL feed, JSONArray array) throws Exception {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject app = array.getJSONObject(i);
			// The icon string is resolved against the feed URL, so a bare file name is fetched
			// from the feed's own directory. Each icon is a separate request on the calling
			// thread.
			InputStream inputStream = new URL(feed, app.getString("icon")).openStream();
			// BitmapFactory.decodeStream returns null for data it cannot decode, so an entry can
			// carry a null icon.
			apps.add(new AppInfo(app.getString("name"), app.getString("link"),
					BitmapFactory.decodeStream(inputStream)));
			inputStream.close();
		}
		return apps;
	}
}
