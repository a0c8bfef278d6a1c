/*
 * Fills the web view and progress container fields of a WebActivityVinSearchByVIN from its
 * inflated view, and reads its start URL from resources. unbind clears the two view fields and may
 * run only once per binding.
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

public class WebActivityVinSearchByVIN_ViewBinding implements Unbinder
{
   private WebActivityVinSearchByVIN target;

   public WebActivityVinSearchByVIN_ViewBinding(WebActivityVinSearchByVIN target, View source)
   {
      this.target = target;
      // Throws if source has no view with this id or the view has another type; the quoted text
      // names the field in that error.
      target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
      target.progressView = Utils.findRequiredViewAsType(source, R.id.progressBarContainer, "field 'progressView'", LinearLayout.class);
      Context context = source.getContext();
      Resources res = context.getResources();
      // The URL is a plain string, so unbind leaves it on the target and only drops the view
      // references.
      target.FIRST_URL = res.getString(R.string.rsa_site_vin_search_first_url);
   }

   @Override
   public void unbind()
   {
      WebActivityVinSearchByVIN target = this.target;
      if (target == null)
         throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mWebView = null;
      target.progressView = null;
   }
}
