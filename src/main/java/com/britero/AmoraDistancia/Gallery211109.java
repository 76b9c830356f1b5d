/*
 * Shows a grid of photo thumbnails taken from the app's assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set the photo as wallpaper or share it. PhotoAdapter
 * builds the cells, loading each asset through ImageCache at a size that onCreate works out from
 * the display. The wallpaper action first checks storage-write permission, keeping the chosen
 * position in pendingPosition so onRequestPermissionsResult can resume it. setAsWallpaper then
 * either copies the asset to public Pictures, registers it with MediaStore and offers a chooser,
 * or streams it straight to WallpaperManager. wallpaperPending links a direct write to
 * WallpaperChangeReceiver's success toast; the receiver lives from onCreate to onDestroy.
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
import android.content.res.AssetManager;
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

public class Gallery211109 extends AndromoActivity implements ItemClickListener
{
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	
	private int thumbnailSize = 0;
	private int columnCount = 0;

	/**
	 * Static, so the static nested holder can read it too; it is fixed when the class loads, from
	 * BuildFlags.
	 */
	private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	
	PhotoAdapter adapter;
	int themeResId = -1;
	/**
	 * Holds the request code 2, which the rationale dialog passes to requestPermissions and
	 * onRequestPermissionsResult matches.
	 */
	int pendingPermissionRequestCode;
	/**
	 * 1 gives a grid with spacing; 0 or any other value gives a single-column list.
	 */
	private int layoutType = 1;
	private int defaultIndex = -1;
	/**
	 * True from the start of a direct WallpaperManager write until the wallpaper-changed broadcast
	 * arrives or the write fails, so only that broadcast raises the success toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
	/**
	 * Adapter position kept across the asynchronous permission request, so the wallpaper action
	 * can run after the grant.
	 */
	private int pendingPosition;

	/**
	 * The detail class is looked up by name at runtime, and the click is ignored if it cannot be
	 * found; CLEAR_TOP brings back an existing instance in the task, and the tapped position
	 * travels as "index_position".
	 */
	@Override
	public final void onItemClick(int position)
	{
		try {
			Class<?> cls = Class.forName("com.britero.AmoraDistancia.Gallery211109_Content");
			Intent i = new Intent(this, cls);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", position);
			ActivityLauncher.start(this, i);
		} catch (ClassNotFoundException e) {
			return;
		}
	}

	private Uri copyAssetToPictures(int index, boolean wallpaper)
	{
		File file = null;
		Uri uri = null;
		String assetPath = getPhotoAssetPath(index);

		if (assetPath != "") 
		{
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) 
			{
				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its leading dot, taken from the last dot, so "a.b.jpg" gives
				// ".jpg".
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				if (wallpaper) 
				{
					if (fileName != null && !"".equals(fileName))
					{
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} 
					else
					{
						fileName = "wallpaper";
						fileExtension = ".jpg";				
					}
				} 
				else 
				{
					if (fileName == null || "".equals(fileName))
					{							
						fileName = "image";
						fileExtension = ".jpg";				
					}
				}
				
				File parent = null;
				// FROYO and later use the public-directory API; older builds put together the same
				// Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) 
				{
					parent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
							(File.separator + "Amor a Distancia"));
				} 
				else
				{
					parent = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Amor a Distancia");
				}
				// The result of mkdirs is not checked; a directory that cannot be made shows up
				// later as an IOException in the copy.
				if (!parent.exists()) parent.mkdirs();
				String parentPath = parent.getAbsolutePath();
				String newPath = null;
				if (parentPath != null) newPath = uniqueFilePath(parentPath, fileName, fileExtension);
				if (newPath != null) 
				{
					uri = Uri.parse(newPath);
					if (uri != null) 
					{
						file = new File(uri.getPath());
					}
				}
				if (file != null) 
				{
					try
					{
						AssetManager am = getResources().getAssets();
						// openFd can only open assets stored uncompressed in the package; for a
						// compressed one it throws, which lands in the catch below.
						AssetFileDescriptor fd = am.openFd(assetPath);
						copyStream(fd, file);
						// Without the scan, gallery apps and the MediaStore lookup in
						// findOrInsertMediaUri might not see the new file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} 
					catch (IOException e)
			        {
			            // A failed copy is removed and no location is returned for it.
			            e.printStackTrace();
			            file.delete();
			            uri = null;
			        }
				}
			}
		}
		return uri;
	}

	/**
	 * Looks for a MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content Uri. If there is no row it inserts one holding only the path, and it
	 * returns null when the file does not exist. The cursor is closed on both the found and
	 * not-found paths.
	 */
	private static Uri findOrInsertMediaUri(Context context, File contentFile) 
	{	
		String contentPath = contentFile.getAbsolutePath();		
		Cursor mediaCursor = context.getContentResolver().query(				
	        	MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
	            MediaStore.Images.Media.DATA + "=? ", new String[]{contentPath}, null);				

		if (mediaCursor != null && mediaCursor.moveToFirst()) 
		{
	        // For example, a row with _ID 42 gives the images/media Uri with "/42" appended.
	        int imgId = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Images.Media._ID));
	        mediaCursor.close();
	    	return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imgId));				
		} 
		if (mediaCursor != null) mediaCursor.close();
		if (contentFile.exists()) 
		{			    	
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, contentPath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);				
		} 
		else
		{
			return null;				
		}
	}

   private static String uniqueFilePath(String basePath, String baseName, String extension)
   {
	   int counter = 0;
	   String fileName = baseName + extension;
	   File file = new File(basePath, fileName);
	   while (file.exists()) 
	   {			   
		   counter++;
		   fileName = baseName + counter + extension;
		   file = new File(basePath, fileName);
	   }
	   return ("file://" + basePath + (File.separator + fileName));
   }

	/**
	 * Builds the asset-relative path for one entry of R.array.Gallery211109_photo_files. The
	 * adapter's positions index this array while the adapter itself lists photo_index_files, so
	 * the two arrays match up by position. An index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoAssetPath(int index)
	{
		String targetFile = ""; 
		String[] photoFiles = getResources().getStringArray(R.array.Gallery211109_photo_files);	
		if (photoFiles[index] != "")
		{
			targetFile = "Gallery211109/gallery_9/" + photoFiles[index];
		}
		return targetFile;
	}

	/**
	 * Copies through 8 KB buffers. Exceptions are logged and then rethrown, so copyAssetToPictures
	 * can delete the partial file; the finally block closes input before output.
	 */
	private static void copyStream(AssetFileDescriptor afd, File dst) throws IOException
    {
		InputStream in = null;
        OutputStream out = null;
        try 
        {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) 
            {
                out.write(buf, 0, len);
            }
        } 
        catch (IOException e)
        {
            e.printStackTrace();
        	throw e;
        } 
        finally 
        {
        	try
        	{
                if (in != null) in.close();
                if (out != null) out.close();
        	}
        	catch (IOException e)
            {
                e.printStackTrace();
            	throw e;
            }
        }
    }

	/**
	 * Gingerbread and later, or any build where DialogHelper prefers a chooser, go through
	 * setPictureAs; only the remaining builds write the asset straight to WallpaperManager here.
	 */
	private void setAsWallpaper(int index)
	{
		if (!wallpaperEnabled)
			return;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DialogHelper.isChooserPreferred())
		{
			setPictureAs(index);
			return;
		}
		
		String asset = getPhotoAssetPath(index);
		if (asset != "") 
		{
		    try
		    {
		    	// Set before the write so that the wallpaper-changed broadcast it causes finds the
		    	// flag raised; the catch lowers it again when the write fails.
		    	wallpaperPending = true;
		    	AssetManager assetManager = getResources().getAssets();
		        // try-with-resources closes the asset stream even when setStream throws.
		        try (InputStream is = assetManager.open(asset))
		        {
		            WallpaperManager.getInstance(this).setStream(is);
		        }
		        getActivityTitleForAnalytics();
		        Analytics.logEvent("Photo", "Set as wallpaper", asset);
		    }
		    catch (IOException e) 
		    {
		    	wallpaperPending = false;
		    	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    }
		}
	}

	/**
	 * Copies the photo to public storage, gets its MediaStore Uri and offers an ACTION_ATTACH_DATA
	 * chooser so another app can use it, for example as wallpaper or a contact photo.
	 * wallpaperEnabled is always true past the first check, so the copy is always named
	 * "wallpaper".
	 */
	private void setPictureAs(int index)
	{
		if (!wallpaperEnabled)
			return;
		
		String assetPath = getPhotoAssetPath(index);
		if (assetPath != "") 
		{
			Uri newFileUri = copyAssetToPictures(index, wallpaperEnabled);
			if (newFileUri == null)
			{
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				return;
			}
			File newFile = new File(newFileUri.getPath());
			Uri newMediaUri = findOrInsertMediaUri(this, newFile);
			if (newMediaUri != null) 
			{	
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(newMediaUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				// These grants let the chosen app read and write the MediaStore entry behind the
				// Uri.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();
				Analytics.logEvent("Photo", "Set picture as", assetPath);
			    try
			    {
			    	startActivity(chooser);
			    }
			    catch (ActivityNotFoundException e)
			    {
			    	// When no activity can take the chooser, the code either shows DialogHelper's
			    	// fallback dialog or writes the asset directly to WallpaperManager, as the
			    	// older-build path of setAsWallpaper does.
			    	if (DialogHelper.shouldShowFallbackDialog())
			    	{
			    		DialogHelper.showFallbackDialog(this);
			    	}
			    	else
			    	{
			    		try
			    		{
					    	String asset = getPhotoAssetPath(index);
					    	if (asset != "") 
					    	{
					    	    try
					    	    {
					    	    	wallpaperPending = true;
					    	    	AssetManager assetManager = getResources().getAssets();
					    	        try (InputStream is = assetManager.open(asset))
					    	        {
					    	            WallpaperManager.getInstance(this).setStream(is);
					    	        }
					    	        getActivityTitleForAnalytics();
					    	        Analytics.logEvent("Photo", "Set as wallpaper", asset);
					    	    }
					    	    catch (IOException f) 
					    	    {
					    	    	wallpaperPending = false;
					    	    	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					    	    }
					    	}		    			
			    		}
			    		catch (NullPointerException f)
			    		{
			    		}
			    	}
			    }
			}
		}
	}

	/**
	 * Supplies one square thumbnail per entry of R.array.Gallery211109_photo_index_files; the
	 * array is read once, in the constructor, and its length is the item count.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private ImageCache bitmapLoader = null;

		int photoFilesResId = R.array.Gallery211109_photo_index_files;

		private final LayoutInflater inflater;

		Resources resources;
		String[] photoFiles;

		private int thumbnailSize;

		private ItemClickListener itemClickListener;

		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener)
		{
			this.inflater = LayoutInflater.from(context);
			// Every adapter built from a context gets its ImageCache from getInstance.
			this.bitmapLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesResId);
			this.thumbnailSize = thumbnailSize;
			this.itemClickListener = itemClickListener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			ThumbnailHolder h = (ThumbnailHolder) holder;		
			if (h != null)
			{
				if (h.thumbnail != null)
				{
					// The view's tag is set to the path before the cache lookup. When getDrawable
					// returns a drawable it is shown at once and the tag is cleared; otherwise the
					// path stays in the tag, and the ImageLoadTask holds the same view and path.
					String path = "Gallery211109/gallery_9/" + photoFiles[position];
					ImageLoadTask task = new ImageLoadTask(h.thumbnail, path); 
					BitmapDrawable result;
					h.thumbnail.setTag(path);
					result = bitmapLoader.getDrawable(path, task);
					if (result != null)
					{
						h.thumbnail.setImageDrawable(result);
						h.thumbnail.setTag(null); 
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			final View gridItem = inflater.inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(gridItem, thumbnailSize, itemClickListener);
		}

		/**
		 * Sizes each cell to thumbnailSize by thumbnailSize and sends clicks on with the current
		 * adapter position. It registers for a context menu only when wallpaper or sharing is
		 * enabled.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener itemClickListener)
			{
				super(view);
				clickListener = itemClickListener;
				view.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) 
					view.setOnCreateContextMenuListener(this);
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) 
				{
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View view)
			{
	            if (clickListener != null)
	            {
		            // getAdapterPosition returns NO_POSITION (-1) for an unbound holder, and that
		            // value is passed on unchanged.
		            int position = getAdapterPosition();
	            	clickListener.onItemClick(position);
	            }
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
			{
				// The position becomes the menu item id and the group marks the action, 1 for
				// wallpaper and 3 for share; onContextItemSelected reads them back the same way.
				int id = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) 
				{
					menu.add(3, id, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * An inner class, so it can read and clear the activity's wallpaperPending. Wallpaper changes
	 * made elsewhere show no toast unless a direct write here is still pending.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending) 
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			} 
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery211109_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * The item id carries the adapter position and the group id picks the action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int index = item.getItemId();
		// NO_POSITION is returned when the holder was no longer bound as the menu was built.
		if (index != RecyclerView.NO_POSITION)
		{
			switch (item.getGroupId())
			{
			case 1: /* Wallpaper */
				if (wallpaperEnabled)
				{
					// Code and position are stored before any permission request, so both the
					// rationale dialog and the result callback can pick them up.
					pendingPermissionRequestCode = 2;
					pendingPosition = index;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) 
							!= PackageManager.PERMISSION_GRANTED){
						// The rationale shows when the system reports an earlier denial; OK asks
						// again, and Cancel drops the action.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String rationalePrompt = getString(R.string.file_save_permission_request);
		        			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE)
									{
										ActivityCompat.requestPermissions(Gallery211109.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												pendingPermissionRequestCode);
									}
								}
							};
							new AlertDialog.Builder(this).setMessage(rationalePrompt).
							setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}
					} else {
						setAsWallpaper(pendingPosition);
					}
				}
				return true;

			// Group 2 is taken as handled and does nothing.
			case 2:
				return true;

			case 3: /* Share */
				if (shareEnabled)
				{
					Intent targetIntent = null;
					if (shareEnabled)
					{
						targetIntent = new Intent(Intent.ACTION_SEND);
						targetIntent.setType("image/jpeg"); 
						String path = getPhotoAssetPath(index);
						if (path != "") 
						{
							targetIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.britero.AmoraDistancia.provider.FileAssetProvider/" + path));								
							targetIntent = Intent.createChooser(targetIntent, getString(R.string.share_using));
						}
						else
						{
							targetIntent = null;
						}
					}
					if (targetIntent != null)
					{
						startActivity(targetIntent);
					}
				}
				return true;

			}
		}
		// Blank positions and unknown groups fall through to the base class.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered for the activity's whole life; onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		// The theme is looked up only while themeResId still holds its -1 default.
		if (themeResId == -1)
			themeResId = AppConfig.getThemeResId(this);

		setToolbarTitle(R.string.Gallery211109_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) 
		{
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			
			// About three thumbnails across the shorter side, then stretched to fill the width
			thumbnailSize = (Math.min(display.getWidth() / 3, display.getHeight() / 3));
			// Example: a 1000x1800 display gives min(333, 600) = 333, then 1000/333 = 3 columns.
			// Since 3 < 3.003 that rises to 4, and the final size is 1000/4 = 250.
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (double)display.getWidth() / (double)thumbnailSize) 
			{
				columnCount = columnCount + 1;
			}
			thumbnailSize = display.getWidth() / columnCount; 

			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
			case 1:
			    layoutManager = new GridLayoutManager(this, columnCount);
			    break;
			case 0:
			    layoutManager = new LinearLayoutManager(this);
			    break;
			default:
			    layoutManager = new LinearLayoutManager(this);
			    break;
			}
			recyclerView.setLayoutManager(layoutManager);
				
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutType == 1) 
			{
				// The 4.0f spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}
		AdBanner.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdBanner.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Only request code 2 is handled here, and only the first grant result is read. A denial
	 * silently drops the pending wallpaper action, and other codes go to the base class.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
	    switch (requestCode)
	    {
	        case 2: 
	        {
	            if  (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
	            {
	                setAsWallpaper(pendingPosition);
	            }
	            return; 
	        }
	    }
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected boolean isParentReachable()
	{
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
