/*
 * Looks up the required WebView by id, casts it into RosPodborActivity.webView, and unbind nulls
 * that field so the activity drops its reference to the view.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;

import butterknife.ButterKnife;

import ru.tordalia.lanrano.R;

public class RosPodborActivity$$ViewBinder<T extends RosPodborActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wvRosPodbor, "field 'webView'");
    target.webView = finder.castView(view, R.id.wvRosPodbor, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
