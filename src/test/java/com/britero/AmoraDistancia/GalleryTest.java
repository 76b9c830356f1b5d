package com.britero.AmoraDistancia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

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

    @Test
    public void opensWithTitleAndOneLoadedThumbnailPerPhoto() throws Exception {
        AppCompatActivity activity = launch(gallery);
        finishLoads();

        String title = activity.getString(activity.getResources().getIdentifier(gallery + "_activity_title", "string", activity.getPackageName()));
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.getSupportActionBar().isShowing());
        String[] photos = activity.getResources().getStringArray(
                activity.getResources().getIdentifier(gallery + "_photo_index_files", "array", activity.getPackageName()));
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(photos.length, recycler.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertNull(thumbnail.getTag());
            assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().sameAs(asset(folder + photos[i])));
        }
    }
}
