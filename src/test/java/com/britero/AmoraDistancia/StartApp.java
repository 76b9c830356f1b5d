/*
 * Loads the gallery through GalleryTest's helpers, so it starts exactly as the tests do. It then
 * renders the decor view into an ARGB bitmap with native graphics, so the pixels are actually
 * drawn, and writes the result to disk. The gallery defaults to Gallery104567 when no activity
 * property is given.
 */
package com.britero.AmoraDistancia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): mvn -B test -Dtest=StartApp -Dactivity=Gallery104567 starts that
 * gallery from its launcher entry, lets the thumbnails load and saves the window as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String gallery = System.getProperty("activity", "Gallery104567");
        AppCompatActivity activity = GalleryTest.launch(gallery);
        GalleryTest.finishLoads();
        // The decor view covers the whole window, toolbar included. createBitmap throws if layout
        // left its width or height at 0.
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // Relative to the working directory, so the target folder must already exist; an existing
        // PNG is overwritten.
        File png = new File("target", gallery + ".png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + gallery + ": " + png);
    }
}
