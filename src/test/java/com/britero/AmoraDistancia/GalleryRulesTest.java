/*
 * Checks two rules under Robolectric. First, a finished ImageLoadTask puts its image into a view
 * only while the view's tag names its path, but caches it either way. Second, NavigationHelper
 * reports a parent when any listed class loads.
 */
package com.britero.AmoraDistancia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the galleries' grids and navigation rest on. */
@RunWith(RobolectricTestRunner.class)
public class GalleryRulesTest {

    @Test
    public void recycledViewTaggedWithAnotherPathKeepsItsImage() throws Exception {
        String path = "Gallery104568/gallery_6/photo_3.jpg";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag("Gallery104568/gallery_6/photo_1.jpg");

        // finishLoads waits for the task on AsyncTask's serial executor, then runs its
        // onPostExecute on the main looper.
        new ImageLoadTask(view, path).execute();
        GalleryTest.finishLoads();

        assertNull(view.getDrawable());
        assertEquals("Gallery104568/gallery_6/photo_1.jpg", view.getTag());
        // The loaded image is cached all the same: no task is needed for it any more.
        assertNotNull(ImageCache.getInstance(view.getContext()).getDrawable(path, null));
    }

    @Test
    public void parentIsReachableOnlyWhenANamedClassExists() {
        AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();
        // Missing does not load but Gallery104570 does, so the pair gives true and Missing alone
        // gives false. The style argument is not read.
        assertTrue(helper.isParentReachable(withParents("com.britero.AmoraDistancia.Missing", "com.britero.AmoraDistancia.Gallery104570"), "material"));
        assertFalse(helper.isParentReachable(withParents("com.britero.AmoraDistancia.Missing"), "material"));
    }

    private static AndromoActivity withParents(final String... classNames) {
        // An anonymous Gallery104567 that overrides only the parent names; it is never started, so
        // no lifecycle method runs.
        return new Gallery104567() {
            @Override
            public String[] getParentClassNamesArray() {
                return classNames;
            }
        };
    }
}
