/*
 * Butter Knife view binding for FinesDetailsActivity: the constructor copies the list and web view
 * found under the root view into the activity's fields, and unbind nulls them so the released
 * views are no longer referenced.
 */
package ru.tordalia.lanrano.activity.lanmeno;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public final class FinesDetailsActivity_ViewBinding implements Unbinder {
  private FinesDetailsActivity target;

  public FinesDetailsActivity_ViewBinding(FinesDetailsActivity target, View source) {
    this.target = target;

    target.shtrafList = Utils.findOptionalViewAsType(source, R.id.shtraf_list, "field 'shtrafList'", RecyclerView.class);
    target.webView = Utils.findOptionalViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    FinesDetailsActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shtrafList = null;
    target.webView = null;
  }
}
