/*
 * Runs a one-page search in a WebView for the VIN passed in the intent and returns every matching
 * row as JSON. After the page loads, scripts built from string templates fill #vin and #date,
 * click the search and pass each table row to the bridge's getData. closeByComplete then
 * serialises the collected VinRecord list with Gson into the "result" extra with RESULT_OK. A page
 * error message either returns the rows gathered so far or ends with result code -2 and "bad
 * captcha". Cookies for FIRST_URL are restored before loading and saved in onDestroy, and a
 * one-minute Timer ends the activity with "rsa timeout".
 */
package ru.tordalia.lanrano.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import android.app.Activity;
import androidx.appcompat.app.AppCompatActivity;

import services.CookieStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ru.likemobile.checkauto.R;
import ru.tordalia.lanrano.utils.DateFormatUtil;

public class WebActivityVinSearchByVIN extends BaseActivity {

	private String vin;

	@BindString(R.string.rsa_site_vin_search_first_url)
	String FIRST_URL;

	public CookieStorage cookieStore;
	@BindView(R.id.webview)
	WebView mWebView;
	@BindView(R.id.progressBarContainer)
	LinearLayout progressView;

	private Timer timeoutTimer;

	private WebActivityVinSearchByVIN.VinWebViewClient webClient;

	/**
	 * Builds the launch intent without starting it; only the VIN is stored, under the same key
	 * that launch uses.
	 */
	public static Intent newIntent(Activity activity, String vin, String cynoria) {
		Intent intent = new Intent(activity, WebActivityVinSearchByVIN.class);
		intent.putExtra("WebActivityVinSearchByVIN_VIN", vin);
		return intent;
	}

	/**
	 * Starts the activity for a result with request code 555; a null activity is ignored.
	 */
	public static void launch(AppCompatActivity activity, String vin) {
		if(activity != null) {
			Intent intent = new Intent(activity, WebActivityVinSearchByVIN.class);
			intent.putExtra("WebActivityVinSearchByVIN_VIN", vin);
			activity.startActivityForResult(intent, 555);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_search_vin_rsa);
		ButterKnife.bind(this);
		setToolbarTitle(getString(R.string.rsa_activity_title));
		if (Build.VERSION.SDK_INT >= 19) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		vin = getIntent().getStringExtra("WebActivityVinSearchByVIN_VIN");
		loadSearchPage(FIRST_URL);
	}

	@Override
	protected void onDestroy() {
		// The session cookie is saved before the WebView is destroyed, so the next launch can
		// restore it in loadSearchPage.
		final String cookie = CookieManager.getInstance().getCookie(FIRST_URL);
		cookieStore.saveCookie(FIRST_URL, cookie);
		if (mWebView != null) {
			((ViewGroup) mWebView.getParent()).removeAllViews();
			mWebView.destroy();
		}
		cancelTimeout();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	protected void onPause() {
		mWebView.onPause();
		super.onPause();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadSearchPage(String urlPage) {
		// A new bridge per load means its records list starts empty.
		final VinJsBridge jsBridge = new VinJsBridge();
		webClient = new WebActivityVinSearchByVIN.VinWebViewClient(vin, jsBridge);
		mWebView.clearHistory();

		mWebView.clearFormData();
		mWebView.clearCache(true);

		final WebSettings settings = mWebView.getSettings();

		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// The stored cookie is set on CookieManager before loadUrl so the first request carries
		// it.
		cookieStore = new CookieStorage(CookieManager.getInstance());
		final String cookie = cookieStore.getCookie(FIRST_URL);
		CookieManager.getInstance().setCookie(FIRST_URL, cookie);

		settings.setBuiltInZoomControls(false);
		settings.setGeolocationEnabled(false);
		settings.setAllowUniversalAccessFromFileURLs(true);
		settings.setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
		mWebView.setWebViewClient(webClient);
		mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		mWebView.loadUrl(urlPage);
	}

	/**
	 * At most one timer exists, firing 60 000 ms after the first page start that arms it.
	 */
	private void startTimeout() {
		if (timeoutTimer == null) {
			timeoutTimer = new Timer();
			timeoutTimer.schedule(new WebActivityVinSearchByVIN.VinTimeoutTask(), 60 * 1000);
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

	class VinWebViewClient extends WebViewClient {

		private String vin;

		private VinJsBridge jsBridge;

		public VinWebViewClient(String vin, WebActivityVinSearchByVIN.VinJsBridge jsBridge) {
			this.vin = vin;
			this.jsBridge = jsBridge;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showLoader();
			view.setVisibility(View.INVISIBLE);
			// Only a start of exactly FIRST_URL arms the timeout.
			if (url.equals(FIRST_URL) || url.equals(FIRST_URL)) {
				startTimeout();
			}

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			final String date = DateFormatUtil.convertDateToString(System.currentTimeMillis());
			// The third template gets two callbacks: one called per row with four cells, and one
			// called once at the end.
			if (url.equals(FIRST_URL)) {
				cancelTimeout();
				hideUnneededElements(view);
				setFormValue(view, "Cynoria", "#vin", vin);
				setFormValue(view, "Date", "#date", date);
				view.loadUrl(getString(R.string.js_script_close_by_error, "window.JavaScriptInterface.closeByError($('#errorMessages').html());"));
				view.loadUrl(getString(R.string.js_script_search_bnt_autoclick, "window.JavaScriptInterface.hideWebViewAndShowLoader();"));
				// Cells map into VinRecord by position (vin, bodyNumber, policyNumber, type),
				// whatever the bridge's parameter names say.
				view.loadUrl(getString(R.string.js_script_get_osago_data_vin, "window.JavaScriptInterface.getData(row[0],row[1],row[2],row[3]);", "window.JavaScriptInterface.closeByComplete();"));
			}

			// Runs for every finished URL, so the page is shown and the loader hidden after each
			// load.
			view.setVisibility(View.VISIBLE);
			hideProgress();
			super.onPageFinished(view, url);
		}

		private void setFormValue(WebView view, String message, String selector, String value) {
			view.loadUrl(getString(R.string.js_script_set_item_value, message, selector, value));
		}

		private void hideElement(WebView view, String selector) {
			view.loadUrl(getString(R.string.js_script_item_hide, selector));
		}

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
			// On API 23 and up this also fires for failed subresources, and any such failure stops
			// the whole load.
			view.stopLoading();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps navigation inside this WebView.
			return false;
		}
	}

	/**
	 * Exposed to page script as window.JavaScriptInterface; its methods run on a WebView
	 * background thread, so UI work is posted to mWebView.
	 */
	public class VinJsBridge {

		/**
		 * Filled by getData and read by closeByComplete; it is never cleared, because each load
		 * gets a new bridge instead.
		 */
		List<VinRecord> records = new ArrayList<>();


		@JavascriptInterface
		public void hideWebViewAndShowLoader() {
			if (mWebView != null) {
				mWebView.post(() -> {
					showLoader();
					mWebView.setVisibility(View.INVISIBLE);
				});
			}
		}


		@JavascriptInterface
		public void getData(String rate, String hit_vin, String policy, String secured_vehicle) {
			// Each call adds one record in arrival order, and duplicate rows are kept.
			records.add(new VinRecord(rate, hit_vin, policy, secured_vehicle));
		}

		@JavascriptInterface
		public void closeByComplete() {
			Gson converter = new Gson();
			// Example: two getData calls give a JSON array of two objects with vin, bodyNumber,
			// policyNumber and type fields; with no rows the result is "[]".
			String result = converter.toJson(records);
			finishWithResult(RESULT_OK, result);
		}

		@JavascriptInterface
		public void closeByError(String message) {
			// A known not-found or error text still returns the rows collected so far with
			// RESULT_OK; any other message, null or empty, returns code -2 with "bad captcha".
			if (!TextUtils.isEmpty(message) && (message.contains(getString(R.string.text_error_osago_search)) || message.contains(getString(R.string.text_error_vin_search)))) {
				closeByComplete();
			} else {
				finishWithResult(-2, "bad captcha");
			}
		}

		/**
		 * The result is set right away, and finish is posted to the UI thread together with hiding
		 * the loader.
		 */
		private void finishWithResult(int resultCode, String result) {
			final Intent intent = new Intent();
			intent.putExtra("result", result);
			setResult(resultCode, intent);
			mWebView.post(() -> {
				hideProgress();
				finish();
			});
		}
	}

	public class VinTimeoutTask extends TimerTask {

		private VinTimeoutTask() {
		}

		/**
		 * Runs on the Timer thread, so it moves to the UI thread; a timeout reports RESULT_OK with
		 * "rsa timeout", unlike the -2 used for "bad captcha".
		 */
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
	 * Immutable row that only the bridge can build; Gson serialises its four private fields under
	 * their field names.
	 */
	public static final class VinRecord {

		private final String vin;
		private final String bodyNumber;
		private final String policyNumber;
		private final String type;

		public String getVin() {
			return vin;
		}

		public String getBodyNumber() {
			return bodyNumber;
		}

		public String getPolicyNumber() {
			return policyNumber;
		}

		public String getType() {
			return type;
		}

		private VinRecord(final String vin, final String bodyNumber, final String policyNumber, final String type) {
			this.vin = vin;
			this.bodyNumber = bodyNumber;
			this.policyNumber = policyNumber;
			this.type = type;
		}
	}
}
