/*
 * Ties PhotoContentActivity to this gallery's title string, photo-files array and slash-terminated
 * folder of assets.
 */
package com.britero.AmoraDistancia;

/**
 * Gallery211109's content screen, started by its tap handler.
 */
public class Gallery211109_Content extends PhotoContentActivity {

	public Gallery211109_Content() {
		super(R.string.Gallery211109_activity_title, R.array.Gallery211109_photo_files, "Gallery211109/gallery_9/");
	}
}
