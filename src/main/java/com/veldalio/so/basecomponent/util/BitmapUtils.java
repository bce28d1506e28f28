/*
 * Helpers for shrinking images. One picks a decode sample size from the bounds in
 * BitmapFactory.Options; the others write a Bitmap as JPEG, to a path or to a File, at a given
 * quality. The path variant returns whether it worked. The File variant returns nothing and always
 * recycles the bitmap.
 */
package com.veldalio.so.basecomponent.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */

public class BitmapUtils {

    /**
     * Expects options whose outWidth and outHeight are already filled. Returns 1 when the image
     * fits, otherwise the smaller of the integer ratios height/reqHeight and width/reqWidth; e.g.
     * a 4000-wide, 3000-high image into 1000x1000 gives ratios 3 and 4, so 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        //Raw height and width as bitmap
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = Math.round(height) / reqHeight;
            int halfWidth = Math.round(width) / reqWidth;
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }

    /**
     * 压缩图片
     *
     * @param bmp
     * @param fileName
     * @param index
     * @return
     */
    public static boolean compressBitmapToPath(Bitmap bmp, final String fileName, int index) {
        // index goes straight to compress as the JPEG quality, 0 to 100. The result is false if
        // the file cannot be opened, if compress fails or if closing fails.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        boolean result = false;
        try {
            result = bmp.compress(format, index, fos);
        } finally {
            // The stream is closed even if compress throws, and a failed close turns a true result
            // into false.
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * 压缩bitmap到file中
     *
     * @param bmp
     * @param file
     */
    public static void compressBitmapToFile(Bitmap bmp, File file, int kb) {
        // The third argument is passed to compress as the JPEG quality. IO errors are only
        // printed, so the caller gets no sign of failure.
        BufferedOutputStream baos = null;
        try {
            baos = new BufferedOutputStream(new FileOutputStream(file));
            bmp.compress(Bitmap.CompressFormat.JPEG, kb, baos);
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled whether or not writing succeeded, so callers must not use bmp
            // after this call.
            bmp.recycle();
        }
    }
}
