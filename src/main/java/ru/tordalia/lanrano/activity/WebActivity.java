/*
 * Hosts a single WebView screen whose start URL, title and layout settings depend on a ScreenType
 * passed in the launch Intent. The Intent can also carry a map from page URL to a URL loaded once
 * that page finishes. start() packs both extras, and onCreate binds the views, reads the map and
 * subscribes to the presenter's loading events to show or hide a progress dialog. onResume picks
 * the screen settings and, only while the WebView has no URL yet, configures and loads it. The
 * WebViewClient posts loading states 1 and 2 around each page, and on ROSPODBOR it routes links
 * through handleUrl and shows a banner after each load.
 */
package ru.tordalia.lanrano.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.functions.Consumer;
import ru.tordalia.lanrano.utils.BrowserUtils;
import com.example.BaseActivity;
import com.example.LoadingPresenter;
import timber.log.Timber;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import ru.likemobile.checkauto.R;

public class WebActivity extends BaseActivity {

    /**
     * The two banner lines; showRebyeBanner joins them with a newline and shows the first in bold.
     */
    @BindString(R.string.rebye_text_1)  String rebye1;
    @BindString(R.string.rebye_text_2)  String rebye2;

    @BindView(R.id.wvRosPodbor)         WebView webView;
    /**
     * The banner container stays as the layout defines it until showRebyeBanner makes it visible;
     * tapping the text calls clickOnOrangeHeader.
     */
    @BindView(R.id.web_activity_only_diagnostic_container) LinearLayout orangeContainer;
    @BindView(R.id.web_activity_only_diagnostic) TextView rebyeText;

    /**
     * A new dialog is created each time state 1 arrives while none is showing; it is dismissed on
     * state 2 and in onDestroy.
     */
    private ProgressDialog progressDialog;
    private ScreenType screenType;
    /**
     * Keys are compared with the exact url passed to onPageFinished, and each value is passed to
     * loadUrl, so a javascript: URL would run in the loaded page; never null after onCreate.
     */
    private HashMap<String, String> jsArguments;

    /**
     * Reset by loadScreenSettings on every resume, but only read when the WebView has no URL yet.
     */
    private String currentUrl;
    private String htmlData;

    /**
     * Start URL for ROSPODBOR; the two report PDF links caught in handleUrl are on the same host.
     */
    private final String baseUrl = "http://inspection.example/app/";

    public LoadingPresenter presenter = new LoadingPresenter();

    /**
     * Sends an empty map rather than null, so no page gets a script.
     */
    public static void start(AppCompatActivity activity, ScreenType type) {
        start(activity, type, new HashMap<>());
    }

    /**
     * Does nothing when activity is null; the type and map travel as Serializable extras and are
     * read back in onCreate and loadScreenSettings under the same keys.
     */
    public static void start(AppCompatActivity activity, ScreenType type, HashMap<String, String> argument) {
        if (activity != null) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("web_activity_argument_type", type);
            intent.putExtra("web_activity_js_argument", argument);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
            // On KITKAT and newer the WebView draws in a software layer, without hardware
            // acceleration.
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        // A missing extra gives null, which is replaced just below so onPageFinished can call get
        // without a null check.
        jsArguments = (HashMap<String, String>) getIntent().getSerializableExtra("web_activity_js_argument");

        if (jsArguments == null) {
            jsArguments = new HashMap<>();
        }

        // Loading state: 1 shows the progress dialog, 2 hides it
        compositeDisposable.add(presenter.getLoadingEvents()
                .subscribe((Consumer<Object>) objectProgress -> {
                    // Non-Integer events, and integers other than 1 and 2, are ignored.
                    if (objectProgress instanceof Integer) {
                        switch ((Integer) objectProgress) {
                            case 1:
                                // isFinishing stops a dialog being shown on a closing activity,
                                // and the isShowing check keeps two page starts in a row from
                                // stacking two dialogs.
                                if (!isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
                                    progressDialog = new ProgressDialog(this);
                                    progressDialog.setMessage("Загрузка...");
                                    // Keeps the screen on while loading; outside touches cannot
                                    // cancel it, so only state 2 or onDestroy removes it.
                                    progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();
                                }
                                break;
                            case 2:
                                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                                    progressDialog.dismiss();
                                }
                                break;
                        }
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the WebView timers and scripts that onPause paused.
        webView.onResume();

        // Runs before setupWebView so screenType and currentUrl are set before the client
        // callbacks and onBackPressed read them.
        loadScreenSettings();

        // Only a resume with no page loaded sets up and loads; later resumes keep the current page
        // and its history.
        if (webView.getUrl() == null) {
            setupWebView(currentUrl);
        }
    }

    private void loadScreenSettings() {
        // Without extras, screenType and currentUrl stay null, and setupWebView then loads nothing
        // because of its empty check.
        if (getIntent() != null && getIntent().getExtras() != null) {
            screenType = (ScreenType) getIntent().getExtras().getSerializable("web_activity_argument_type");
            if (screenType == null) {
                screenType = ScreenType.MAIN;
            }
            switch (screenType) {
                case MAIN:
                    currentUrl = "https://mainsite.example?utm_source=android_app&utm_medium=cpc&utm_campaign=android_app_conversion";
                    setScreenTitle(getString(R.string.app_name));
                    break;
                case ROSPODBOR:
                    currentUrl = baseUrl;
                    setScreenTitle(getString(R.string.main_screen_menu_outdor_diagnistic));
                    break;
                case CARPRICE:
                    // CARPRICE and DIAGNOSTIC get the desktop-style layout from
                    // preparePartnerScreen; PAY, BUY_CAR and CARTA_DIAGNOSIS set the same two
                    // options inline.
                    currentUrl = getString(R.string.car_price_url);
                    preparePartnerScreen();
                    setScreenTitle(getString(R.string.carprice_screen_title));
                    break;
                case DIAGNOSTIC:
                    currentUrl = "http://diagnostic.example/?utm_source=app&utm_campaign=reklama";
                    preparePartnerScreen();
                    setScreenTitle(getString(R.string.diagnostic_screen_title));
                    break;
                case PAY:
                    currentUrl = "https://xn--90adear.xn--p1ai/check/fines";
                    setScreenTitle("Оплата штрафов");
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                    webSettings.setLoadWithOverviewMode(true);
                    break;
                case BUY_CAR:
                    currentUrl = getString(R.string.car_price_url);
                    setScreenTitle(getString(R.string.carprice_screen_title));
                    WebSettings settings2 = webView.getSettings();
                    settings2.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                    settings2.setLoadWithOverviewMode(true);
                    break;
                case CARTA_DIAGNOSIS:
                    currentUrl = "http://diagnostic.example/?utm_source=app&utm_campaign=reklama";
                    setScreenTitle("Оформление карты ТО");
                    WebSettings settings3 = webView.getSettings();
                    settings3.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                    settings3.setLoadWithOverviewMode(true);
                    break;
                case DTP:
                    currentUrl = "http://audahistory.audatex.ru/";
                    setScreenTitle("Audatex");
                    break;
                case ER_EXAMPLE:
                    currentUrl = "http://mainsite.example/example2.html";
                    // ER_EXAMPLE adds pinch zoom and the built-in zoom controls on top of the
                    // overview layout.
                    WebSettings settings = webView.getSettings();
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                    settings.setLoadWithOverviewMode(true);
                    settings.setSupportZoom(true);
                    settings.setBuiltInZoomControls(true);
                    setScreenTitle(getString(R.string.expert_example_btn));
                    break;
                case OTHER:
                    // Taken from a separate string extra, and no title is set for this type.
                    currentUrl = getIntent().getStringExtra("web_activity_argument_url");
                    break;
            }
        }
    }

    /**
     * Attaches a console logger and a page client, enables JavaScript, wide viewport, database and
     * DOM storage, then loads url if it is non-empty and htmlData if present.
     */
    private void setupWebView(String url) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
                // Forwards page console output to Timber together with its source line.
                Timber.d("jsLog: %d: %s", lineNumber, message);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String scriptUrl) {
                // Returning true keeps the WebView from navigating by itself, so both branches
                // load the URL explicitly; ROSPODBOR first checks handleUrl's fixed list of links
                // opened in other apps.
                if (screenType == ScreenType.ROSPODBOR) {
                    handleUrl(view, scriptUrl);
                } else {
                    view.loadUrl(scriptUrl);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only a failed host lookup closes the screen; other errors just go to the
                // superclass.
                if (errorCode == ERROR_HOST_LOOKUP) {
                    finish();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // State 1 reaches the subscription made in onCreate and shows the progress dialog.
                presenter.postLoadingState(1);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // The dialog is hidden first, so an exception from the banner or the script
                    // lookup, caught below, still leaves it hidden.
                    presenter.postLoadingState(2);
                    if (screenType == ScreenType.ROSPODBOR) {
                        showRebyeBanner();
                    }

                    // Script to run once the given page has loaded
                    String sc = jsArguments.get(url);
                    if (sc != null) {
                        webView.loadUrl(sc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On LOLLIPOP and later, http resources inside https pages are blocked and third-party
            // cookies are accepted for this view.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        if (!TextUtils.isEmpty(htmlData)) {
            webView.loadData(htmlData, "text/html", "UTF-8");
        }
    }

    @Override
    protected void onPause() {
        // Pauses the WebView before the activity itself pauses.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // CARPRICE always leaves the screen on back, and so does any screen with no WebView
        // history.
        if (screenType == ScreenType.CARPRICE || !webView.canGoBack()) {
            super.onBackPressed();
        } else {
            // Leave the screen instead of going back to the fines start page
            if (screenType == ScreenType.PAY) {
                try {
                    // Reads the history entry one before the current one; when on PAY it equals
                    // the start page, the screen closes instead of going back to it. Any Throwable
                    // from this lookup is ignored and goBack runs.
                    if ("https://xn--90adear.xn--p1ai/check/fines".equals(
                            webView
                            .copyBackForwardList()
                            .getItemAtIndex(webView.copyBackForwardList().getCurrentIndex() - 1)
                            .getUrl()
                    )) {
                        super.onBackPressed();
                        return;
                    }
                } catch ( Throwable ignored) {

                }
            }
            webView.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ((ViewGroup) webView.getParent()).removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    private void handleUrl(WebView source, String url) {
        // Seven fixed links (two report PDFs, four external pages and a phone number) are handed
        // to other apps through ACTION_VIEW or ACTION_DIAL; any other URL loads in the same
        // WebView.
        switch (url) {
            case "http://inspection.example/otchets/13275.pdf": {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://inspection.example/otchets/13275.pdf"));
                startActivity(intent);
            } break;
            case "http://inspection.example/otchets/13274.pdf": {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://inspection.example/otchets/13274.pdf"));
                startActivity(intent);
            } break;
            case "https://ok.ru/inspectionpartner": {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ok.ru/inspectionpartner"));
                startActivity(intent);
            } break;
            case "https://m.vk.com/inspectionpartner": {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.vk.com/inspectionpartner"));
                startActivity(intent);
            } break;
            case "https://m.facebook.com/inspectionpartner/": {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/inspectionpartner/"));
                startActivity(intent);
            } break;
            case "https://www.youtube.com/user/inspectionvideos": {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/inspectionvideos"));
                startActivity(intent);
            } break;
            case "tel:+70000000000": {
                // substring(4) drops the four characters of the tel: prefix, leaving +70000000000,
                // and Uri.fromParts adds the scheme back.
                String uri = "tel:+70000000000".substring(4);
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", uri, null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } break;
            default: {
                source.loadUrl(url);
            }
        }
    }

    /** A partner's page is laid out as on a desktop, zoomed out to fit. */
    private void preparePartnerScreen() {
        // Takes effect on the first load because loadScreenSettings runs before setupWebView in
        // onResume.
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);
    }

    private void showRebyeBanner() {
        orangeContainer.setVisibility(View.VISIBLE);
        // Builds the first line, a newline and the second line, and bolds indices 0 to
        // rebye1.length(); with a 10-character first line, indices 0 to 9 are bold and the newline
        // and second line stay plain.
        final SpannableStringBuilder sb = new SpannableStringBuilder(rebye1)
                .append("\n").append(rebye2);
        final StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
        sb.setSpan(bss, 0, rebye1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Runs after every finished page on ROSPODBOR, setting the same text each time.
        rebyeText.setText(sb);
    }

    @OnClick(R.id.web_activity_only_diagnostic)
    public void clickOnOrangeHeader() {
        // Opens the car price URL through BrowserUtils rather than this WebView.
        BrowserUtils.INSTANCE.open(this, getString(R.string.car_price_url));
    }

    /**
     * loadScreenSettings maps each value to a URL, title and layout settings; ROSPODBOR, CARPRICE
     * and PAY also change link, banner or back-press handling.
     */
    public enum ScreenType {
        MAIN, ROSPODBOR, CARPRICE, DIAGNOSTIC, OTHER, ER_EXAMPLE, DTP, CARTA_DIAGNOSIS, BUY_CAR, PAY
    }
}
