/*
 * Turns a file path or an HTTP address into a decoded Bitmap. It returns null when there is no
 * file, no 200 answer or nothing decodable, while network failures still surface as IOException.
 */
package com.dralarex.education.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    /** The picture in that file, or null when there is none. */
    public static Bitmap getBitmapFromPath(String path) {
        // path must not be null: new File(null) throws NullPointerException.
        if (!new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** Downloads and decodes the picture at url; null when the answer is not a picture. */
    public static Bitmap getBitmapFromInternetByUrl(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each give up after 10 000 ms with an IOException.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } finally {
            // Runs after the stream's own finally, and also on the early null return.
            conn.disconnect();
        }
    }
}
