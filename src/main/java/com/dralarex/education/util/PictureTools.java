/*
 * Saves a bitmap as PNG into a folder it creates when missing, reporting any failure as false
 * rather than throwing.
 */
package com.dralarex.education.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureTools {

    /** Writes the bitmap as PNG to dir + name; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            AttPathUtils.makeDir(folder);
        }
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            try {
                // PNG is lossless and ignores the quality 100; if close throws after a successful
                // compress, the result is still false.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
