/*
 * Binding sets target.webView from wvRosPodbor and fails at once if that view is missing or is not
 * a WebView. unbind nulls the field and then the target, so a second call throws
 * IllegalStateException.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.tordalia.lanrano.R;

/** RosPodborActivity$$ViewBinder's binding (ButterKnife 7), as ButterKnife 10 finds it. */
public class RosPodborActivity_ViewBinding implements Unbinder {
  private RosPodborActivity target;

  public RosPodborActivity_ViewBinding(RosPodborActivity target, View source) {
    this.target = target;
    target.webView = Utils.findRequiredViewAsType(source, R.id.wvRosPodbor, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.webView = null;
    target = null;
  }
}
