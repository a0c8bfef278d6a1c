/*
 * Binds and releases SplashActivity's single tvDownload field; this binder attaches no click
 * listeners.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.tordalia.lanrano.view.LoadingView;
import ru.likemobile.checkauto.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.tvDownload = Utils.a(source, R.id.tvDownload_AS, "field 'tvDownload'", LoadingView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind() throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDownload = null;
  }
}
