package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test-only stand-in for an SDK 36 class that Robolectric's WallpaperManager shadow names: without
 * it, WallpaperManager cannot load on SDK 35. It is on the tests' class path only (pom.xml).
 */
public final class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
