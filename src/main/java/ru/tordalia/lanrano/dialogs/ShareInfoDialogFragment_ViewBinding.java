/*
 * Connects the later and share buttons of a share prompt dialog fragment to its clickNo and
 * clickYes handlers. Both views are held so that unbind can remove their click listeners.
 * Construct it once per inflated view; unbind may be called only once.
 */
package ru.tordalia.lanrano.dialogs;

import android.view.View;

import butterknife.Unbinder;

import com.example.ViewClickListener;
import com.example.ViewLookup;

import ru.likemobile.checkauto.R;

public class ShareInfoDialogFragment_ViewBinding implements Unbinder {
  private ShareInfoDialogFragment target;

  private View laterView;

  private View shareView;

  public ShareInfoDialogFragment_ViewBinding(final ShareInfoDialogFragment target, View source) {
    this.target = target;

    View view;
    view = ViewLookup.findRequiredView(source, R.id.tvLater_FDSI, "method 'clickNo'");
    laterView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNo();
      }
    });
    view = ViewLookup.findRequiredView(source, R.id.tvShare_FDSI, "method 'clickYes'");
    shareView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.clickYes();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target before clearing the views means a repeated unbind fails here with an
    // IllegalStateException rather than dereferencing view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    laterView.setOnClickListener(null);
    laterView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
