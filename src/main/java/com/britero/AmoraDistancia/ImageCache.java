/*
 * Keeps decoded images in one process-wide map keyed by asset path. On a miss, getDrawable starts
 * the ImageLoadTask it was given, and that task later adds its result through put.
 */
package com.britero.AmoraDistancia;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one cache of decoded asset images, keyed by asset path. It is read and filled on the
 * main thread.
 */
public class ImageCache {

	private static ImageCache instance;

	private final Map<String, BitmapDrawable> drawables = new HashMap<>();

	public static synchronized ImageCache getInstance(Context context) {
		// The context is not kept; only the first call creates the instance.
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable, or null after starting the task that loads it.
	 */
	public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
		// The task is used only on a miss, so null is accepted for a path that is already cached.
		BitmapDrawable drawable = drawables.get(assetPath);
		if (drawable == null) {
			// Each miss starts a new task, so two requests for a path that has not loaded yet
			// decode it twice.
			task.execute();
		}
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable) {
		drawables.put(assetPath, drawable);
	}
}
