/*
 * Streams an HTTP response into a file on the calling thread and reports byte counts, speed and
 * the outcome to the listener. It appends to the bytes already saved only when the server answers
 * with a partial response. mDownloading gates both the copy loop and whether onSuccess or onFailed
 * fires, so clearing it from another thread ends the loop after the current read and silences the
 * final callbacks. The connection is disconnected on every path.
 */
package com.dalmeria.yuzu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadHelper {
    /** Cleared by the cancel button to stop the transfer quietly. */
    public volatile boolean mDownloading;
    /**
     * Must be set before download runs; its methods are called on the downloading thread.
     */
    public SplashActivity$1 mDownloadListener;

    /** Downloads url into saveFile; a saved part is resumed with a Range request. */
    public void download(File saveFile, String url) {
        HttpURLConnection connection = null;
        try {
            // length() is 0 for a file that does not exist, so a first attempt sends no Range
            // header.
            long start = saveFile.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            // Any status other than 200 or 206 takes the IOException path and so reaches onFailed.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // A server that ignores the Range header sends the whole file again.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            // Progress counts from the bytes already on disk only when appending. With 1000 bytes
            // saved, a 206 reply starts the count at 1000, while a 200 reply truncates the file
            // and starts at 0.
            long downloaded = append ? start : 0;
            long startTime = System.currentTimeMillis();
            long received = 0;
            try (InputStream inputStream = connection.getInputStream();
                 OutputStream outputStream = new FileOutputStream(saveFile, append)) {
                byte[] buffer = new byte[8192];
                int len;
                while (this.mDownloading && (len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    received += len;
                    // Speed is bytes per second for this call only. The max with 1 avoids dividing
                    // by zero in the first millisecond, so 8192 bytes after 0 ms reads as 8192000
                    // B/s.
                    long speed = received * 1000 / Math.max(1, System.currentTimeMillis() - startTime);
                    this.mDownloadListener.onProgress(downloaded + received, speed);
                }
            }
            // After a cancel the loop exits as it would at end of stream, so this check keeps a
            // partial file from being reported as complete.
            if (this.mDownloading) {
                this.mDownloadListener.onSuccess();
            }
        } catch (IOException e) {
            if (this.mDownloading) {
                this.mDownloadListener.onFailed();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
