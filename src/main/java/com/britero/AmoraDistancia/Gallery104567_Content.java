/*
 * Binds PhotoContentActivity to this gallery's title, photo list and asset folder; the folder ends
 * in a slash for joining.
 */
package com.britero.AmoraDistancia;

/**
 * Gallery104567's content screen, started by its tap handler.
 */
public class Gallery104567_Content extends PhotoContentActivity {

	public Gallery104567_Content() {
		super(R.string.Gallery104567_activity_title, R.array.Gallery104567_photo_files, "Gallery104567/gallery_5/");
	}
}
