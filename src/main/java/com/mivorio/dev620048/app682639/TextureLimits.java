package com.mivorio.dev620048.app682639;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The largest bitmap the screen's canvas can draw, recorded by MaxTextureSizeLinearLayout, and a
 * decoder that keeps bitmaps within it.
 */
final class TextureLimits {
    static int maximumWidth = 2048;
    static int maximumHeight = 2048;

    /**
     * Decodes the stream, sampling it down by powers of two until it fits the limits.
     */
    static Bitmap decode(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maximumWidth || options.outHeight / sampleSize > maximumHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
