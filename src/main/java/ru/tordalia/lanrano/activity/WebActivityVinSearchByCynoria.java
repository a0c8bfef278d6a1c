/*
 * Drives a WebView through a two-page search on a remote site for the cynoria value passed in the
 * intent. On the first page it fills the form by injecting scripts built from string templates,
 * and it collects four table rows through a JavaScript bridge. It then loads the second page and
 * sends a request whose JSON answer ends the activity. Each result the code sets carries a
 * "result" extra: a VIN, a body number, or a status word such as "notfound", "bad captcha",
 * "error" or "rsa timeout". Cookies for both URLs are restored before the first load and saved in
 * onDestroy. A one-minute Timer closes the activity if a page hangs.
 */
package ru.tordalia.lanrano.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import androidx.appcompat.app.AppCompatActivity;

import logging.Logger;
import services.CookieStorage;

import java.util.Timer;
import java.util.TimerTask;

import ru.likemobile.checkauto.R;
import ru.tordalia.lanrano.utils.DateFormatUtil;

public class WebActivityVinSearchByCynoria extends BaseActivity {

	/**
	 * Read from the intent in onCreate, handed to the WebView client for the #lp field, and echoed
	 * back in the success intent under "cynoria".
	 */
	private String cynoria;

	/**
	 * FIRST_URL and SECOND_URL are filled by ButterKnife.bind, so they stay null until onCreate
	 * has bound them, and loadSearchPage must run after bind.
	 */
	@BindString(R.string.rsa_site_vin_search_first_url)
	String FIRST_URL;

	@BindString(R.string.rsa_site_vin_search_second_url)
	String SECOND_URL;

	/**
	 * Created in loadSearchPage, so onDestroy depends on loadSearchPage having run first, as it
	 * does from onCreate.
	 */
	public CookieStorage cookieStore;
	@BindView(R.id.webview)
	WebView mWebView;
	@BindView(R.id.progressBarContainer)
	LinearLayout progressView;

	/**
	 * Non-null only while a timeout is pending; startTimeout and cancelTimeout use null to mean
	 * "no timer", so at most one timer exists at a time.
	 */
	private Timer timeoutTimer;

	private WebActivityVinSearchByCynoria.CynoriaWebViewClient webClient;

	/**
	 * Starts the activity for a result with request code 555, and the caller reads the "result"
	 * extra; a null activity is ignored.
	 */
	public static void launch(AppCompatActivity activity, String cynoria) {
		if(activity != null) {
			Intent intent = new Intent(activity, WebActivityVinSearchByCynoria.class);
			intent.putExtra("WebActivityVinSearchByCynoria_cynoria", cynoria);
			activity.startActivityForResult(intent, 555);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_search_vin_rsa);
		ButterKnife.bind(this);
		
		setToolbarTitle(getString(R.string.rsa_activity_title));

		cynoria = getIntent().getStringExtra("WebActivityVinSearchByCynoria_cynoria");
		loadSearchPage(FIRST_URL);
		if (Build.VERSION.SDK_INT >= 19) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onDestroy() {
		// Cookies are read back from the shared CookieManager before the WebView is destroyed and
		// persisted, so the next launch restores the same session for both pages.
		final String cookieFirstPage = CookieManager.getInstance().getCookie(FIRST_URL);
		final String cookieSecondPage = CookieManager.getInstance().getCookie(SECOND_URL);
		cookieStore.saveCookie(FIRST_URL, cookieFirstPage);
		cookieStore.saveCookie(SECOND_URL, cookieSecondPage);
		// removeAllViews clears every child of the WebView's parent, not only the WebView, before
		// destroy() is called.
		if (mWebView != null) {
			((ViewGroup) mWebView.getParent()).removeAllViews();
			mWebView.destroy();
		}
		// Cancelling here stops a pending timeout task from calling finish after the activity is
		// gone.
		cancelTimeout();
		super.onDestroy();
	}



	@SuppressLint("SetJavaScriptEnabled")
	private void loadSearchPage(String urlPage) {
		// A new bridge is made for each load, so its collected rows start empty; the same instance
		// goes to the client, which reads rows 0 and 1 on the second page, and to page script.
		final CynoriaJsBridge jsBridge = new CynoriaJsBridge();
		webClient = new WebActivityVinSearchByCynoria.CynoriaWebViewClient(cynoria, jsBridge);
		// History, form data and cache are cleared and LOAD_NO_CACHE is set, so each page is
		// fetched from the network.
		mWebView.clearHistory();

		mWebView.clearFormData();
		mWebView.clearCache(true);

		final WebSettings settings = mWebView.getSettings();

		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Stored cookies for both URLs are pushed into CookieManager before loadUrl so the first
		// request carries them; on Lollipop and up flush() writes them to storage.
		cookieStore = new CookieStorage(CookieManager.getInstance());
		final String cookieFirstPage = cookieStore.getCookie(FIRST_URL);
		final String cookieSecondPage = cookieStore.getCookie(SECOND_URL);
		CookieManager.getInstance().setCookie(FIRST_URL, cookieFirstPage);
		CookieManager.getInstance().setCookie(SECOND_URL, cookieSecondPage);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().flush();
		}

		settings.setBuiltInZoomControls(false);
		settings.setGeolocationEnabled(false);
		// JavaScript and the "JavaScriptInterface" bridge must be in place before loadUrl, because
		// each injected script calls back through window.JavaScriptInterface.
		settings.setAllowUniversalAccessFromFileURLs(true);
		settings.setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
		mWebView.setWebViewClient(webClient);
		mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		mWebView.loadUrl(urlPage);
	}

	/**
	 * Schedules the timeout task once, 60 × 1000 = 60 000 ms ahead; a call while one is pending
	 * does nothing, so moving between pages does not restart the clock.
	 */
	private void startTimeout() {
		if (timeoutTimer == null) {
			timeoutTimer = new Timer();
			timeoutTimer.schedule(new WebActivityVinSearchByCynoria.CynoriaTimeoutTask(), 60 * 1000);
		}
	}

	private void cancelTimeout() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}

	private void showLoader() {
		progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * onPageStarted hides the page and shows the loader; onPageFinished injects scripts according
	 * to which of the two URLs finished.
	 */
	class CynoriaWebViewClient extends WebViewClient {

		private String cynoria;

		private CynoriaJsBridge jsBridge;

		public CynoriaWebViewClient(String cynoria, WebActivityVinSearchByCynoria.CynoriaJsBridge jsBridge) {
			this.cynoria = cynoria;
			this.jsBridge = jsBridge;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showLoader();
			view.setVisibility(View.INVISIBLE);
			// URLs are compared exactly, so a URL that differs only by query or trailing slash
			// does not arm the timeout.
			if (url.equals(FIRST_URL) || url.equals(SECOND_URL)) {
				startTimeout();
			}

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The current time, formatted by DateFormatUtil, goes into the #date field and into
			// the second-page request.
			final String date = DateFormatUtil.convertDateToString(System.currentTimeMillis());
			// First page: stop the timer, hide page parts, fill #lp and #date, then install three
			// script templates that call back closeByError, hideWebViewAndShowLoader and getData
			// on the bridge.
			if (url.equals(FIRST_URL)) {
				cancelTimeout();
				hideUnneededElements(view);
				setFormValue(view, "Cynoria", "#lp", cynoria);
				setFormValue(view, "Date", "#date", date);
				view.loadUrl(getString(R.string.js_script_close_by_error, "window.JavaScriptInterface.closeByError($('#errorMessages').html());"));
				view.loadUrl(getString(R.string.js_script_search_bnt_autoclick, "window.JavaScriptInterface.hideWebViewAndShowLoader();"));
				view.loadUrl(getString(R.string.js_script_get_osago_data, "window.JavaScriptInterface.getData($(row).html());"));
			}

			// When reached through getData, four rows are already stored, and rows 0 and 1 feed
			// the request template whose callbacks are onVinDataLoaded on success and closeByError
			// on failure.
			if (url.equals(SECOND_URL)) {
				cancelTimeout();

				hideUnneededElements(view);
				view.loadUrl(getString(R.string.js_script_set_data_to_osago_seria_select_item, jsBridge.getFirstData()));
				view.loadUrl(getString(R.string.js_script_osago_get_vin_data_request,
					jsBridge.getFirstData(), jsBridge.getSecondData(), date,
					"window.JavaScriptInterface.onVinDataLoaded(JSON.stringify(response));",
					"window.JavaScriptInterface.closeByError(JSON.stringify(errorThrown))",
					"window.JavaScriptInterface.jsLog"));
			}

			// Runs for every finished URL, including ones other than the two known pages, so the
			// page is shown and the loader hidden after each load.
			view.setVisibility(View.VISIBLE);
			hideProgress();
			super.onPageFinished(view, url);
		}

		/**
		 * Fills the item-value template with a label, a CSS selector and a value, and runs the
		 * resulting string through loadUrl.
		 */
		private void setFormValue(WebView view, String message, String selector, String value) {
			view.loadUrl(getString(R.string.js_script_set_item_value, message, selector, value));
		}

		private void hideElement(WebView view, String selector) {
			view.loadUrl(getString(R.string.js_script_item_hide, selector));
		}

		/**
		 * Hides header, footer, text blocks and buttons by CSS selector before the page is made
		 * visible.
		 */
		private void hideUnneededElements(WebView view) {
			hideElement(view, "header");
			hideElement(view, "p,footer");
			hideElement(view, ".h3,.form-block");
			hideElement(view, "#buttonSearch");
			hideElement(view, ".blue-btn");
		}

		@Override
		public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler,
			SslError sslError) {
			super.onReceivedSslError(webView, sslErrorHandler, sslError);

		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// On API 23 and up this callback also fires for failed subresources, so any such
			// failure stops the whole load.
			view.stopLoading();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every navigation inside this WebView, so redirects still pass
			// through onPageStarted and onPageFinished.
			return false;
		}
	}

	public class CynoriaJsBridge {

		/**
		 * Rows are keyed 0 to 3 in arrival order; appending with size() as the key keeps keys
		 * increasing, as SparseArray.append expects.
		 */
		private final int slotCount = 4;
		private SparseArray<String> osagoData = new SparseArray<>(slotCount);
		private SparseArray<String> vinData = new SparseArray<>(slotCount);

		@JavascriptInterface
		public void jsLog(String message) {
			Logger.INSTANCE.log(message);
		}

		@JavascriptInterface
		public void hideWebViewAndShowLoader() {
			if(mWebView != null) {
				mWebView.post(() -> {
					showLoader();
					mWebView.setVisibility(View.INVISIBLE);
				});
			}
		}


		public String getFirstData() {
			return osagoData.get(0);
		}

		public String getSecondData() {
			return osagoData.get(1);
		}

		@JavascriptInterface
		public void getData(String data) {
			// Example: the fourth call appends at key 3, size becomes 4 and SECOND_URL is loaded;
			// a fifth call makes size 5, so the page is not loaded again.
			osagoData.append(osagoData.size(), data);
			// once all rows are collected the second page is opened
			if (osagoData.size() == slotCount && mWebView != null) {
				mWebView.post(() -> mWebView.loadUrl(SECOND_URL));
			}
		}

		@JavascriptInterface
		public void getVinData(String data) {
			// Collects four values like getData; the fourth has its span id="VIN" tags stripped
			// and is trimmed, so "<span id=\"VIN\"> X </span>" gives "X", and an empty value
			// closes with "error".
			vinData.append(vinData.size(), data);

			if (vinData.size() == slotCount && mWebView != null) {
				final String data4 = vinData.get(3);
				final String vin = data4.replace("<span id=\"VIN\">", "").replace("</span>", "").trim();
				if (TextUtils.isEmpty(vin)) {
					close("error");
				} else {
					final Intent intent = new Intent();
					intent.putExtra("result", vin);
					mWebView.post(() -> {
						setResult(RESULT_OK, intent);
						hideProgress();
						finish();
					});
				}
			}

		}

		@JavascriptInterface
		public void onVinDataLoaded(String data) {
			// Success needs a VIN or a body number, validCaptcha true, and both message fields
			// empty.
			Gson converter = new Gson();
			final CynoriaResponse vinResponse = converter.fromJson(data, CynoriaResponse.class);
			if (vinResponse != null
				&& (!TextUtils.isEmpty(vinResponse.vin) || !TextUtils.isEmpty(vinResponse.bodyNumber) )
				&& vinResponse.validCaptcha
				&& TextUtils.isEmpty(vinResponse.errorMessage)
				&& TextUtils.isEmpty(vinResponse.warningMessage)
			) {
				final Intent intent = new Intent();
				// A VIN wins when both are present; a body number alone also sets
				// resultBodyNumber=true, so the caller knows what "result" holds.
				if (TextUtils.isEmpty(vinResponse.vin)) {
					intent.putExtra("resultBodyNumber", true);
					intent.putExtra("result", vinResponse.bodyNumber);
				} else {
					intent.putExtra("result", vinResponse.vin);
				}
				intent.putExtra("cynoria", cynoria);
				mWebView.post(() -> {
					setResult(RESULT_OK, intent);
					hideProgress();
					finish();
				});
			} else if (vinResponse != null) {
				// A failed captcha passes "", which closeByError reports as "bad captcha"; other
				// failures, and a null parse result, pass the search-error text, reported as
				// "notfound".
				if (!vinResponse.validCaptcha) {
					closeByError("");
				} else {
					closeByError(getString(R.string.text_error_vin_search));
				}
			} else {
				closeByError(getString(R.string.text_error_vin_search));
			}

		}

		@JavascriptInterface
		public void closeByError(String message) {
			// Text containing either known error string means nothing was found; any other
			// message, including null or empty, is reported as "bad captcha".
			if(!TextUtils.isEmpty(message) && (message.contains(getString(R.string.text_error_osago_search)) || message.contains(getString(R.string.text_error_vin_search)))) {
				close("notfound");
			} else {
				close("bad captcha");
			}
		}

		/**
		 * Each status close uses RESULT_OK, so callers tell success from failure by the "result"
		 * text, not by the result code.
		 */
		private void close(String result) {
			final Intent intent = new Intent();
			intent.putExtra("result", result);
			setResult(RESULT_OK, intent);
			mWebView.post(() -> {
				hideProgress();
				finish();
			});
		}
	}

	/**
	 * run() executes on the Timer's own thread, so it moves to the UI thread before setting "rsa
	 * timeout" and finishing.
	 */
	public class CynoriaTimeoutTask extends TimerTask {

		private CynoriaTimeoutTask() {
		}

		@Override
		public void run() {
			runOnUiThread(() -> {
				final Intent intent = new Intent();
				intent.putExtra("result", "rsa timeout");
				setResult(RESULT_OK, intent);
				finish();
			});
		}

	}

	@Override
	public void hideProgress() {
		progressView.setVisibility(View.GONE);
	}

	/**
	 * Gson target for the second request's JSON; missing strings stay null, and a missing
	 * validCaptcha stays false, which is handled as a failed captcha.
	 */
	static class CynoriaResponse {
		@SerializedName("vin")
		String vin;
		@SerializedName("bodyNumber")
		String bodyNumber;
		@SerializedName("validCaptcha")
		boolean validCaptcha;
		@SerializedName("errorMessage")
		String errorMessage;
		@SerializedName("warningMessage")
		String warningMessage;

		private CynoriaResponse() {
		}
	}

	/**
	 * The pause and resume calls are forwarded to the WebView so it pauses and resumes along with
	 * the activity.
	 */
	@Override
	protected void onPause() {
		mWebView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}
}
