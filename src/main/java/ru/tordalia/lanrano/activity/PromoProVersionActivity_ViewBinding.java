/*
 * ButterKnife binder for PromoProVersionActivity. The constructor looks up the spy container and
 * four clickable views in the given source view. It wires each click to the matching activity
 * method through a DebouncingOnClickListener, which drops a further click arriving in the same
 * frame. unbind() reverses every assignment and can run only once.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class PromoProVersionActivity_ViewBinding implements Unbinder {
  /**
   * This is held only until unbind(); null marks the bindings as cleared.
   */
  private PromoProVersionActivity target;

  /**
   * The clicked views are kept only so that unbind() can detach their listeners.
   */
  private View viewExert;

  private View viewSpion;

  private View viewVersionPro;

  private View viewBack;

  public PromoProVersionActivity_ViewBinding(final PromoProVersionActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming 'getSpyContainer' if the layout lacks this id or the
    // view is not a RelativeLayout.
    target.getSpyContainer = Utils.findRequiredViewAsType(source, R.id.rl_get_spy_container, "field 'getSpyContainer'", RelativeLayout.class);
    // A missing id fails the same way here, so a layout without any of the four buttons stops the
    // activity at bind time.
    view = Utils.findRequiredView(source, R.id.exert, "method 'exert'");
    viewExert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exert();
      }
    });
    view = Utils.findRequiredView(source, R.id.spion, "method 'spion'");
    viewSpion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.spion();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvversionPRO, "method 'tvversionPRO'");
    viewVersionPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvversionPRO();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PromoProVersionActivity target = this.target;
    // A repeated call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getSpyContainer = null;

    // Clearing each listener drops the anonymous class that captures target, so the views no
    // longer reach the activity.
    viewExert.setOnClickListener(null);
    viewExert = null;
    viewSpion.setOnClickListener(null);
    viewSpion = null;
    viewVersionPro.setOnClickListener(null);
    viewVersionPro = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
