/*
 * Binds the navigation drawer shared by the home activities. It fills the toolbar and purchase
 * layout fields, attaches debounced click handlers for the VK, mail and my-checks buttons plus a
 * long-press debug handler, and loads the VIN info string. Subclass bindings such as the main
 * screen's call this constructor first, and unbind then releases the fields and listeners in turn.
 */
package ru.tordalia.lanrano.ui.home;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class MainActivityParent_ViewBinding implements Unbinder {
  private MainActivityParent target;

  private View vkButtonView;

  private View mailButtonView;

  private View myChecksButtonView;

  public MainActivityParent_ViewBinding(final MainActivityParent target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up and casts the view, so a missing view or a wrong widget
    // type fails here at bind time rather than later when the field is used.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.llPurchaise = Utils.findRequiredViewAsType(source, R.id.llPurchaise_NV, "field 'llPurchaise'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.vk_imageButton_navigationView, "method 'openVk'");
    vkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openVk();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_imageButton_navigationView, "method 'sendMail'");
    mailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.myChecks_button_navigationView, "method 'showMyChecks' and method 'debugClick'");
    myChecksButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMyChecks();
      }
    });
    // A long press on "my checks" triggers the debug action
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The returned boolean decides whether the long press is consumed. If debugClick returns
        // true, Android does not also deliver the ordinary click that would open my checks.
        return target.debugClick();
      }
    });
    Context context = source.getContext();
    // Loaded once at bind time from the source view's resources, and unbind does not clear it.
    target.mVinDialog = context.getResources().getString(R.string.vin_info);
  }

  @Override
  public void unbind() {
    MainActivityParent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.llPurchaise = null;

    vkButtonView.setOnClickListener(null);
    vkButtonView = null;
    mailButtonView.setOnClickListener(null);
    mailButtonView = null;
    myChecksButtonView.setOnClickListener(null);
    myChecksButtonView.setOnLongClickListener(null);
    myChecksButtonView = null;
  }
}
