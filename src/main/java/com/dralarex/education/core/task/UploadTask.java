/*
 * Sends a multipart body by POST on a background thread with HttpURLConnection and reads the reply
 * as UTF-8 text. The callback gets onStart before the work begins. It gets onProgress with 100
 * once the whole body is written. It then gets either onFinished, with the text or null, or
 * onCancelled. AsyncTask delivers each of these on the main thread.
 */
package com.dralarex.education.core.task;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Posts a multipart entity to the url given to execute and hands the answer's text, or null when
 * the upload failed, to the callback.
 */
public class UploadTask extends AsyncTask<String, Integer, String> {

    private final MultipartEntity mEntity;
    private final UploadCallback mCallback;

    public UploadTask(MultipartEntity entity, UploadCallback callback) {
        mEntity = entity;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onStart();
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Allows 15 s to connect and 30 s between reads; a timeout ends in the catch and gives
            // null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", mEntity.getContentType().getValue());
            long length = mEntity.getContentLength();
            // A known length lets the body stream out without first being buffered in memory; a
            // negative value, which the entity uses for an unknown size, keeps the default mode.
            if (length >= 0) {
                conn.setFixedLengthStreamingMode((int) length);
            }
            OutputStream out = conn.getOutputStream();
            mEntity.writeTo(out);
            out.close();
            publishProgress(100);
            // Any status other than 200 gives null, the same as a thrown failure, so the callback
            // can't tell the two apart.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1;) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mCallback.onProgress(values);
    }

    @Override
    protected void onCancelled() {
        mCallback.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {
        mCallback.onFinished(result);
    }

    public interface UploadCallback {
        void onStart();

        void onProgress(Integer... progress);

        void onCancelled();

        void onFinished(String result);
    }
}
