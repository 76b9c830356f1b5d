/*
 * Shows a grid of photo thumbnails taken from bundled assets under "Gallery104570/gallery_7/". A
 * tap opens a detail activity, and a long press opens a menu to set the photo as wallpaper or
 * share it. PhotoAdapter binds the thumbnails, and each ThumbnailHolder sends taps to onItemClick
 * and builds the context menu. onContextItemSelected decodes that menu and, when storage
 * permission is needed, stores pendingPosition so onRequestPermissionsResult can resume
 * setAsWallpaper. The wallpaper paths set wallpaperPending, which WallpaperReceiver reads and
 * clears; the receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.britero.AmoraDistancia;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

/**
 * The activity passes itself to PhotoAdapter as the ItemClickListener, so thumbnail taps come back
 * to onItemClick.
 */
public class Gallery104570 extends AndromoActivity implements ItemClickListener {
    /**
     * Read once when the class loads. It is static so the static nested ThumbnailHolder can read
     * it when deciding which context-menu entries to add, and setAsWallpaper and setAsPicture both
     * return early when it is false.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    /**
     * Static for the same reason as wallpaperEnabled. Nothing shown assigns it after
     * initialisation, so the share entry is always offered.
     */
    private static boolean shareEnabled = true;
    private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();
    PhotoAdapter adapter;
    /**
     * -1 marks that the theme id has not been read yet for this instance.
     */
    int themeResId = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code that the rationale dialog's OK button passes to requestPermissions. It is set
     * to 2 before any request so it matches the case handled in onRequestPermissionsResult.
     */
    int pendingRequestCode;
    /**
     * Keeps the chosen adapter position across the asynchronous permission request, so the grant
     * callback acts on the same photo.
     */
    private int pendingPosition;
    private int lastIndex = -1;
    /**
     * Set true just before a wallpaper stream is written and reset to false if writing fails.
     * WallpaperReceiver shows its success toast only while this is true, then clears it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * cellSize and columnCount start at zero and are computed from the display size in onCreate.
     */
    private int cellSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing. 0, or any other value, selects a single-column list.
     */
    private int layoutMode = 1;

    /**
     * Streams the asset into destFile in 8 KB chunks until read returns -1, then closes both
     * streams in finally. The IOException is rethrown so exportPhoto can delete the partly written
     * file and return null.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File destFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new BufferedInputStream(assetFd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destFile));
            byte buffer[] = new byte[8192];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
        } catch (IOException ee) {
            ee.printStackTrace();
            throw ee;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ee) {
                ee.printStackTrace();
                throw ee;
            }
        }
    }

    /**
     * Copies the asset at this position into the public pictures folder under a name that does not
     * overwrite an existing file. A failed copy is logged and removed, and null is returned.
     */
    private Uri exportPhoto(int position, boolean wallpaper) {
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, so "beach.png" gives ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                // In wallpaper mode the base name is replaced but the extension is kept.
                // "beach.png" is written as "wallpaper.png", or as "wallpaper1.png" when that name
                // is already taken.
                if (wallpaper) {
                    if ((fileName == null) || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if ((fileName == null) || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File folderFile;
                // The public Pictures directory API is used from FROYO on. Older builds build the
                // same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folderFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Amor a Distancia");
                } else {
                    folderFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Amor a Distancia");
                }
                // If the folder cannot be created, the file stream below fails with an IOException
                // and the method returns null.
                if (!folderFile.exists()) {
                    folderFile.mkdirs();
                }
                String folder = folderFile.getAbsolutePath();
                if (folder != null) {
                    String fileURIStr = uniqueFileName(folder, fileName, fileExt);
                    Uri fileURI = (fileURIStr != null) ? Uri.parse(fileURIStr) : null;
                    File targetFile = (fileURI != null) ? new File(fileURI.getPath()) : null;
                    if (targetFile != null) {
                        try {
                            copyAsset(getResources().getAssets().openFd(photoPath), targetFile);
                            // Asks the media scanner to index the new file so gallery and
                            // wallpaper apps can find it.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileURI));
                        } catch (IOException ee) {
                            ee.printStackTrace();
                            targetFile.delete();
                            return null;
                        }
                    }
                    // Reached after a successful copy. When no target file could be formed,
                    // fileURI is null as well.
                    return fileURI;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and builds its
     * content URI from _ID; id 42 gives EXTERNAL_CONTENT_URI/42. With no match it inserts a row
     * holding only DATA, provided the file exists. Otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ", new String[]{filePath}, null);
        // The cursor is closed both on the match path and on the fall-through path.
        if ((cursor != null) && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, filePath);
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String uniqueFileName(String folder, String defaultName, String fileExt) {
        File testFile;
        int index = 0;
        String name = defaultName + fileExt;
        testFile = new File(folder, name);
        while (testFile.exists()) {
            index++;
            name = defaultName + index + fileExt;
            testFile = new File(folder, name);
        }
        return "file://" + folder + File.separator + name;
    }

    /**
     * Maps a grid position to its asset path through the photo_files array. An empty entry gives
     * "", which callers check to skip the action. A position outside the array throws.
     */
    private String getPhotoPath(int index) {
        String[] files = getResources().getStringArray(R.array.Gallery104570_photo_files);
        if (files[index]!="") {
            return "Gallery104570/gallery_7/" + files[index];
        } else {
            return "";
        }
    }

    /**
     * From GINGERBREAD on, or when DialogHelper prefers a chooser, the work is handed to
     * setAsPicture. Otherwise the asset is streamed straight into WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || DialogHelper.isChooserPreferred()) {
            setAsPicture(position);
        } else {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    // The flag is raised before setStream so the ACTION_WALLPAPER_CHANGED
                    // broadcast that follows produces the success toast.
                    wallpaperPending = true;
                    // try-with-resources closes the asset stream whether setStream succeeds or
                    // throws.
                    try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                    getActivityTitleForAnalytics();
                    Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
                } catch (IOException ee) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports the asset to shared storage, then offers it to other apps through an
     * ACTION_ATTACH_DATA chooser.
     */
    private void setAsPicture(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            // The guard above returns when wallpaperEnabled is false, so this always exports under
            // the "wallpaper" base name.
            Uri fileUri = exportPhoto(position, wallpaperEnabled);
            if (fileUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            // A MediaStore content URI is passed rather than the file path, so the receiving app
            // can use the read and write grants added below.
            Uri imageUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
            if (imageUri != null) {
                final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start as its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                Analytics.logEvent("Photo", "Set picture as", photoPath);
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException ee) {
                    // If no app handles the chooser, either DialogHelper's fallback dialog is
                    // shown or the wallpaper is set directly from the asset, exactly as on the
                    // direct path in setAsWallpaper.
                    if (DialogHelper.shouldShowFallbackDialog()) {
                        DialogHelper.showFallbackDialog(this);
                    } else {
                        // Fall back to system wallpaper
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    }
                                    getActivityTitleForAnalytics();
                                    Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
                                } catch (IOException ee2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ee2) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the detail activity by class name and passes the position as "index_position".
     * CLEAR_TOP is added to the intent. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            Class cls = Class.forName("com.britero.AmoraDistancia.Gallery104570_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException ee) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery104570_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Delegates to the shared static NavigationHelper, using the "material" key.
     */
    @Override
    protected boolean isParentReachable() {
        return navHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position and the group id carries the action (1 wallpaper, 3
     * share), as encoded in onCreateContextMenu. Items with NO_POSITION go to the superclass, and
     * group 2 is consumed without doing anything.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                // Set as wallpaper
                if (!wallpaperEnabled) {
                    break;
                }
                // Both values are stored before any request, because permission may be granted
                // later in a separate callback that needs them.
                pendingRequestCode = 2;
                pendingPosition = position;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.
                        String text = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel uses the same listener but only the positive button
                                // requests the permission, so cancelling drops the action.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery104570.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                }
                            }
                        };
                        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, okClickListener).setNegativeButton(android.R.string.cancel, okClickListener).create();
                        alertDialog.show();
                    } else {
                        // No explanation needed, request the permission directly
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    // Permission is already held, so the wallpaper is set right away.
                    setAsWallpaper(pendingPosition);
                }
                break;
            case 2:
                break;
            case 3:
                // Share
                if (!shareEnabled) {
                    break;
                }
                Intent intent = null;
                if (shareEnabled) {
                    // The type is fixed to image/jpeg whatever the asset's extension is.
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // The stream URI is the app's FileAssetProvider authority followed by the
                        // asset path. No file is exported for sharing.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.britero.AmoraDistancia.provider.FileAssetProvider/" + photoPath));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. These two calls must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        // The theme id is read only once per instance.
        if (themeResId == -1) {
            themeResId = AppConfig.getThemeResId(this);
        }
        setToolbarTitle(R.string.Gallery104570_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // For a 1080x1920 display: min(360, 640) = 360, columns = 1080/360 = 3, and cellSize
            // stays 1080/3 = 360. For 1920x1080: min(640, 360) = 360, and 1920/360 = 5.
            cellSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / cellSize;
            // Rounds the column count up when the width is not an exact multiple. In the 1920-wide
            // case 5 < 5.33, so it becomes 6 columns.
            if (columnCount < (double) display.getWidth() / (double) cellSize) {
                columnCount += 1;
            }
            // Recomputed so the columns span the full width; 1920/6 = 320. Integer division leaves
            // fewer than columnCount spare pixels.
            cellSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);  //This is enabled as content does not change size
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, cellSize, this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode. The list layout gets no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // The banner is loaded again from onDelayedAdLoad.
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the wallpaper storage request, is handled here. A denial drops the action
        // without a message, and other codes go to the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Reads the thumbnail file list once in the constructor, and the item count is that array's
     * length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        /**
         * Thumbnails come from photo_index_files, while exporting and sharing use photo_files
         * through getPhotoPath at the same position. The two arrays must therefore list photos in
         * the same order.
         */
        int fileListRes = R.array.Gallery104570_photo_index_files;
        private ImageCache imageLoader = null;
        private int cellSize;
        private ItemClickListener listener;

        public PhotoAdapter(Context context, int cellSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileListRes);
            this.cellSize = cellSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder vh = (ThumbnailHolder) holder;
            if ((vh != null) && (vh.thumbnail != null)) {
                final String asset = "Gallery104570/gallery_7/" + photoFiles[position];
                final ImageLoadTask task = new ImageLoadTask(vh.thumbnail, asset);
                vh.thumbnail.setTag(asset);
                final BitmapDrawable image = imageLoader.getDrawable(asset, task);
                if (image != null) {
                    vh.thumbnail.setImageDrawable(image);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view,cellSize, listener);
        }

        /**
         * The context menu is attached only when at least one of the wallpaper or share actions is
         * enabled.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View itemView, int thumbnailWidth, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                if ((wallpaperEnabled) || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The position is passed on as is, even when it is NO_POSITION.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Each entry stores the adapter position as its item id and the action as its
                // group id (1 wallpaper, 3 share). onContextItemSelected decodes both values.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * An inner class, so it can read and clear the activity's wallpaperPending. A wallpaper change
     * that arrives while the flag is false shows no toast.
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
}
