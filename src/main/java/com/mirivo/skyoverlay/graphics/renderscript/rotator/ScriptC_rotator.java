package com.mirivo.skyoverlay.graphics.renderscript.rotator;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * The rotate and flip kernels, done in Java over the allocations' pixels since no RenderScript
 * compiler is at hand. Each kernel fills the output from the input set by setInput, whose size is
 * setWidth by setHeight; the kernel's own input allocation is not read.
 */
public class ScriptC_rotator {
    private int width;
    private int height;
    private Allocation input;

    public ScriptC_rotator(RenderScript rs) {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void flipHorizontal(Allocation in, Allocation out) {
        // With a width of 4, output column 0 takes input column 3 of the same row.
        copy(out, width, (x, y) -> y * width + width - 1 - x);
    }

    public void flipVertical(Allocation in, Allocation out) {
        copy(out, width, (x, y) -> (height - 1 - y) * width + x);
    }

    /**
     * Clockwise.
     */
    public void rotate90(Allocation in, Allocation out) {
        // The output is height wide. Its top-left pixel comes from the input's bottom-left.
        copy(out, height, (x, y) -> (height - 1 - x) * width + y);
    }

    public void rotate180(Allocation in, Allocation out) {
        copy(out, width, (x, y) -> (height - 1 - y) * width + width - 1 - x);
    }

    public void rotate270(Allocation in, Allocation out) {
        // The output is height wide. Its top-left pixel comes from the input's top-right.
        copy(out, height, (x, y) -> x * width + width - 1 - y);
    }

    private interface SourceIndex {
        int of(int x, int y);
    }

    /**
     * Writes each output pixel (x, y), outWidth wide, from the input pixel that source gives.
     */
    private void copy(Allocation out, int outWidth, SourceIndex source) {
        // setWidth and setHeight must match the input, since both buffers are sized from them; out
        // must hold the same byte count.
        int pixelBytes = input.getElement().getBytesSize();
        byte[] src = new byte[width * height * pixelBytes];
        byte[] dst = new byte[src.length];
        input.copyTo(src);
        // Output pixel i sits at column i % outWidth and row i / outWidth; rotations pass height
        // as outWidth.
        for (int i = 0; i < width * height; i++) {
            System.arraycopy(src, source.of(i % outWidth, i / outWidth) * pixelBytes, dst, i * pixelBytes, pixelBytes);
        }
        out.copyFrom(dst);
    }
}
