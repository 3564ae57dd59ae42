/*
 * Rotates or flips a bitmap on a RenderScript context with the ScriptC_rotator kernel. It passes
 * the source dimensions and an input allocation to the script, then creates an empty destination
 * bitmap, swapping width and height for quarter turns. The kernel chosen by the rotation code runs
 * into an output allocation, the result is copied back into the destination, and the context is
 * destroyed.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

import com.mirivo.skyoverlay.graphics.renderscript.rotator.ScriptC_rotator;

public class RenderScriptUtil {

    public static Bitmap rotateBitmap(Bitmap srcBmp, int rotation, Context context) {
        Log.e("TEST", "rotate: " + rotation);
        // A rotation of 0 returns the same bitmap without creating a context.
        if (rotation == 0) {
            return srcBmp;
        }
        RenderScript rs= RenderScript. create(context);

        ScriptC_rotator scriptC_rotator = new ScriptC_rotator(rs);

        scriptC_rotator.setWidth(srcBmp.getWidth());
        scriptC_rotator.setHeight(srcBmp.getHeight());

        Allocation aIn = Allocation.createFromBitmap(rs, srcBmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        scriptC_rotator.setInput(aIn);

        int newW = srcBmp.getWidth();
        int newH = srcBmp.getHeight();
        // Quarter turns swap the axes: 1920x1080 rotated by 90 becomes 1080x1920.
        if (rotation == 90 || rotation == 270) {
            newW = srcBmp.getHeight();
            newH = srcBmp.getWidth();
        }
        Bitmap dstBmp = Bitmap.createBitmap(newW, newH, srcBmp.getConfig());
        // The source is recycled once its allocation exists, so callers must not use srcBmp after
        // any nonzero rotation.
        srcBmp.recycle();

        Allocation aOut = Allocation.createFromBitmap(rs, dstBmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

        // -2 and -1 select horizontal and vertical flips; any other value runs no kernel and the
        // blank output is copied back.
        switch (rotation) {
            case -2:
                scriptC_rotator.flipHorizontal(aOut, aOut);
                break;
            case -1:
                scriptC_rotator.flipVertical(aOut, aOut);
                break;
            case 90:
                scriptC_rotator.rotate90(aOut, aOut);
                break;
            case 180:
                scriptC_rotator.rotate180(aOut, aOut);
                break;

            case 270:
                scriptC_rotator.rotate270(aOut, aOut);
                break;
            default:
                break;
        }

        aOut.copyTo(dstBmp);
        rs.destroy();
        return dstBmp;
    }
}
