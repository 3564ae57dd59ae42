package com.mirivo.skyoverlay.editor.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Size;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Robolectric tests for ImageSizeUtil. getImageSize is checked against a real JPEG written to a
 * temporary folder. fitToBounds is checked to scale an image inside a box while keeping its ratio,
 * and to swap width and height for a quarter turn.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSizeUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void imageSizeIsReadFromTheFile() throws Exception {
        File file = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40x30 JPEG is written, so the size must come from the file's encoded data.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertEquals(new Size(40, 30), ImageSizeUtil.getImageSize(file.getPath()));
    }

    @Test
    public void fitKeepsTheRatioAndSwapsSidesWhenTurnedAQuarter() {
        // 4000x3000 into 1080x1920: width limits, scale 1080/4000 = 0.27, giving 1080x810.
        assertEquals(new Point(1080, 810), ImageSizeUtil.fitToBounds(1080, 1920, 4000, 3000, 0));
        // At 90 degrees the image counts as 3000x4000: scale 1080/3000 = 0.36, giving 1080x1440.
        assertEquals(new Point(1080, 1440), ImageSizeUtil.fitToBounds(1080, 1920, 4000, 3000, 90));
        // A half turn keeps the sides, so the result matches 0 degrees.
        assertEquals(new Point(1080, 810), ImageSizeUtil.fitToBounds(1080, 1920, 4000, 3000, 180));
        // 3000x4000 into 1080x960: height limits, scale 960/4000 = 0.24, giving 720x960.
        assertEquals(new Point(720, 960), ImageSizeUtil.fitToBounds(1080, 960, 3000, 4000, 0));
    }
}
