/*
 * Reads the theme from the application's manifest info: the application-level theme resource, or 0
 * when the manifest sets none.
 */
package com.britero.AmoraDistancia;

import android.content.Context;

/**
 * Settings of the app as built.
 */
public final class AppConfig {

	private AppConfig() {
	}

	/**
	 * The app's theme resource id.
	 */
	public static int getThemeResId(Context context) {
		return context.getApplicationInfo().theme;
	}
}
