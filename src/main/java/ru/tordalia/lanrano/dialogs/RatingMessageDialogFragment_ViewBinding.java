/*
 * Hooks the tvLaterTry_FDRM and tvSetRating_FDRM views of a RatingMessageDialogFragment to
 * clickLater and clickYes through DebouncingOnClickListener. Both views are kept so unbind can
 * detach the listeners; no fields are bound.
 */
package ru.tordalia.lanrano.dialogs;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class RatingMessageDialogFragment_ViewBinding implements Unbinder {
  private RatingMessageDialogFragment target;

  private View laterView;
  private View yesView;

  public RatingMessageDialogFragment_ViewBinding(final RatingMessageDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvLaterTry_FDRM, "method 'clickLater'");
    laterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLater();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSetRating_FDRM, "method 'clickYes'");
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickYes();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target marks the binding cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    laterView.setOnClickListener(null);
    laterView = null;
    yesView.setOnClickListener(null);
    yesView = null;
  }
}
