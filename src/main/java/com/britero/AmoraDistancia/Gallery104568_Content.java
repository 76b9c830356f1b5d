/*
 * Passes this gallery's title, photo-files array and slash-ended asset folder to
 * PhotoContentActivity's constructor.
 */
package com.britero.AmoraDistancia;

/**
 * Gallery104568's content screen, started by its tap handler.
 */
public class Gallery104568_Content extends PhotoContentActivity {

	public Gallery104568_Content() {
		super(R.string.Gallery104568_activity_title, R.array.Gallery104568_photo_files, "Gallery104568/gallery_6/");
	}
}
