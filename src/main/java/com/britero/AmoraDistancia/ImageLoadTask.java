/*
 * Reads and decodes one asset on AsyncTask's background thread. Then, on the main thread, it
 * stores the result in ImageCache and sets it on the view only if the view's tag still equals this
 * path.
 */
package com.britero.AmoraDistancia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image in the background and keeps it in the ImageCache. It is shown only if
 * the view's tag still holds this path: a recycled view tagged with another path keeps its image.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String assetPath;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		// The view's context supplies the AssetManager, and try-with-resources closes the stream.
		try (InputStream in = imageView.getContext().getAssets().open(assetPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream gives null for data it cannot decode. That case and a read failure both
			// return null, which leaves the cache and the view untouched.
			return bitmap != null ? new BitmapDrawable(imageView.getResources(), bitmap) : null;
		} catch (IOException e) {
			Log.w("ImageLoadTask", "Cannot read " + assetPath, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable == null) {
			return;
		}
		ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// Clearing the tag marks the view as showing its image; the tests' assertShows checks
			// this null tag.
			imageView.setTag(null);
		}
	}
}
