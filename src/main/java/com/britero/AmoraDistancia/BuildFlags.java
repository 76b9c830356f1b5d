/*
 * Holds fixed answers: isWallpaperDisabled always returns false, so wallpaper code stays enabled.
 */
package com.britero.AmoraDistancia;

/**
 * Flags of this build.
 */
public final class BuildFlags {

	private BuildFlags() {
	}

	/**
	 * Wallpaper is enabled in this build.
	 */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
