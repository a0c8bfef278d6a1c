/*
 * Connects a WebActivity to its layout: it fills the web view, the orange container and a text
 * view, sends clicks on that text view to clickOnOrangeHeader, and loads two strings from
 * resources. unbind nulls the view fields and detaches the click listener, so it must be called at
 * most once; the strings stay on the target.
 */
package ru.tordalia.lanrano.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class WebActivity_ViewBinding implements Unbinder
{
   private WebActivity target;

   /**
    * Kept only so unbind can remove the listener set below; it is the same view that is stored in
    * rebyeText.
    */
   private View orangeHeaderView;

   public WebActivity_ViewBinding(final WebActivity target, View source)
   {
      this.target = target;
      target.webView = Utils.findRequiredViewAsType(source, R.id.wvRosPodbor, "field 'webView'", WebView.class);
      target.orangeContainer = Utils.findRequiredViewAsType(source, R.id.web_activity_only_diagnostic_container, "field 'orangeContainer'", LinearLayout.class);
      View view;
      view = Utils.findRequiredView(source, R.id.web_activity_only_diagnostic, "field 'rebyeText' and method 'clickOnOrangeHeader'");
      target.rebyeText = Utils.castView(view, R.id.web_activity_only_diagnostic, "field 'rebyeText'", TextView.class);
      orangeHeaderView = view;
      // The debouncing listener drops further clicks until the main thread has handled the current
      // one, so a quick double tap calls clickOnOrangeHeader once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v)
         {
            target.clickOnOrangeHeader();
         }
      });
      Context context = source.getContext();
      Resources res = context.getResources();
      target.rebye1 = res.getString(R.string.rebye_text_1);
      target.rebye2 = res.getString(R.string.rebye_text_2);
   }

   @Override
   public void unbind()
   {
      WebActivity target = this.target;
      if (target == null)
         throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.webView = null;
      target.orangeContainer = null;
      target.rebyeText = null;

      // The anonymous listener captures target, so clearing it stops the view from holding on to
      // the activity after unbind.
      orangeHeaderView.setOnClickListener(null);
      orangeHeaderView = null;
   }
}
