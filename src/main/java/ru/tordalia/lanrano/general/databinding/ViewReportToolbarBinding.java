/*
 * Wraps a view that is itself the toolbar and has no inflate of its own; the enclosing layout's
 * binding hands the included view to bind.
 */
package ru.tordalia.lanrano.general.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/** Binds view_report_toolbar: the report screen's toolbar. */
public final class ViewReportToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private ViewReportToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReportToolbarBinding bind(@NonNull View rootView) {
    // The root is cast directly, so any view that is not a Toolbar throws ClassCastException;
    // toolbar and root are the same object.
    Toolbar toolbar = (Toolbar) rootView;
    return new ViewReportToolbarBinding(toolbar, toolbar);
  }
}
