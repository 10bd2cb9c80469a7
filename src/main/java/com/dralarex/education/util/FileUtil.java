/*
 * Returns the image folder under AttPathUtils' root path, creating it first when missing, so
 * callers can write files straight into it.
 */
package com.dralarex.education.util;

import java.io.File;

public class FileUtil {

    /** The picture cache folder, made when missing; ends with "/". */
    public static String getFileDir() {
        String dir = AttPathUtils.getRootPath(null) + "image/";
        File f = new File(dir);
        if (!f.exists()) {
            AttPathUtils.makeDir(f);
        }
        return dir;
    }
}
