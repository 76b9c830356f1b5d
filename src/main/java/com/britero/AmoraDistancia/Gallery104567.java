/*
 * Shows the bundled photos as a scrolling grid of square thumbnails and lets the user open one,
 * set it as wallpaper or share it. onCreate sizes the cells from the screen and passes that width
 * to PhotoAdapter, whose view holders report taps to onItemClick and build a long-press menu whose
 * item id is the adapter position. onContextItemSelected handles that menu: the wallpaper choice
 * may first ask for storage permission, keeping the position in pendingPosition until
 * onRequestPermissionsResult calls setAsWallpaper. setAsWallpaper either goes through setPictureAs
 * (copy the asset to the public Pictures folder, register it with MediaStore, offer a chooser) or
 * streams the asset straight to WallpaperManager. wallpaperPending links the direct path to
 * WallpaperReceiver, so the success toast follows only a direct set.
 */
package com.britero.AmoraDistancia;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery104567 extends AndromoActivity implements ItemClickListener {

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	/**
	 * -1 means no theme has been resolved yet; onCreate fills it from AppConfig only in that case.
	 */
	int themeResId = -1;

	private int lastIndex = -1;

	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared by the receiver or on
	 * IOException, so wallpaper changes made elsewhere produce no toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Registered in onCreate and unregistered in onDestroy; it only reacts while a direct
	 * wallpaper set is pending.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}


	/**
	 * Side length in pixels of each square thumbnail, and spanCount is the number of grid columns;
	 * both are worked out in onCreate.
	 */
	private int itemWidth = 0;
	private int spanCount = 0;
	/**
	 * Fixed at LAYOUT_GRID, so the LinearLayoutManager branches in onCreate only run if this value
	 * is changed.
	 */
	private int layoutType = LAYOUT_GRID;
	private static final int LAYOUT_LIST = 0;
	private static final int LAYOUT_GRID = 1;

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery104567_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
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
		return false;
	}

	// Shared across all instances of this activity.
	private static NavigationHelper parentChecker = new NavigationHelper();

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register to receive wallpaper change notifications.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay balanced with the unregisterReceiver call in onDestroy; unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		registerReceiver(wallpaperReceiver, filter);

		if (themeResId == -1) {
			themeResId = AppConfig.getThemeResId(this);
		}

		setToolbarTitle(R.string.Gallery104567_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Cells start at a third of the shorter screen side. For 1920x1080: min(640, 360) =
			// 360, span = 1920 / 360 = 5, raised to 6 below because 5 < 5.33, and the width
			// becomes 1920 / 6 = 320.
			itemWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
			spanCount = display.getWidth() / itemWidth;
			// Rounds the column count up when the width is not an exact multiple, so the cells
			// shrink to fit rather than leaving a wide gap at the edge.
			if (spanCount < (double) display.getWidth() / (double) itemWidth) spanCount++;
			// Recomputes the cell width so that spanCount cells fill the screen width, apart from
			// the integer remainder.
			itemWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case LAYOUT_LIST:
					layoutManager = new LinearLayoutManager(this);
					break;
				case LAYOUT_GRID:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// The adapter passes itemWidth to each view holder, which uses it as both the width
			// and the height of the thumbnail.
			adapter = new PhotoAdapter(this, itemWidth, this);

			if (layoutType == LAYOUT_GRID) {
				// Spacing is added only in the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		AdBanner.load(this, findViewById(R.id.contentAdLayout));
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu item id carries the adapter position set in onCreateContextMenu. It is
		// NO_POSITION when the holder had no position at the time.
		final int position = item.getItemId();
		// NO_POSITION indicates that no item was selected.
		if (position != RecyclerView.NO_POSITION) {
			// The group id picks the action and was set in PhotoViewHolder.onCreateContextMenu.
			switch (item.getGroupId()) {
				case WALLPAPER_MENU_GROUP_ID:
					if (wallpaperEnabled) {
						// The position is stored so that onRequestPermissionsResult can continue
						// with the same photo after the system permission dialog closes.
						requestCode = SET_WALLPAPER_PERMISSIONS_REQUEST;
						pendingPosition = position;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// The rationale dialog requests permission only on the positive
							// button; Cancel leaves pendingPosition set but starts nothing.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								final String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(Gallery104567.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
										}
									}
								};
								new AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener).create().show();
							}
							else {
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SET_WALLPAPER_PERMISSIONS_REQUEST);
							}
						}
						else {
							// Permission to save file granted.
							setAsWallpaper(pendingPosition);
						}
					}
					return true;
				// onCreateContextMenu adds no entries in this group; the selection is consumed
				// with no action.
				case SET_AS_MENU_GROUP_ID:
					return true;
				case SHARE_MENU_GROUP_ID:
					if (shareEnabled) {
						Intent shareIntent = null;
						if (shareEnabled) {
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							// The path is relative to the app assets; an empty entry in the file
							// array yields "" and no intent is started.
							String path = getPhotoPath(position);
							if (path != "") {
								// The shared stream is a content URI made from the provider
								// authority followed by the asset-relative path.
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.britero.AmoraDistancia.provider.FileAssetProvider/" + path));
								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
							else {
								shareIntent = null;
							}
						}
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					// Returns true even when sharing is off or the path is empty, so the selection
					// is consumed either way.
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		}
		return super.onContextItemSelected(item);
	}


	/**
	 * Reads the full-size file array, not the thumbnail array the adapter uses; the same position
	 * indexes both, so the two arrays must match in order and length. An entry "a.jpg" becomes
	 * "Gallery104567/gallery_5/a.jpg".
	 */
	private String getPhotoPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery104567_photo_files);
		// Re-root the file to the subfolder where the rest of the images are.
		return photoFiles[position] != "" ? "Gallery104567/gallery_5/" + photoFiles[position] : "";
	}

	/**
	 * Static so that the nested static PhotoViewHolder can read it when it decides which menu
	 * entries to add.
	 */
	private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;

	/**
	 * Shared by onCreateContextMenu, which tags each item with one of these, and
	 * onContextItemSelected, which switches on them.
	 */
	private static final int WALLPAPER_MENU_GROUP_ID = 1;
	private static final int SET_AS_MENU_GROUP_ID = 2;
	private static final int SHARE_MENU_GROUP_ID = 3;

	@Override
	public final void onItemClick(int position) {
		// Open the content activity at this position.
		try {
			// Loaded by name; if the class cannot be found, the tap is silently ignored.
			Class contentClass = Class.forName("com.britero.AmoraDistancia.Gallery104567_Content");
			Intent intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The position comes from getAdapterPosition and is passed on as is, including
			// NO_POSITION.
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException ex) {}
	}

	private int pendingPosition;
	/**
	 * Shares the value 2 with SET_AS_MENU_GROUP_ID, but request codes and menu group ids are
	 * separate, so they do not clash.
	 */
	private static final int SET_WALLPAPER_PERMISSIONS_REQUEST = 2;
	int requestCode;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case SET_WALLPAPER_PERMISSIONS_REQUEST: {
				// grantResults is empty when the request is interrupted, so the length check keeps
				// that case from being read as a grant.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingPosition);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void setAsWallpaper(int index) {
		if (wallpaperEnabled) {
			// On API 9 and above this always takes the chooser route; the direct stream branch
			// runs only on older devices where the chooser is not preferred.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DialogHelper.isChooserPreferred()) {
				// For newer devices we use an intent chooser to set the wallpaper.
				setPictureAs(index);
			}
			else {
				String photoPath = getPhotoPath(index);
				if (!photoPath.equals("")) {
					try {
						// Raised before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
						// that follows shows the success toast.
						wallpaperPending = true;
						// try-with-resources closes the asset stream whether or not setStream
						// succeeds.
						try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
							WallpaperManager.getInstance(this).setStream(inputStream);
						}
						getActivityTitleForAnalytics();
						Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
					}
					catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Copies the asset to shared storage, obtains a MediaStore content URI for it and offers an
	 * ACTION_ATTACH_DATA chooser; if no app can handle it, it shows a fallback dialog or sets the
	 * wallpaper directly.
	 */
	private void setPictureAs(int position) {
		if (wallpaperEnabled) {
			String photoPath = getPhotoPath(position);
			if (!photoPath.equals("")) {
				// With wallpaper true, the exported file is named "wallpaper" plus the original
				// extension.
				Uri photoUri = exportPhoto(position, wallpaperEnabled);
				if (photoUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				File file = new File(photoUri.getPath());
				Uri uri = insertIntoMediaStore(this, file);
				if (uri != null) {
					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					wallpaperIntent.setDataAndType(uri, "image/*");
					wallpaperIntent.putExtra("mimeType", "image/*");
					// The receiving app is granted access to the MediaStore URI through these
					// flags.
					wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					Analytics.logEvent("Photo", "Set picture as", photoPath);
					try {
						startActivity(chooserIntent);
						return;
					}
					catch (ActivityNotFoundException e) {
						// When the fallback dialog is shown, nothing further happens; otherwise
						// the code falls through to the direct WallpaperManager set below.
						if (DialogHelper.shouldShowFallbackDialog()) {
							DialogHelper.showFallbackDialog(this);
							return;
						}
						// Fall back on setting the wallpaper directly.
						try {
							if (!photoPath.equals("")) {
								try {
									wallpaperPending = true;
									try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
										WallpaperManager.getInstance(this).setStream(inputStream);
									}
									getActivityTitleForAnalytics();
									Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
								} catch (IOException ex) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						}
						catch (NullPointerException ex) {}
					}
				}
			}
		}
	}

	private Uri exportPhoto(int position, boolean wallpaper) {
		Uri photoUri = null;
		String photoPath = getPhotoPath(position);
		if (!photoPath.equals("")) {
			photoUri = Uri.parse(photoPath);
			if (photoUri != null) {
				String filename = photoUri.getLastPathSegment();
				String extension = filename.substring(filename.lastIndexOf("."));
				if (wallpaper) {
					if (filename == null || "".equals(filename)) {
						filename = "wallpaper";
						extension = ".jpg";
					}
					else {
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
				}
				else {
					if (filename == null || "".equals(filename)) {
						filename = "image";
						extension = ".jpg";
					}
				}
				// Copy this to the SD card folder
				File file = null;
				File storageDir = null;
				// The public Pictures directory API is used from API 8; older devices build the
				// same path by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Amor a Distancia");
				}
				else {
					storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Amor a Distancia");
				}
				// Creates the target folder the first time an image is exported.
				if (!storageDir.exists()) {
					storageDir.mkdirs();
				}
				String tempPath = storageDir.getAbsolutePath();
				if (tempPath != null) {
					// Picks a name that does not collide with earlier exports, so existing files
					// are never overwritten.
					String tempFilePath = uniqueFileUri(tempPath, filename, extension);
					if (tempFilePath != null) {
						photoUri = Uri.parse(tempFilePath);
						if (photoUri != null) {
							file = new File(photoUri.getPath());
						}
					}
				}
				if (file != null) {
					try {
						copyAsset(getResources().getAssets().openFd(photoPath), file);
						// Asks the media scanner to index the new file so gallery apps can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
					}
					catch (IOException e) {
						// A failed copy is removed and no location is returned for it.
						e.printStackTrace();
						// A partial copy is deleted and photoUri is cleared, so the caller
						// receives null.
						file.delete();
						photoUri = null;
					}
				}
			}
		}
		return photoUri;
	}

	/**
	 * Looks up an existing MediaStore row by file path and returns its content URI. If there is
	 * none, it inserts a row for the file when the file exists; otherwise it returns null.
	 */
	private static Uri insertIntoMediaStore(Context context, File file) {
		final String path = file.getAbsolutePath();
		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { path }, null);
		if (c != null && c.moveToFirst()) {
			int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
			c.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else {
			// The cursor is closed on the path where no row was found too.
			if (c != null) c.close();
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		return null;
	}

	private static String uniqueFileUri(String dest, String base, String ext) {
		String filename = base + ext;
		File f = new File(dest, filename);
		for (int i = 1; f.exists(); i++, f = new File(dest, filename)) {
			filename = base + i + ext;
		}
		return "file://" + dest + File.separator + filename;
	}

	/**
	 * Copies in 8 KB chunks and closes both streams in finally; any IOException is printed and
	 * then rethrown to exportPhoto.
	 */
	private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			byte[] buffer = new byte[8 * 1024];
			int n = 0;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Binds one thumbnail per entry of the index file array and reads images through the shared
	 * ImageCache.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private ImageCache imageLoader = null;

		int photoFilesArrayId = R.array.Gallery104567_photo_index_files;
		String[] photoFiles;

		Resources resources;
		private final LayoutInflater inflater;
		private ItemClickListener clickListener;
		private int columnWidth;

		public PhotoAdapter(Context context, int columnWidth, ItemClickListener listener) {

			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayId);
			this.columnWidth = columnWidth;
			this.clickListener = listener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
			if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
				// Thumbnails live in the same asset folder that getPhotoPath uses for the
				// full-size files.
				String path = "Gallery104567/gallery_5/" + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, path);
				// The tag marks which path the view is waiting for; it is cleared when the cache
				// already holds the drawable and the image is set at once.
				photoViewHolder.thumbnail.setTag(path);
				BitmapDrawable drawable = imageLoader.getDrawable(path, task);
				if (drawable != null) {
					photoViewHolder.thumbnail.setImageDrawable(drawable);
					photoViewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, columnWidth, clickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private ItemClickListener listener;


			public PhotoViewHolder(View v, int width, ItemClickListener listener) {
				super(v);
				this.listener = listener;
				v.setOnClickListener(this);
				// Long-press gets a context menu only when at least one of its actions is enabled.
				if (wallpaperEnabled || shareEnabled) {
					v.setOnCreateContextMenuListener(this);
				}
				thumbnail = v.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces a square cell of the width computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
				}
			}

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition can return NO_POSITION if the holder is no longer bound,
					// and that value is forwarded unchanged.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The item id carries the adapter position, which onContextItemSelected reads
					// back with getItemId.
					menu.add(WALLPAPER_MENU_GROUP_ID, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(SHARE_MENU_GROUP_ID, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the banner again once the delayed ad load is triggered.
		AdBanner.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call made in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

}
