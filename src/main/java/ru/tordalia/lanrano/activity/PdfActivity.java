/*
 * Shows a PDF report stored in the app cache as <pdfId>.pdf, downloading it first when it is
 * absent. showPdf loads the file into pdfView; if the file is missing, it starts DownloadService
 * with the report URL and shows a loading dialog. The broadcast receiver, registered in onCreate
 * and removed in onDestroy, calls showPdf again once a Load broadcast reports progress 100. Intent
 * extras set the id, the email and the flags that decide where back navigation goes.
 */
package ru.tordalia.lanrano.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.exception.FileNotFoundException;

import java.io.File;

import ru.tordalia.lanrano.CheckAutoApp;
import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.network.BaseRestClient;
import ru.tordalia.lanrano.services.DownloadService;

public class PdfActivity extends Env {

    @BindView(R.id.pdfVie_AP)
    PDFView pdfView;

    private String pdfId = "";
    private String email = "";
    private boolean pdfExample;
    private boolean myCheck = false;

    /**
     * Every Load broadcast closes the loading dialog; only progress 100 retries showPdf, which
     * starts another download if the file is still absent.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideDialog();
            if (intent.getAction().equals("Load"))
                if (intent.getExtras().getInt("progress") == 100) {
                    hideDialog();
                    showPdf();
                }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        ButterKnife.bind(this);
        // Registered before showPdf, so a download started there can already report back.
        registerReceiver(broadcastReceiver, new IntentFilter("Load"));

        setToolbarTitle("Отчет");

        // Missing extras leave pdfId and email null; showPdf then does nothing for a null or empty
        // id.
        pdfId = getIntent().getStringExtra("pdfId");
        pdfExample = getIntent().getBooleanExtra("isPdfExample", false);
        myCheck = getIntent().getBooleanExtra("my_ckeck", false);
        email = getIntent().getStringExtra("email");
        showPdf();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void showPdf() {
        if (pdfId != null && !pdfId.isEmpty())
            try {
                // Turns a missing cache file into the viewer library's FileNotFoundException, so
                // the catch below can tell it apart from other load errors.
                if (!new File(CheckAutoApp.getApplication().getCacheDir() + "/" + pdfId + ".pdf").exists()) throw new FileNotFoundException(pdfId + ".pdf is not cached");
                pdfView.fromFile(new File(CheckAutoApp.getApplication().getCacheDir() + "/" + pdfId + ".pdf"))
                        .enableSwipe(true) // allows to block changing pages using swipe
                        .swipeHorizontal(false)
                        .enableDoubletap(true)
                        .defaultPage(0)
                        .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                        .password(null)
                        .scrollHandle(null)
                        .load();
            } catch (Exception e) {
                // Only a missing file starts a download; other load errors are ignored. The host
                // is the old back end's setting, then vin/get_pdf_report/<pdfId>/<email>.
                if (e instanceof FileNotFoundException) {
                    startDownload(BaseRestClient.getServerUrl() + "vin/get_pdf_report/" + pdfId + "/" + email);
                }
            }
    }

    @Override
    public void onBackPressed() {
        // Example reports, reports opened from the user's own checks and screens with no id simply
        // go back; otherwise the checks screen opens with reports_tab 2 before this one closes.
        if (pdfExample || myCheck || pdfId == null || pdfId.isEmpty())
            super.onBackPressed();
        else {
            Intent myChecksIntent = new Intent(this, MyCheckActivity.class);
            myChecksIntent.putExtra("reports_tab", 2);
            startActivity(myChecksIntent);
            super.onBackPressed();
        }
    }

    private void startDownload(String url) {
        // The dialog is closed by the receiver on the next Load broadcast.
        showDialog(CheckAutoApp.getApplication().getString(R.string.loading_data), this);
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("pdfId", pdfId);
        startService(intent);
    }
}
