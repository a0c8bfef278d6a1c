/*
 * Binds NumberCarActivity's plate field, check row and check button from the given view, and
 * routes button clicks to checkCarNumber through a debouncing listener. unbind clears those fields
 * and detaches the listener.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.tordalia.lanrano.R;

public class NumberCarActivity_ViewBinding implements Unbinder {
  private NumberCarActivity target;

  private View checkView;

  public NumberCarActivity_ViewBinding(final NumberCarActivity target, View source) {
    this.target = target;

    target.etNumberCar = Utils.findRequiredViewAsType(source, R.id.etNumberCar_ANC, "field 'etNumberCar'", EditText.class);
    target.llCheck = Utils.findRequiredViewAsType(source, R.id.llCheck_ANC, "field 'llCheck'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.tvCheck_ANC, "method 'checkCarNumber'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkCarNumber();
      }
    });
  }

  @Override
  public void unbind() {
    NumberCarActivity target = this.target;
    // target is the bound flag: it is null after the first unbind, so a repeat call throws instead
    // of touching views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNumberCar = null;
    target.llCheck = null;

    // checkView is kept only so its listener can be removed here.
    checkView.setOnClickListener(null);
    checkView = null;
  }
}
