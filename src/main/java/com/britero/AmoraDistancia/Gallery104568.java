/*
 * Shows a grid of photo thumbnails read from packaged assets and lets the user open a photo, set
 * it as wallpaper or share it. Tapping a cell goes from PhotoViewHolder.onClick to onItemClick,
 * which opens a detail screen for that position. A long press builds a context menu whose item IDs
 * are adapter positions, and onContextItemSelected handles the choice. The wallpaper path checks
 * storage permission first and keeps the position in pendingPosition so onRequestPermissionsResult
 * can resume it. It then either streams the asset into WallpaperManager or copies it to the public
 * Pictures folder and offers a "set as" chooser; wallpaperPending links a direct change to
 * WallpaperReceiver's success message.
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

public class Gallery104568 extends AndromoActivity implements ItemClickListener
{
	/**
	 * Fixed when the class loads; when false, no wallpaper menu item is added and setAsWallpaper
	 * and setPicture do nothing.
	 */
	private static final boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
	private static final boolean shareEnabled = true;
	/**
	 * Shared by all instances; only isParentReachable uses it.
	 */
	private static final AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	// photo adapter that fetches and caches images
	PhotoAdapter photoAdapter;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	
	/**
	 * Read by the rationale dialog's OK listener when it requests the permission, so it must be
	 * set before that dialog is shown; the value 2 matches the case handled in
	 * onRequestPermissionsResult.
	 */
	int permissionRequestCode;

	/**
	 * Adapter position of the photo waiting for wallpaper, kept across the permission request so
	 * the grant callback knows which photo to use.
	 */
	private int pendingPosition;

	/**
	 * -1 means the theme has not been resolved yet; onCreate fills it in once.
	 */
	int themeResId = -1;
	
	private int savedIndex = -1;
    
    // set while a wallpaper change started by this activity is expected
    private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for the activity's whole
	 * lifetime.
	 */
	private final WallpaperReceiver wallpaperReceiver = new WallpaperReceiver();
    
    /**
     * Edge length in pixels of each square thumbnail, computed in onCreate from the display size.
     */
    private int thumbnailSize = 0;
    
    private int columnCount = 0;

	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value gives a plain vertical list.
	 */
	private int layoutMode = 1;

	private Uri saveToPictures(int position, boolean wallpaper)
	{
		String fileName = null;
		String extension = null;
		Uri fileUri = null;
		
		String photoFile = getPhotoPath(position);
		
		File outFile = null;
		if (photoFile != "")
		{
			Uri srcUri = Uri.parse(photoFile);

			if (srcUri != null)
			{
				fileName = srcUri.getLastPathSegment();
				// The extension keeps its leading dot, e.g. ".png", so uniqueFilePath can put a
				// number in front of it.
				extension = fileName.substring(fileName.lastIndexOf("."));
				
				if (wallpaper)
				{
					if (fileName != null && ! "".equals(fileName))
					{
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						extension = ".jpg";
						fileName = "wallpaper";
					}
				}
				else
				{
					if (fileName == null || "".equals(fileName))
					{
						extension = ".jpg";
						fileName = "image";
					}
				}
				
				File targetDirectory;
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					// android 2.2 added the getExternalStoragePublicDirectory method, supported from there
					targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Amor a Distancia");
				}
				else
				{
					// on pre-2.2 devices hardcode the directory path to "<external storage>/Pictures"
					targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Amor a Distancia");
				}

				// mkdirs also creates any missing parent folders, such as Pictures itself.
				if (! targetDirectory.exists())
				{
					targetDirectory.mkdirs();
				}

				String targetDirectoryPath = targetDirectory.getAbsolutePath();
				String outFileUri = null;
				
				if (targetDirectoryPath != null)
				{
					outFileUri = uniqueFilePath(targetDirectoryPath, fileName, extension);
				}

				if (outFileUri != null)
				{
					fileUri = Uri.parse(outFileUri);

					if (fileUri != null)
					{
						outFile = new File(fileUri.getPath());
					}
				}
				
				if (outFile != null)
				{
					try
					{
						AssetManager assets = getResources().getAssets();
						// photoFile is a path relative to the assets root; openFd throws for
						// assets stored compressed, and that exception lands in the catch below.
						AssetFileDescriptor assetFd = assets.openFd(photoFile);
						copyAsset(assetFd, outFile);

						// Asks the media scanner to index the new file so gallery apps and
						// MediaStore lookups can find it.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(mediaScanIntent);
					}
					catch (IOException e)
					{
						// A failed copy is removed and no location is returned for it.
						e.printStackTrace();
						outFile.delete();
						fileUri = null;
					}
				}
			}
		}
		
		return fileUri;
	}

	/**
	 * Maps a file on storage to a MediaStore images content URI. It first queries for a row whose
	 * DATA column equals the absolute path; if the row's _ID is 42, the result is
	 * EXTERNAL_CONTENT_URI with "/42" appended. With no row but an existing file, it inserts a row
	 * holding only the path and returns the inserted URI. If the file does not exist, it returns
	 * null.
	 */
	private static Uri findMediaUri(Context context, File file)
	{
		String fileAbsPath = file.getAbsolutePath();
		
		Cursor photoCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { fileAbsPath }, null);

        if ((photoCursor != null) && photoCursor.moveToFirst()) // photo is already in the media database - return its index
        {
            int photoId = photoCursor.getInt(photoCursor.getColumnIndex(MediaStore.Images.Media._ID));
            photoCursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoId));
        }
        else
        {
	        // The cursor is closed in both branches before any return.
	        if (photoCursor != null) photoCursor.close();
	        if (file.exists()) // photo isn't in the media database but has already been saved to the sdcard - insert into it
	        {
	            ContentValues image = new ContentValues();
	            image.put(MediaStore.Images.Media.DATA, fileAbsPath);
	        	// ContentResolver.insert can itself return null, which setPicture treats the same
	        	// as a missing file.
	        	return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
	        }
	        else // photo hasn't been saved to the sdcard
	        {
	        	return null;
	        }
        }
	}
	
	private static String uniqueFilePath(String path, String name, String ext)
	{
		int dupID = 0;
		String fileName = name + ext;
		File existingFile = new File(path, fileName);
		
		while (existingFile.exists())
		{
			dupID++;
			fileName = name + dupID + ext;
			existingFile = new File(path, fileName);
		}
		
		return "file://" + path + File.separator + fileName;
	}
	
	/**
	 * Streams an asset into dstFile in 8 KB chunks. Any IOException is logged and rethrown so that
	 * saveToPictures can delete the partial file and return null.
	 */
	private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File dstFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        
        try
        {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));
            
            int bytesRead = 0;

            // read returns -1 only at end of stream; writing just bytesRead bytes keeps a short
            // final chunk from writing stale buffer data.
            while ((bytesRead = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Turns a grid position into the asset path of the full-size photo from the photo_files array,
     * or "" when that entry is empty. The adapter draws thumbnails from a different array, so both
     * arrays must list the photos in the same order and have at least as many entries; a position
     * outside this array throws.
     */
    private String getPhotoPath(int position)
	{
		String[] photos = getResources().getStringArray(R.array.Gallery104568_photo_files);

		return photos[position] != "" ? "Gallery104568/gallery_6/" + photos[position] : ""; 
	}

	/**
	 * On API levels below Gingerbread, unless DialogHelper prefers a chooser, the asset is
	 * streamed straight into WallpaperManager. In every other case the work goes to setPicture,
	 * which copies the file and lets the user choose a target app.
	 */
	private void setAsWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DialogHelper.isChooserPreferred())
	        {
	        	String imagePath = getPhotoPath(index);
	        	if (imagePath != "")
	        	{
	        		try
	        		{
			            // Set before setStream so the WALLPAPER_CHANGED broadcast can show the
			            // success message; cleared again on failure so a later, unrelated change
			            // shows nothing.
			            wallpaperPending = true;
				        AssetManager assets = getResources().getAssets();
			        	// try-with-resources closes the asset stream once setStream has read it,
			        	// including when setStream throws.
			        	try (InputStream is = assets.open(imagePath))
			        	{
		                    WallpaperManager.getInstance(Gallery104568.this).setStream(is);
			        	}
		                getActivityTitleForAnalytics();
		                Analytics.logEvent("Photo", "Set as wallpaper", imagePath);
	        		}
	        		catch (IOException e)
	        		{
	        			wallpaperPending = false;
		                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	        		}
	        	}
	        }
	        else
	        {
	        	setPicture(index);
	        }
		}
	}
    
	/**
	 * Saves a copy of the photo to Pictures, resolves its MediaStore URI and opens an ATTACH_DATA
	 * chooser so the user picks which app sets the picture. If no app can handle it, either a
	 * fallback dialog appears or the asset is streamed straight into WallpaperManager, as in
	 * setAsWallpaper. A failed copy shows the failure toast and returns.
	 */
	private void setPicture(int index)
    {
		if (wallpaperEnabled)
		{
        	String imagePath = getPhotoPath(index);
        	if (imagePath != "")
        	{
		        // wallpaperEnabled is always true inside this branch, so the copy is always saved
		        // under the "wallpaper" base name.
		        Uri outImageUri = saveToPictures(index, wallpaperEnabled);
		        if (outImageUri == null)
		        {
		            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		            return;
		        }
		        File outImageFile = new File(outImageUri.getPath());
		        
		        Uri mediaUri = findMediaUri(this, outImageFile);
		        
		        if (mediaUri != null)
		        {
		        	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			        intent.setDataAndType(mediaUri, "image/*");
			        intent.putExtra("mimeType", "image/*");
			        // The receiving app gets read and write access to the MediaStore URI for as
			        // long as it handles this intent.
			        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                getActivityTitleForAnalytics();
	                Analytics.logEvent("Photo", "Set picture as", imagePath);
			        try
			        {
			            startActivity(chooserIntent);
			        }
			        catch (ActivityNotFoundException ex)
			        {
			        	// Reached only when no installed app handles the chooser intent.
			        	if (DialogHelper.shouldShowFallbackDialog())
			        	{
			        		DialogHelper.showFallbackDialog(this);
			        	}
			        	else
					    {
							try
			        		{
				        		if (imagePath != "")
					        	{
				        			try
				        			{
						        		wallpaperPending = true;
								        AssetManager assets = getResources().getAssets();
							        	try (InputStream is = assets.open(imagePath))
							        	{
						                    WallpaperManager.getInstance(Gallery104568.this).setStream(is);
							        	}
						                getActivityTitleForAnalytics();
						                Analytics.logEvent("Photo", "Set as wallpaper", imagePath);
				        			}
			        				catch (IOException ioe)
			        				{
			        					wallpaperPending = false;
						                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					        		}
					        	}
	        				}
							catch (NullPointerException e)
			        		{
							}
			        	}
			        }
		        }
        	}
		}
    }
        
	/**
	 * Loads the detail activity by name and passes the tapped position as "index_position".
	 * CLEAR_TOP brings back an existing detail screen rather than stacking a new one. If the class
	 * cannot be loaded, the tap does nothing.
	 */
	@Override
	public final void onItemClick(int position)
	{
		try
		{
            Class<?> c = Class.forName("com.britero.AmoraDistancia.Gallery104568_Content");
			Intent intent = new Intent(this, c);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		}
		catch (ClassNotFoundException e)
		{

		}
	}

	/**
	 * The title string also serves as the analytics label for this screen.
	 */
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery104568_activity_title);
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
	public String[] getParentClassNamesArray()
	{
		// Names of parent activities come from a resource array rather than code.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return navigationHelper.isParentReachable(this, "material");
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
	 * Returns true for every wallpaper, unused or share selection, even when nothing further
	 * happens, so the base class never sees them.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int itemID = item.getItemId();
		
		// The item ID is the adapter position passed to menu.add. Group IDs 1 (wallpaper) and 3
		// (share) must match onCreateContextMenu.
		if (itemID != RecyclerView.NO_POSITION)
		{
			switch (item.getGroupId())
			{
				case 1:
	        	{            
	    			if (wallpaperEnabled)
            		{
	    				// Both values are stored before any prompt, because the answer comes back
	    				// asynchronously through the dialog or onRequestPermissionsResult.
	    				permissionRequestCode = 2;
	    				pendingPosition = itemID;
                        
            			// With permission already granted the wallpaper is set at once. Otherwise
            			// either a rationale dialog or a direct request is shown, and both end in
            			// onRequestPermissionsResult with code 2.
            			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    					{
    						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
    						{
    				            final String message = getString(R.string.file_save_permission_request);
    			                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
    		    				{
    								public void onClick(DialogInterface dialog, int which)
    								{
    									// Cancel uses the same listener but falls through here, so
    									// declining the rationale leaves the wallpaper unchanged.
    									if (which == DialogInterface.BUTTON_POSITIVE)
    									{
        									ActivityCompat.requestPermissions(Gallery104568.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    									}
    								}
    		    				};
    							
    							new AlertDialog.Builder(this)
    								.setMessage(message)
    								.setPositiveButton(android.R.string.ok, onClickListener)
    								.setNegativeButton(android.R.string.cancel, onClickListener)
    								.create()
    								.show();
    						}
    						else
    						{
    	                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    						}
    					}
    					else
    					{
	                		setAsWallpaper(pendingPosition);
    					}
	                }
	    			
		            return true;
	        	}

				case 2:
	            {
	    			// currently unused
		            return true;
	            }
	            
				case 3:
	        	{
	    			if (shareEnabled)
	    			{
		            	Intent sharingIntent = null;
		
		            	if (shareEnabled)
		            	{
		            		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		            		shareIntent.setType("image/jpeg");
		            		String imagePath = getPhotoPath(itemID);
				        	if (imagePath != "")
				        	{
			            		// Builds a content URI from a provider authority and the asset
			            		// path. For example, an asset entry a.jpg gives
			            		// ".../FileAssetProvider/Gallery104568/gallery_6/a.jpg". The MIME
			            		// type is always image/jpeg, whatever the extension.
			            		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.britero.AmoraDistancia.provider.FileAssetProvider/" + imagePath));
			                    sharingIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
				        	}
		            	}
		            	
		            	if (sharingIntent != null)
		            	{
			                startActivity(sharingIntent);
		            	}
	    			}
	            	
		            return true;
	        	}
			}

			// Groups other than 1, 2 and 3 go to the base class.
			return super.onContextItemSelected(item);
		}
		
		return super.onContextItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// register system broadcast receiver for wallpaper changing events
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the layout work so no wallpaper broadcast is missed while the activity
        // exists.
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);
        
		if (themeResId == -1)
		{
			themeResId = AppConfig.getThemeResId(this);
		}
		
		setToolbarTitle(R.string.Gallery104568_activity_title);

		// photo recycler view and adapter settings
		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null)
		{
		    // calculate thumbnail size
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// A third of the shorter display side gives the first thumbnail size. For example,
			// 1080x1920 gives min(360, 640) = 360; 1080 / 360 = 3 columns with no remainder, so
			// the size stays 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

	        // determine column count from the available screen width
	        columnCount = (display.getWidth() / thumbnailSize);
	        
	        // Rounds the column count up whenever the width is not an exact multiple. For example,
	        // 1920x1080 gives size 360; 1920 / 360 = 5, but 5 < 5.33, so there are 6 columns; the
	        // size then becomes 1920 / 6 = 320 so the columns fill the width exactly.
	        if (columnCount < (double) display.getWidth() / (double) thumbnailSize)
	        {
	        	columnCount++;
	        }
	        
	        // calculate adjusted thumbnail size to make photos fill the screen
	        thumbnailSize = display.getWidth() / columnCount;
			
			recyclerView.setHasFixedSize(true);

	        // set column count for default view
			switch (layoutMode)
			{
				// list view
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				// grid view
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
	        
	        recyclerView.setLayoutManager(layoutManager);
	        
			// The activity itself receives item taps through the ItemClickListener interface.
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

			if (layoutMode == 1)
			{
				// Spacing is added only to the grid layout; the list layout gets none.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(photoAdapter);
		}
		
		// Loads the banner into the layout's ad container; onDelayedAdLoad loads it again into the
		// same view.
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
        // Pairs with the registerReceiver call in onCreate.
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
	 * Code 2 resumes the pending wallpaper only when the first result is a grant. A denial, or an
	 * empty result from an interrupted request, leaves things unchanged. Other codes go to the
	 * base class.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    	switch (requestCode)
        {
	        case 2:
	        {
	        	if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
	        	{
	        		setAsWallpaper(pendingPosition);
	        	}
	        	
	        	break;
	        }

	        default:
	        {
	        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
        }
    }

	@Override
	public void onResume()
	{
	    super.onResume();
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

	/**
	 * Binds grid cells to thumbnail assets listed in the photo_index_files array, one cell per
	 * entry, through the shared ImageCache. Every cell gets the square size given by the activity
	 * and forwards taps and long presses to the listener it was created with.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>
	{
		private ImageCache imageCache = null;
		
		private final LayoutInflater inflater;
		
		private ItemClickListener clickListener;
		
		private int thumbSize;
		
		int photoArrayRes = R.array.Gallery104568_photo_index_files;
		
		String[] photoFiles;
		
		Resources resources;

		public PhotoAdapter(Context context, int size, ItemClickListener listener)
		{
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayRes);
			
			thumbSize = size;
			clickListener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(PhotoViewHolder holder, int position)
		{
			if (holder != null && holder.thumbnail != null)
			{
				// The tag records the path requested for this view and is cleared only when the
				// cache returns a drawable right away. When getDrawable returns null, the view is
				// left to the task handed to the cache.
				String imagePath = "Gallery104568/gallery_6/" + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(holder.thumbnail, imagePath);

				holder.thumbnail.setTag(imagePath);
				
				final BitmapDrawable imageCacheDrawable = imageCache.getDrawable(imagePath, task);
				
				if (imageCacheDrawable != null)
				{
					holder.thumbnail.setImageDrawable(imageCacheDrawable);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// Inflated with attachToRoot false because RecyclerView adds the view to its parent
			// itself.
			View itemView = inflater.inflate(R.layout.index_grid_entry, parent, false);
			
			return new PhotoViewHolder(itemView, thumbSize, clickListener);
		}

		/**
		 * Forwards taps on a cell to the listener by adapter position. It also builds the
		 * long-press menu, but only when wallpaper or share is enabled.
		 */
		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private ItemClickListener clickListener;
			
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView, int size, ItemClickListener listener)
			{
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				
				if (wallpaperEnabled ||shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null)
				{
					// Makes the thumbnail a square whose side is the size computed in onCreate.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
					thumbnail.setLayoutParams(layoutParams);
				}
			}

			@Override
			public final void onClick(View v)
			{
				if (clickListener != null)
				{
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The adapter position becomes the menu item ID, and the group IDs 1 (wallpaper)
				// and 3 (share) are how onContextItemSelected tells the actions apart.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (wallpaperEnabled)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
	
	/**
	 * An inner class, so it reads and clears the owning activity's wallpaperPending. It shows the
	 * success toast only for a change this activity flagged and then clears the flag, so later
	 * wallpaper changes made elsewhere show no message.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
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

    /**
     * Supplies photo_index_main, the layout whose recycler and contentAdLayout views onCreate
     * looks up by ID.
     */
    @Override
    protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}
}
