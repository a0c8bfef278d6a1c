/*
 * Hands each queued intent, on the IntentService worker thread, to a new DownloadHandler together
 * with this service.
 */
package ru.tordalia.lanrano.services;

import android.app.IntentService;
import android.content.Intent;

import com.example.DownloadHandler;

public class DownloadService extends IntentService {

    public DownloadService() {
        // Names the worker thread.
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DownloadHandler logic = new DownloadHandler();
        logic.handleIntent(this, intent);
    }
}
