/*
 * ButterKnife binder for PromoSpionActivity. The constructor sets getProContainer from the layout
 * and attaches a debouncing click listener to four views. Each listener forwards to the activity
 * method of the same name, and a second click in the same frame is ignored. unbind() undoes the
 * field, the listeners and the stored views, and throws if called twice.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class PromoSpionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); that is how a repeated call is detected.
   */
  private PromoSpionActivity target;

  private View viewVersionPro;

  private View viewExert;

  private View viewBack;

  /**
   * Each stored view exists only so unbind() can remove its listener later.
   */
  private View viewBuySpion;

  public PromoSpionActivity_ViewBinding(final PromoSpionActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if rl_get_pro_container is missing or is not a RelativeLayout,
    // naming the field in the message.
    target.getProContainer = Utils.findRequiredViewAsType(source, R.id.rl_get_pro_container, "field 'getProContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.versionPRO, "method 'versionPRO'");
    viewVersionPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.versionPRO();
      }
    });
    view = Utils.findRequiredView(source, R.id.exert, "method 'exert'");
    viewExert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exert();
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
    // buySpion is the only button here that leads to billing; the other three only change screens
    // or close.
    view = Utils.findRequiredView(source, R.id.buySpion, "method 'buySpion'");
    viewBuySpion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buySpion();
      }
    });
  }

  @Override
  public void unbind() {
    PromoSpionActivity target = this.target;
    // Throws on a second call because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getProContainer = null;

    // Clearing each listener drops its anonymous class, which holds target, so the views stop
    // keeping the activity reachable.
    viewVersionPro.setOnClickListener(null);
    viewVersionPro = null;
    viewExert.setOnClickListener(null);
    viewExert = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBuySpion.setOnClickListener(null);
    viewBuySpion = null;
  }
}
