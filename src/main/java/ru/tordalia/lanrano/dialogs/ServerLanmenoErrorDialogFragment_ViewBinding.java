/*
 * Wires the two buttons of a server error dialog fragment to its clickYes and clickGoToSite
 * methods. Each view it finds is kept in a field so that unbind can detach that view's listener
 * later. The constructor runs once with the inflated root, and unbind may follow once.
 */
package ru.tordalia.lanrano.dialogs;

import android.view.View;

import butterknife.Unbinder;

import com.example.ViewClickListener;
import com.example.ViewLookup;

import ru.likemobile.checkauto.R;

public class ServerLanmenoErrorDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set while bound and cleared first in unbind, so a second unbind call throws instead of
   * touching views that were already released.
   */
  private ServerLanmenoErrorDialogFragment target;

  private View laterTryView;

  private View goToSiteView;

  public ServerLanmenoErrorDialogFragment_ViewBinding(final ServerLanmenoErrorDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = ViewLookup.findRequiredView(source, R.id.tvLaterTry_FDGE, "method 'clickYes'");
    laterTryView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.clickYes();
      }
    });
    view = ViewLookup.findRequiredView(source, R.id.tvGoToSite_FDGE, "method 'clickGoToSite'");
    goToSiteView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGoToSite();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    laterTryView.setOnClickListener(null);
    laterTryView = null;
    goToSiteView.setOnClickListener(null);
    goToSiteView = null;
  }
}
