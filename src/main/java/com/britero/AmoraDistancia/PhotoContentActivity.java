/*
 * Each gallery's content screen subclasses this, passing its title, photo-list array and folder.
 * AndromoActivity's onCreate first calls setContentView(), which makes the full-screen ImageView,
 * and shows the toolbar with no up arrow. This onCreate then sets the title and gets the chosen
 * photo from ImageCache, or else from an ImageLoadTask.
 */
package com.britero.AmoraDistancia;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's content screen: shows, full-size and with the gallery's title, the photo at the
 * "index_position" extra of the gallery's photo files. Back returns to the grid.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

	private final int titleResId;
	private final int photoFilesArrayId;
	private final String photoFolder;

	/**
	 * Package-private so tests can read what is shown. It is null until setContentView runs inside
	 * super.onCreate.
	 */
	ImageView photoView;

	protected PhotoContentActivity(int titleResId, int photoFilesArrayId, String photoFolder) {
		this.titleResId = titleResId;
		this.photoFilesArrayId = photoFilesArrayId;
		this.photoFolder = photoFolder;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(titleResId);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected void setContentView() {
		photoView = new ImageView(this);
		setContentView(photoView);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	@Override
	protected boolean isParentReachable() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(titleResId);

		String[] photoFiles = getResources().getStringArray(photoFilesArrayId);
		// A missing extra picks the first photo, and an index beyond the array throws. For
		// example, folder Gallery104568/gallery_6/ plus file photo_3.jpg gives the asset path.
		String path = photoFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
		// Loaded like a thumbnail: from the cache, or in the background while the tag holds the path.
		photoView.setTag(path);
		BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(path, new ImageLoadTask(photoView, path));
		// On a cache hit no task runs, so the image is set and the tag cleared here, as the task
		// would do.
		if (drawable != null) {
			photoView.setImageDrawable(drawable);
			photoView.setTag(null);
		}
	}
}
