/*
 * Gives fixed answers for the wallpaper flow: both flags always return false. The fallback dialog,
 * when shown, is a single message with an OK button.
 */
package com.britero.AmoraDistancia;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * How "set as wallpaper" goes on: through the chooser, and what follows when no app takes it.
 */
public final class DialogHelper {

	private DialogHelper() {
	}

	/**
	 * The chooser is not forced: API 9 and later use it anyway.
	 */
	public static boolean isChooserPreferred() {
		return false;
	}

	/**
	 * There is no fallback dialog, so the wallpaper is set directly when no app takes the chooser.
	 */
	public static boolean shouldShowFallbackDialog() {
		return false;
	}

	public static void showFallbackDialog(Activity activity) {
		// Built with the support AlertDialog; the null listener means OK only dismisses the
		// dialog.
		new AlertDialog.Builder(activity)
				.setMessage(R.string.failed_to_set_wallpaper)
				.setPositiveButton(android.R.string.ok, null)
				.create().show();
	}
}
