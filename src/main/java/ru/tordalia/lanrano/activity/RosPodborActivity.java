/*
 * Shows a partner web site in a WebView, starting at the url extra or at a fixed home page when
 * none is given. A WebViewClient intercepts every navigation. A few exact URLs are handed to other
 * apps or to a new copy of this activity, and all others load in the same WebView. It also shows a
 * progress dialog while a page loads and closes it when loading finishes.
 */
package ru.tordalia.lanrano.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.tordalia.lanrano.R;

public class RosPodborActivity extends Env {

    @BindView(R.id.wvRosPodbor)
    WebView webView;

    /**
     * These are compile-time constants, so they can serve as switch labels. A URL matches only
     * when the string is exactly equal, so any extra slash or query falls to the default branch.
     */
    private final String telUrl = "tel:+70000000000";
    private final String reportUrl = "http://server-one.example/partner/reports.html";
    private final String photoOrderFirstUrl = "http://partner-site.example/otchets/13274.pdf";
    private final String photoOrderSecondUrl = "http://partner-site.example/otchets/13275.pdf";
    private final String facebookUrl = "https://m.facebook.com/example-partner/";
    private final String vkUrl = "https://m.vk.com/example-partner";
    private final String odnoklasnikiUrl = "https://ok.ru/example-partner";
    private final String youtubeUrl = "https://www.youtube.com/user/example-channel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ros_podbor);
        ButterKnife.bind(this);

        // Without a url extra the fixed home page is loaded; reportUrl links reopen this activity
        // with the extra set.
        if (getIntent().getStringExtra("url") == null)
            startWebView("http://server-one.example/partner/");
        else
            startWebView(getIntent().getStringExtra("url"));
    }

    private void startWebView(String url) {
        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            //If you will not use this method url links are opeen in new brower not in webview
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never loads anything on its own;
                // the default branch loads the page explicitly in the same view.
                switch (url) {
                    case telUrl:
                        // substring(4) drops the four-character tel: prefix, leaving the number
                        // for a dial intent, which opens the dialer without placing a call.
                        Intent intent = new Intent(Intent.ACTION_DIAL,

                                Uri.fromParts("tel", telUrl.substring(4), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case reportUrl:
                        // Report pages open in a new instance of this activity on top of the
                        // current one, so back returns to the previous page.
                        Intent reportIntent = new Intent(RosPodborActivity.this, RosPodborActivity.class);
                        reportIntent.putExtra("url", url);
                        startActivity(reportIntent);
                        break;
                    case photoOrderFirstUrl:
                        // The PDF and social page links leave the app through ACTION_VIEW to
                        // whichever app handles them.
                        Intent intentOrder = new Intent(Intent.ACTION_VIEW, Uri.parse(photoOrderFirstUrl));
                        startActivity(intentOrder);
                        break;
                    case photoOrderSecondUrl:
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(photoOrderSecondUrl));
                        startActivity(browserIntent);
                        break;
                    case facebookUrl:
                        Intent intentFb = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
                        startActivity(intentFb);
                        break;
                    case vkUrl:
                        Intent intentVk = new Intent(Intent.ACTION_VIEW, Uri.parse(vkUrl));
                        startActivity(intentVk);
                        break;
                    case odnoklasnikiUrl:
                        Intent intentOk = new Intent(Intent.ACTION_VIEW, Uri.parse(odnoklasnikiUrl));
                        startActivity(intentOk);
                        break;
                    case youtubeUrl:
                        Intent intentYoutube = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
                        startActivity(intentYoutube);
                        break;
                    default:
                        view.loadUrl(url);
                        break;
                }
                return true;
            }

            //Show loader on url load
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A dialog is created only when none exists, so repeated start events before a
                // finish, as with redirects, do not stack dialogs.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(RosPodborActivity.this);
                    progressDialog.setMessage("Загрузка...");
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Clearing the field after dismissal lets the next page load create a new
                    // dialog; exceptions here are only printed.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        });

        // Javascript enabled on webview
        webView.getSettings().setJavaScriptEnabled(true);

        //Load url in webview
        webView.loadUrl(url);


    }
}
