/*
 * Looks up the car-report screen's views in a root view, stores them in the activity's fields,
 * wires three clickable views to the activity's report, support-email and payment-types methods,
 * and copies two string resources into the activity. The constructor does all of this in one pass
 * and stops at the first required id that is missing or has the wrong type. unbind() undoes the
 * view work exactly once, nulling the fields and detaching the listeners.
 */
package ru.tordalia.lanrano.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

/**
 * Класс для binding компонент CarByNumberCheckActivity
 */
public class CarByNumberCheckActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value marks the binding as already released.
   */
  private CarByNumberCheckActivity target;

  /**
   * Kept only so unbind() can detach the listener, because the activity has no field for this
   * view; the same holds for the two fields below.
   */
  private View getReportView;

  private View sendEmailView;

  private View paymentTypesView;

  public CarByNumberCheckActivity_ViewBinding(final CarByNumberCheckActivity target, View source) {
    this.target = target;

    View view;
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tvMark_ANCC, "field 'tvMark'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear_ANCC, "field 'tvYear'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tvColor_ANCC, "field 'tvColor'", TextView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tvVolume_ANCC, "field 'tvVolume'", TextView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tvPower_ANCC, "field 'tvPower'", TextView.class);
    target.ivCarPhoto = Utils.findRequiredViewAsType(source, R.id.ivCarPhoto_ANCC, "field 'ivCarPhoto'", ImageView.class);
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.expert_email, "field 'emailEt'", EditText.class);
    target.siteLink = Utils.findRequiredViewAsType(source, R.id.expert_site_link, "field 'siteLink'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGetReport_ANCC, "method 'getPdfReport'");
    getReportView = view;
    // Each debounced listener captures the final target parameter, so it keeps the activity
    // reachable until unbind() removes it, and rapid repeat taps are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getPdfReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.expert_send_email_to_support, "method 'sentEmailToSupport'");
    sendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sentEmailToSupport();
      }
    });
    view = Utils.findRequiredView(source, R.id.expert_payment_types, "method 'showPaymentTypes'");
    paymentTypesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPaymentTypes();
      }
    });

    // The strings are resolved once, from the root view's context, and are not nulled by unbind().
    Context context = source.getContext();
    Resources res = context.getResources();
    target.link = res.getString(R.string.expert_new_link);
    target.linkText = res.getString(R.string.expert_new_link_text);
  }

  @Override
  public void unbind() {
    CarByNumberCheckActivity target = this.target;
    // Calling unbind() twice throws here, because the first call nulls target before doing
    // anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMark = null;
    target.tvYear = null;
    target.tvColor = null;
    target.tvVolume = null;
    target.tvPower = null;
    target.ivCarPhoto = null;
    target.emailEt = null;
    target.siteLink = null;

    // Detaching the listeners drops their captured reference to the activity, even if something
    // still holds these views.
    getReportView.setOnClickListener(null);
    getReportView = null;
    sendEmailView.setOnClickListener(null);
    sendEmailView = null;
    paymentTypesView.setOnClickListener(null);
    paymentTypesView = null;
  }
}
