/*
 * Binds the number-check screen: the input field and the layout holding the check button go into
 * the activity's fields, and a click on the check view calls checkVin(). unbind() clears the
 * fields and the listener and may run only once.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

/**
 * Класс для binding компонент CynoRiaActivity
 */
public class CynoRiaActivity_ViewBinding implements Unbinder {
  private CynoRiaActivity target;

  /**
   * Held only so unbind() can remove the listener, which captures the activity.
   */
  private View checkView;

  /**
   * Throws if etCynoRia_AV, llCheck_AV or tvCheck_AV is missing or has another type.
   */
  public CynoRiaActivity_ViewBinding(final CynoRiaActivity target, View source) {
    this.target = target;

    View view;
    target.etNumberCar = Utils.findRequiredViewAsType(source, R.id.etCynoRia_AV, "field 'etNumberCar'", EditText.class);
    target.llCheck = Utils.findRequiredViewAsType(source, R.id.llCheck_AV, "field 'llCheck'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCheck_AV, "method 'checkVin'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkVin();
      }
    });
  }

  @Override
  public void unbind() {
    CynoRiaActivity target = this.target;
    // Throws on a second call, since the first has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNumberCar = null;
    target.llCheck = null;

    checkView.setOnClickListener(null);
    checkView = null;
  }
}
