/*
 * Connects a PhoneInfoDialogFragment to its view. It fills tvDescription and hooks the cancel and
 * detail views to clickCancel and clickDetail. unbind clears the field and both listeners, and
 * throws if called again.
 */
package ru.tordalia.lanrano.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

/**
 * Binds tvDescription and routes the cancel and detail clicks through DebouncingOnClickListener.
 */
public class PhoneInfoDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the binding as cleared.
   */
  private PhoneInfoDialogFragment target;

  private View cancelView;
  private View detailView;

  public PhoneInfoDialogFragment_ViewBinding(final PhoneInfoDialogFragment target, View source) {
    this.target = target;

    View view;
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription_FDPI, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCancel_FDPI, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDetail_FDPI, "method 'clickDetail'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetail();
      }
    });
  }

  @Override
  public void unbind() {
    // target is kept in a local so its field can still be cleared after this.target is nulled.
    PhoneInfoDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
