/*
 * Connects PromoExpertActivity's three container fields to views under a root view, and routes
 * clicks on four more views to its handlers. The click views are not fields of the activity; they
 * are kept here only so unbind can remove their listeners. Lookups of missing or mistyped views
 * throw, and clicks go through DebouncingOnClickListener, which drops rapid repeated clicks.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class PromoExpertActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which makes a second unbind throw.
   */
  private PromoExpertActivity target;

  private View versionProView;
  private View spionView;
  private View tvcheckView;
  private View backView;

  public PromoExpertActivity_ViewBinding(PromoExpertActivity target, View view) {
    this.target = target;

    // Containers that onBillingInitialized hides or collapses.
    target.proAndSpyContainer = Utils.findRequiredViewAsType(view, R.id.liner2, "field 'proAndSpyContainer'", LinearLayout.class);
    target.proContainer = Utils.findRequiredViewAsType(view, R.id.expert_pro_container, "field 'proContainer'", RelativeLayout.class);
    target.spyContainer = Utils.findRequiredViewAsType(view, R.id.expert_spy_container, "field 'spyContainer'", RelativeLayout.class);
    View view1;
    // The description names only the method, because this view is a click target and not a field.
    view1 = Utils.findRequiredView(view, R.id.versionPRO, "method 'versionPRO'");
    versionProView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.versionPRO();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.spion, "method 'spion'");
    spionView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.spion();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tvcheck_APC, "method 'tvcheck_APC'");
    tvcheckView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.tvcheck_APC();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.back, "method 'back'");
    backView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PromoExpertActivity target = this.target;
    // Unbinding twice is reported as an error instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proAndSpyContainer = null;
    target.proContainer = null;
    target.spyContainer = null;

    // Each listener is removed before its view reference is dropped, so clicks no longer reach the
    // finished activity.
    versionProView.setOnClickListener(null);
    versionProView = null;
    spionView.setOnClickListener(null);
    spionView = null;
    tvcheckView.setOnClickListener(null);
    tvcheckView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
