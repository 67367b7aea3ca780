/*
 * Holds the name, the store link and the icon of one promoted app; AppUtil's feed reader builds
 * each one once, and after that the fields are only read.
 */
package com.simple.basic.app.games.love.photo.frame.effects;

import android.graphics.Bitmap;

/**
 * One promoted app of the promo feed: its name, the link that opens it and its icon.
 */
public class AppInfo {

	private String name;
	private String link;
	private Bitmap icon;

	public AppInfo(String name, String link, Bitmap icon) {
		this.name = name;
		this.link = link;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public String getLink() {
		return link;
	}

	public Bitmap getIcon() {
		return icon;
	}
}
