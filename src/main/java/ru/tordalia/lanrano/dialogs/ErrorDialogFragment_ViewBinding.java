/*
 * Wires the tvLaterTry_FDE view of an ErrorDialogFragment to its clickNo method through a
 * DebounceClickListener, keeping the view so unbind can detach that listener.
 */
package ru.tordalia.lanrano.dialogs;

import android.view.View;

import butterknife.Unbinder;

import com.example.DebounceClickListener;
import com.example.ViewFinder;

import ru.likemobile.checkauto.R;

public class ErrorDialogFragment_ViewBinding implements Unbinder {
  private ErrorDialogFragment target;

  private View laterView;

  public ErrorDialogFragment_ViewBinding(final ErrorDialogFragment target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findView(source, R.id.tvLaterTry_FDE, "method 'clickNo'");
    laterView = view;
    view.setOnClickListener(new DebounceClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNo();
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
  }
}
