/*
 * Runs every test once per gallery, with the name and asset folder coming from galleries(). Each
 * test starts the gallery as the launcher would and drives its grid by taps and long presses. It
 * then checks the started intents, permission requests, files, toasts and wallpaper through
 * Robolectric shadows. Helpers find a gallery's resources by prefixing its name, so every
 * gallery's resources must follow that naming. The main looper is idled after each action because
 * dialogs, image results and broadcast handling are posted to it.
 */
package com.britero.AmoraDistancia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileInputStream;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that the four galleries share, each run on every gallery as a user would. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The one permission that the wallpaper flow requests; it is an array because requesting,
     * granting and the result callback all take arrays.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * name = {0} labels each run with the gallery name. The folder is the prefix joined to every
     * file name, so it keeps its trailing slash.
     */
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
        // Asks the package manager for this package's MAIN/LAUNCHER activities. Matching "." plus
        // the name compares the whole last segment, so Gallery104567 never matches a class that
        // merely ends in those characters.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.endsWith("." + gallery)) {
                // The copy keeps the launcher action and category, as the activity would receive
                // them from a real launcher.
                Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
                @SuppressWarnings("unchecked")
                Class<? extends AppCompatActivity> type = (Class<? extends AppCompatActivity>) Class.forName(info.activityInfo.name);
                // setup() drives the activity through create, start, resume and visible; idling
                // the looper then runs the work those steps posted.
                AppCompatActivity activity = Robolectric.buildActivity(type, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                return activity;
            }
        }
        // Reached when no launcher activity matches, for example a misspelt -Dactivity value
        // passed to StartApp.
        throw new AssertionError("no launcher entry for " + gallery);
    }

    /** Waits for the image loads started so far, then runs what they post to the main thread. */
    static void finishLoads() throws InterruptedException {
        // The serial executor runs one job at a time in submission order, so this countDown runs
        // only after every load queued before it; with none queued it runs at once.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails the test instead of waiting forever when the queued loads take more than ten
        // seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // onPostExecute is posted to the main looper, so results reach the cache and views only
        // once the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Decodes the asset afresh, bypassing ImageCache, for sameAs comparisons with what a view
     * shows.
     */
    static Bitmap asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Takes ownership of the stream and closes it after reading all of it.
     */
    static byte[] bytes(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /**
     * Builds a resource id from the gallery name. For example, Gallery104568 plus _photo_files of
     * type array finds R.array.Gallery104568_photo_files. getIdentifier gives 0 when no such
     * resource exists, and the later lookup then throws.
     */
    private int resource(String name, String type) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(
                gallery + name, type, RuntimeEnvironment.getApplication().getPackageName());
    }

    private String title() {
        return RuntimeEnvironment.getApplication().getString(resource("_activity_title", "string"));
    }

    /** The asset path of the photo at this position, as the gallery's photo files list it. */
    private String photo(int position) {
        // Uses _photo_files, the array the content screen indexes with index_position; the grid
        // test reads _photo_index_files instead.
        return folder + RuntimeEnvironment.getApplication().getResources().getStringArray(resource("_photo_files", "array"))[position];
    }

    /**
     * A null tag means the image reached the view. sameAs then compares pixels with a fresh
     * decode; a view with no drawable throws instead.
     */
    private static void assertShows(String path, ImageView view) throws Exception {
        assertNull(view.getTag());
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(asset(path)));
    }

    /** Long-presses the photo at this position and picks the context menu's wallpaper (0) or share (1) entry. */
    private static void pickFromContextMenu(AppCompatActivity activity, int position, int entry) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // getChildAt counts laid-out children, which match adapter positions only while the grid
        // is unscrolled and every item fits on screen.
        assertTrue(recycler.getChildAt(position).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The context menu must be an AlertDialog whose list items are MenuItems: the title,
        // exactly two entries and their order are checked before clicking.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        ListAdapter items = menu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), ((MenuItem) items.getItem(0)).getTitle());
        assertEquals(activity.getString(R.string.photo_context_menu_share), ((MenuItem) items.getItem(1)).getTitle());
        // clickOnItem picks by list index, so 0 is wallpaper and 1 is share.
        shadowOf(menu).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The copy that "set as wallpaper" makes in the app's folder under Pictures. */
    private static File copy(String name) {
        // Pictures/Amor a Distancia on external storage. Copies are named wallpaper.jpg and then
        // wallpaper1.jpg, as the wallpaper test expects.
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Amor a Distancia"), name);
    }

    /** Answers the storage permission request as the user did. */
    private static void answer(AppCompatActivity activity, int result) {
        // Granting in the shadow first makes the activity's later permission checks pass, while a
        // denial leaves the permission ungranted.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        // Code 2 must equal the code the activity requested with, which the rationale test
        // asserts.
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithTitleAndOneLoadedThumbnailPerPhoto() throws Exception {
        AppCompatActivity activity = launch(gallery);
        // Waits for every thumbnail before the asserts; each grid child must then show the
        // matching _photo_index_files entry with its tag cleared.
        finishLoads();

        assertEquals(title(), activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.getSupportActionBar().isShowing());
        String[] photos = activity.getResources().getStringArray(resource("_photo_index_files", "array"));
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // A child count equal to the photo count holds only when the whole grid fits on the test
        // screen.
        assertEquals(photos.length, recycler.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            assertShows(folder + photos[i], recycler.getChildAt(i).findViewById(R.id.thumbnail));
        }
    }

    @Test
    public void tapOpensTheContentScreenWithThatPhoto() throws Exception {
        AppCompatActivity activity = launch(gallery);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Tapping position 1 must start the gallery's _Content class, found by naming convention,
        // with index_position 1.
        recycler.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.britero.AmoraDistancia." + gallery + "_Content", started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        @SuppressWarnings("unchecked")
        Class<? extends PhotoContentActivity> type = (Class<? extends PhotoContentActivity>) Class.forName(started.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the content activity
        // itself from that intent.
        PhotoContentActivity content = Robolectric.buildActivity(type, started).setup().get();
        // On a cache hit no load is queued and finishLoads returns at once, so both paths are
        // covered.
        finishLoads();
        assertEquals(title(), content.getSupportActionBar().getTitle().toString());
        assertShows(photo(1), content.photoView);
    }

    @Test
    public void shareSendsTheJpegThroughTheAssetProvider() throws Exception {
        AppCompatActivity activity = launch(gallery);
        // Long-presses the third photo and picks share.
        pickFromContextMenu(activity, 2, 1);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside a chooser. Its stream URI is read back through the
        // content resolver and must give exactly the asset's bytes.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(bytes(activity.getAssets().open(photo(2))), bytes(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void wallpaperAsksForStorageThenCopiesThePhotoAndOffersItToSetAs() throws Exception {
        AppCompatActivity activity = launch(gallery);
        // A device refuses what the manifest does not declare: the request, and setStream.
        assertTrue(Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).containsAll(Arrays.asList(STORAGE[0], Manifest.permission.SET_WALLPAPER)));
        // Entry 0 is wallpaper. Without the permission the pick only requests storage, so no copy
        // exists yet.
        pickFromContextMenu(activity, 1, 0);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(copy("wallpaper.jpg").exists());

        // After the grant, the photo is copied byte for byte, recorded in MediaStore with its file
        // path, and offered through a chooser wrapping ACTION_ATTACH_DATA.
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(bytes(activity.getAssets().open(photo(1))), bytes(new FileInputStream(copy("wallpaper.jpg"))));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data URI is the MediaStore images URI plus a row id; the regex strips the trailing
        // /number before comparing.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(attach.getData().toString().replaceFirst("/[0-9]+$", "")));
        assertEquals(copy("wallpaper.jpg").getAbsolutePath(), shadowOf(activity.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));

        // A second pick, with the permission now held, does not overwrite the first copy; it must
        // write wallpaper1.jpg.
        pickFromContextMenu(activity, 1, 0);
        assertTrue(copy("wallpaper1.jpg").exists());
    }

    @Test
    public void wallpaperWithNoAppToSetItIsSetDirectlyWithOneToast() throws Exception {
        AppCompatActivity activity = launch(gallery);
        // Granted up front, so the pick goes straight to the wallpaper step with no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Makes starting an intent that no activity resolves throw, as a device does; this is the
        // case with no app to set the wallpaper.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pickFromContextMenu(activity, 0, 0);

        // The system wallpaper must be the photo's pixels, set without any other app.
        assertTrue(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(asset(photo(0))));
        // However many WALLPAPER_CHANGED broadcasts arrive, exactly one success toast is expected.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.wallpaper_set_successfully)));
    }

    @Test
    public void wallpaperDeniedDoesNothing() throws Exception {
        AppCompatActivity activity = launch(gallery);
        pickFromContextMenu(activity, 0, 0);
        // Drops the intents started so far, so the null check below sees only what follows the
        // denial.
        shadowOf(activity).clearNextStartedActivities();

        // After a denial, no copy is written and no activity starts.
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertFalse(copy("wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wallpaperRationaleAsksForStorageOnOk() throws Exception {
        AppCompatActivity activity = launch(gallery);
        // With a rationale due, the pick must show a dialog first and request nothing yet.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        pickFromContextMenu(activity, 0, 0);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request is made only after the dialog's positive button, and with request code 2,
        // the code that answer() replies with.
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
