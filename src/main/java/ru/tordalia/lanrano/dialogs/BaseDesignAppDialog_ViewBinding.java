/*
 * Connects a BaseDesignAppDialog to its inflated view. The constructor writes the image, text and
 * three button fields directly into the dialog and hooks each button to its onButtonClick method.
 * It keeps the three button views so unbind can remove their listeners and clear the fields.
 * Because unbind nulls target, a second call throws.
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
 * Finds the dialog's views by id and routes each button click through a DebouncingOnClickListener.
 * unbind reverses all of it.
 */
public class BaseDesignAppDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private BaseDesignAppDialog target;

  /**
   * These are kept only so unbind can detach the click listeners.
   */
  private View btn1View;
  private View btn2View;
  private View btn3View;

  public BaseDesignAppDialog_ViewBinding(final BaseDesignAppDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is absent or the view has
    // the wrong type.
    target.image = Utils.findRequiredViewAsType(source, R.id.bad_image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.bad_text, "field 'text'", TextView.class);
    // The button is looked up once as a plain View, cast for the field, and that same view
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.bad_btn1, "field 'btn1' and method 'onButtonClick1'");
    target.btn1 = Utils.castView(view, R.id.bad_btn1, "field 'btn1'", TextView.class);
    btn1View = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs, so a quick
    // double tap calls onButtonClick1 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick1();
      }
    });
    view = Utils.findRequiredView(source, R.id.bad_btn2, "field 'btn2' and method 'onButtonClick2'");
    target.btn2 = Utils.castView(view, R.id.bad_btn2, "field 'btn2'", TextView.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick2();
      }
    });
    view = Utils.findRequiredView(source, R.id.bad_btn3, "field 'btn3' and method 'onButtonClick3'");
    target.btn3 = Utils.castView(view, R.id.bad_btn3, "field 'btn3'", TextView.class);
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick3();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is nulled; the local is used to clear the
    // dialog's fields, and the null field makes a second unbind throw.
    BaseDesignAppDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.text = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;

    // Listeners are removed from the kept views so they stop calling into the dialog.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
  }
}
