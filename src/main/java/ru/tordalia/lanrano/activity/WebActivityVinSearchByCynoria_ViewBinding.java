/*
 * Binds the activity's WebView, progress container and both URL strings by resource id, and clears
 * the view fields on unbind. findRequiredViewAsType fails when an id is missing or has another
 * type. unbind works once; a second call throws IllegalStateException, and the URL strings stay
 * set.
 */
package ru.tordalia.lanrano.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class WebActivityVinSearchByCynoria_ViewBinding implements Unbinder {

	private WebActivityVinSearchByCynoria target;

	public WebActivityVinSearchByCynoria_ViewBinding(WebActivityVinSearchByCynoria target, View source) {
		this.target = target;

		target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
		target.progressView = Utils.findRequiredViewAsType(source, R.id.progressBarContainer, "field 'progressView'", LinearLayout.class);
		Context context = source.getContext();

		Resources resources = context.getResources();
		target.FIRST_URL = resources.getString(R.string.rsa_site_vin_search_first_url);
		target.SECOND_URL = resources.getString(R.string.rsa_site_vin_search_second_url);
	}

	@Override
	public void unbind() {
		WebActivityVinSearchByCynoria target = this.target;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mWebView = null;
		target.progressView = null;
	}

}
