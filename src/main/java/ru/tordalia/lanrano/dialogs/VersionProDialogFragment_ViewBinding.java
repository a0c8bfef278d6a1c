/*
 * Binds the skip and buy buttons of a pro version dialog fragment to clickCancel and clickDetail,
 * so the buy button reaches the fragment through clickDetail. Both views are kept so that unbind
 * can detach their listeners.
 */
package ru.tordalia.lanrano.dialogs;

import android.view.View;

import butterknife.Unbinder;

import com.example.ViewClickListener;
import com.example.ViewLookup;

import ru.likemobile.checkauto.R;

public class VersionProDialogFragment_ViewBinding implements Unbinder {
  private VersionProDialogFragment target;

  private View skipView;

  private View buyView;

  public VersionProDialogFragment_ViewBinding(final VersionProDialogFragment target, View source) {
    this.target = target;

    View view;
    // The local view variable is reused for each button, so each view is copied into its own field
    // before the next lookup overwrites it.
    view = ViewLookup.findRequiredView(source, R.id.tvSkip_FDVP, "method 'clickCancel'");
    skipView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = ViewLookup.findRequiredView(source, R.id.tvBuy_FDVP, "method 'clickDetail'");
    buyView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDetail();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    skipView.setOnClickListener(null);
    skipView = null;
    buyView.setOnClickListener(null);
    buyView = null;
  }
}
