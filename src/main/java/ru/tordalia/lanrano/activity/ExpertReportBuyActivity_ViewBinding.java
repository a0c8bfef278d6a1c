/*
 * Connects an ExpertReportBuyActivity to its layout. The constructor looks up required views by id
 * into the activity's fields, attaches debounced click listeners that call the activity's
 * handlers, and reads two string resources. unbind reverses this by clearing the view fields and
 * removing the listeners; a second unbind throws IllegalStateException.
 */
package ru.tordalia.lanrano.activity;

import android.content.Context;
import android.content.res.Resources;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class ExpertReportBuyActivity_ViewBinding implements Unbinder {
  private ExpertReportBuyActivity target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners.
   */
  private View siteLinkView;

  private View buyBtnTopView;

  private View buyBtnBottomView;

  private View paymentTypesView;

  public ExpertReportBuyActivity_ViewBinding(final ExpertReportBuyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting its description, if the id is missing or the view has
    // another type, so a layout mismatch shows up at bind time.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.expert_container, "field 'scrollView'", NestedScrollView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.expert_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.expert_subtitle, "field 'subtitle'", TextView.class);
    target.marka = Utils.findRequiredViewAsType(source, R.id.expert_marka, "field 'marka'", TextView.class);
    target.historyList = Utils.findRequiredViewAsType(source, R.id.expert_history_list, "field 'historyList'", RecyclerView.class);
    target.lastAction = Utils.findRequiredViewAsType(source, R.id.expert_last_reg_action, "field 'lastAction'", TextView.class);
    target.profitList = Utils.findRequiredViewAsType(source, R.id.expert_profit_list, "field 'profitList'", RecyclerView.class);
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.expert_email, "field 'emailEt'", EditText.class);
    // Views that are both a field and a click target are looked up once, cast into the field, and
    // given the listener on that same view.
    view = Utils.findRequiredView(source, R.id.expert_site_link, "field 'siteLink' and method 'onGoToSiteClick'");
    target.siteLink = Utils.castView(view, R.id.expert_site_link, "field 'siteLink'", TextView.class);
    siteLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoToSiteClick();
      }
    });
    // The top button is wired to onScrollDownClick, not to a purchase.
    view = Utils.findRequiredView(source, R.id.expert_get_report_top_btn, "field 'buyBtnTop' and method 'onScrollDownClick'");
    target.buyBtnTop = Utils.castView(view, R.id.expert_get_report_top_btn, "field 'buyBtnTop'", TextView.class);
    buyBtnTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScrollDownClick(v);
      }
    });
    // Only the bottom button starts the purchase, through onGetReportClick.
    view = Utils.findRequiredView(source, R.id.expert_get_report_bottom_btn, "field 'buyBtnBottom' and method 'onGetReportClick'");
    target.buyBtnBottom = Utils.castView(view, R.id.expert_get_report_bottom_btn, "field 'buyBtnBottom'", TextView.class);
    buyBtnBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetReportClick();
      }
    });
    // This view has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.expert_payment_types, "method 'showPaymentTypes'");
    paymentTypesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPaymentTypes();
      }
    });
    // The strings are read through the layout root's context and fill link and linkText, which
    // populateReport joins.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.link = res.getString(R.string.expert_new_link);
    target.linkText = res.getString(R.string.expert_new_link_text);
  }

  @Override
  public void unbind() {
    ExpertReportBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means that a second unbind hits the check above.
    this.target = null;

    target.scrollView = null;
    target.title = null;
    target.subtitle = null;
    target.marka = null;
    target.historyList = null;
    target.lastAction = null;
    target.profitList = null;
    target.emailEt = null;
    target.siteLink = null;
    target.buyBtnTop = null;
    target.buyBtnBottom = null;

    // Removing the listeners stops later taps from reaching an unbound activity.
    siteLinkView.setOnClickListener(null);
    siteLinkView = null;
    buyBtnTopView.setOnClickListener(null);
    buyBtnTopView = null;
    buyBtnBottomView.setOnClickListener(null);
    buyBtnBottomView = null;
    paymentTypesView.setOnClickListener(null);
    paymentTypesView = null;
  }
}
