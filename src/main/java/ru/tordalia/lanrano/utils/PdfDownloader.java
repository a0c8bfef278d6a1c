/*
 * Queues a PDF download through the system DownloadManager into the app's external cache
 * directory. Any earlier file of the same name is replaced first, and the manager and the returned
 * download id are kept in fields.
 */
package ru.tordalia.lanrano.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

import ru.tordalia.lanrano.CheckAutoApp;

/**
 * Загрузчик PDF файлов
 */
public class PdfDownloader {

    private DownloadManager downloadmanager;
    private Long reference;

    /**
     * Загрузить PDF файл
     *
     * @param _subject     адрес PDF файла
     * @param _protocolPdf имя сохраняемого файла
     */
    private void downloadPdf(String _subject, String _protocolPdf) {
        downloadmanager = (DownloadManager) CheckAutoApp.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(_subject);

        // The target is named after the given protocol name with ".pdf" appended, placed directly
        // in the external cache directory.
        String filename = CheckAutoApp.getApplication().getExternalCacheDir() + "/" + _protocolPdf + ".pdf";

        File file = new File(filename);

        // A stale file at the target path is removed before queuing, while a directory of that
        // name is left alone.
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }

        Uri filepath = Uri.fromFile(file);

        // The download may use mobile data or Wi‑Fi but not roaming, and it is written to the
        // cache file.
        DownloadManager.Request request = new DownloadManager.Request(uri).setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                .setAllowedOverRoaming(false).setTitle("Расшифровка vin")
                .setDescription("Загрузка файла").setDestinationUri(filepath);

        // enqueue returns the id that DownloadManager uses to query or cancel this download.
        reference = downloadmanager.enqueue(request);
    }
}
