/*
 * Feeds every file of one folder to the media scanner and closes the connection once the last scan
 * reports back. The caller builds this client, passes the connection to setScanner, and only then
 * connects. onMediaScannerConnected sets pending and queues one scan per file, and onScanCompleted
 * counts down to zero.
 */
package com.quavilin.portrait.camera;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Scans every file of one folder once the media scanner is connected, then disconnects.
 */
public class MyMediaConnector implements MediaScannerConnection.MediaScannerConnectionClient {

    private final String folder;
    private MediaScannerConnection scanner;
    private int pending;

    public MyMediaConnector(String folder) {
        this.folder = folder;
    }

    public void setScanner(MediaScannerConnection scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onMediaScannerConnected() {
        File[] files = new File(folder).listFiles();
        int count = 0;
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    count++;
                }
            }
        }
        synchronized (this) {
            // pending is set before the first scanFile, so an early completion cannot reach zero
            // too soon.
            pending = count;
        }
        // An empty, missing or unreadable folder disconnects at once, because no completion would
        // ever arrive.
        if (count == 0) {
            scanner.disconnect();
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                scanner.scanFile(file.getAbsolutePath(), null);
            }
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        boolean done;
        // The lock keeps the decrement and the zero test together, so exactly one callback
        // disconnects.
        synchronized (this) {
            pending--;
            done = pending == 0;
        }
        if (done) {
            scanner.disconnect();
        }
    }
}
