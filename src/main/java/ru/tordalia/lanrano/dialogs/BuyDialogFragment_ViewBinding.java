/*
 * Connects a BuyDialogFragment to its inflated view. The constructor writes title, text1, image2,
 * text2 and buyBtn into the fragment and hooks the buy, restore and cancel views to their click
 * methods. unbind clears the fields, detaches the three listeners and throws if it is called
 * again.
 */
package ru.tordalia.lanrano.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

/**
 * Binds the purchase dialog's views and its buy, restore and cancel clicks through
 * DebouncingOnClickListener.
 */
public class BuyDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the binding as cleared.
   */
  private BuyDialogFragment target;

  /**
   * These are kept only so unbind can detach the listeners.
   */
  private View buyView;
  private View restoreView;
  private View cancelView;

  public BuyDialogFragment_ViewBinding(final BuyDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing or the view has
    // the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.buy_dialog_title, "field 'title'", TextView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.buy_dialog_text_1, "field 'text1'", TextView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.buy_dialog_icon_2, "field 'image2'", ImageView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.buy_dialog_text_2, "field 'text2'", TextView.class);
    // The buy view serves both as the buyBtn field and as the click source for onBuyClick.
    view = Utils.findRequiredView(source, R.id.buy_dialog_buy, "field 'buyBtn' and method 'onBuyClick'");
    target.buyBtn = Utils.castView(view, R.id.buy_dialog_buy, "field 'buyBtn'", TextView.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
    // Restore and cancel have no fields on the fragment; only their views are kept here.
    view = Utils.findRequiredView(source, R.id.buy_dialog_restore, "method 'onRestoreClick'");
    restoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_dialog_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    BuyDialogFragment target = this.target;
    // The null check stops a second unbind, because target is nulled right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text1 = null;
    target.image2 = null;
    target.text2 = null;
    target.buyBtn = null;

    // Removing the listeners stops clicks from reaching a fragment whose views have been cleared.
    buyView.setOnClickListener(null);
    buyView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
