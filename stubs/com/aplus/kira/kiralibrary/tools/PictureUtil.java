package com.aplus.kira.kiralibrary.tools;

// Stand-in for the kira library's PictureUtil: only the members this app calls.

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PictureUtil {

    /** Decodes the image file, keeping one pixel in inSampleSize along each side. */
    public static Bitmap getBitmap(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns the path of an image of at most maxSize bytes: the file itself when it is small
     * enough, else a JPEG copy in the cache folder, re-encoded at falling quality (then halved in
     * size) until it fits.
     */
    public static String decodeBitmap(Context context, long maxSize, String path) throws IOException {
        File source = new File(path);
        if (source.length() <= maxSize) {
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        File out = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        int quality = 90;
        while (true) {
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            }
            if (out.length() <= maxSize || bitmap.getWidth() <= 1) {
                return out.getPath();
            }
            if (quality > 30) {
                quality -= 20;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, Math.max(1, bitmap.getHeight() / 2), true);
            }
        }
    }
}
