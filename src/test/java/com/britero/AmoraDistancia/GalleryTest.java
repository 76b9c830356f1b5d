package com.britero.AmoraDistancia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs that the four galleries share, each run on every gallery. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Arrays.asList(new Object[][] {
                {"Gallery104567", "Gallery104567/gallery_5/"},
                {"Gallery104568", "Gallery104568/gallery_6/"},
                {"Gallery104570", "Gallery104570/gallery_7/"},
                {"Gallery211109", "Gallery211109/gallery_9/"},
        });
    }

    private final String gallery;
    private final String folder;

    public GalleryTest(String gallery, String folder) {
        this.gallery = gallery;
        this.folder = folder;
    }

    /** Starts the gallery from its launcher entry, as the launcher does. */
    static AppCompatActivity launch(String gallery) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (android.content.pm.ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.endsWith("." + gallery)) {
                Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
                @SuppressWarnings("unchecked")
                Class<? extends AppCompatActivity> type = (Class<? extends AppCompatActivity>) Class.forName(info.activityInfo.name);
                AppCompatActivity activity = Robolectric.buildActivity(type, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                return activity;
            }
        }
        throw new AssertionError("no launcher entry for " + gallery);
    }

    /** Waits for the image loads started so far, then runs what they post to the main thread. */
    static void finishLoads() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private int resource(String name, String type) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(
                gallery + name, type, RuntimeEnvironment.getApplication().getPackageName());
    }

    private void assertShows(String path, ImageView view) throws Exception {
        assertNull(view.getTag());
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(asset(path)));
    }

    @Test
    public void opensWithTitleAndOneLoadedThumbnailPerPhoto() throws Exception {
        AppCompatActivity activity = launch(gallery);
        finishLoads();

        assertEquals(activity.getString(resource("_activity_title", "string")), activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.getSupportActionBar().isShowing());
        String[] photos = activity.getResources().getStringArray(resource("_photo_index_files", "array"));
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(photos.length, recycler.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            assertShows(folder + photos[i], recycler.getChildAt(i).findViewById(R.id.thumbnail));
        }
    }

    @Test
    public void tapOpensTheContentScreenWithThatPhoto() throws Exception {
        AppCompatActivity activity = launch(gallery);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.britero.AmoraDistancia." + gallery + "_Content", started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        @SuppressWarnings("unchecked")
        Class<? extends PhotoContentActivity> type = (Class<? extends PhotoContentActivity>) Class.forName(started.getComponent().getClassName());
        PhotoContentActivity content = Robolectric.buildActivity(type, started).setup().get();
        finishLoads();
        assertEquals(content.getString(resource("_activity_title", "string")), content.getSupportActionBar().getTitle().toString());
        assertShows(folder + content.getResources().getStringArray(resource("_photo_files", "array"))[1], content.photoView);
    }

    /** Long-presses the photo at this position and picks the context menu's entry that has this title. */
    static void pickFromContextMenu(AppCompatActivity activity, int position, int entry) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertTrue(recycler.getChildAt(position).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        ListAdapter items = menu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), ((MenuItem) items.getItem(0)).getTitle());
        assertEquals(activity.getString(R.string.photo_context_menu_share), ((MenuItem) items.getItem(1)).getTitle());
        shadowOf(menu).clickOnItem(entry == R.string.photo_context_menu_wallpaper ? 0 : 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareSendsTheJpegThroughTheAssetProvider() throws Exception {
        AppCompatActivity activity = launch(gallery);
        pickFromContextMenu(activity, 2, R.string.photo_context_menu_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String path = folder + activity.getResources().getStringArray(resource("_photo_files", "array"))[2];
        assertArrayEquals(bytes(activity.getAssets().open(path)), bytes(activity.getContentResolver().openInputStream(stream)));
    }

    static byte[] bytes(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
