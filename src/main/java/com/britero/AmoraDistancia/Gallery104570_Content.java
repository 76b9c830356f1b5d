/*
 * Gives PhotoContentActivity this gallery's title, photo list and asset folder; file names are
 * appended after the slash.
 */
package com.britero.AmoraDistancia;

/**
 * Gallery104570's content screen, started by its tap handler.
 */
public class Gallery104570_Content extends PhotoContentActivity {

	public Gallery104570_Content() {
		super(R.string.Gallery104570_activity_title, R.array.Gallery104570_photo_files, "Gallery104570/gallery_7/");
	}
}
