/*
 * Connects NotifyInfoActivity's fields to the views under a root view and routes clicks on five of
 * them to its handlers. The constructor finds each view by id and casts it to the field's type; a
 * missing or mistyped view throws, using the quoted description in the message. Every clickable
 * view is also kept in a field here, so unbind can detach its listener after nulling the
 * activity's references. Clicks go through DebouncingOnClickListener, which drops rapid repeated
 * clicks.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.tordalia.lanrano.view.LoadingView;
import ru.likemobile.checkauto.R;

public class NotifyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private NotifyInfoActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View c1OkView;
  private View c1CancelView;
  private View c2OkView;
  private View c2CancelView;
  private View birthView;

  public NotifyInfoActivity_ViewBinding(NotifyInfoActivity target, View view) {
    this.target = target;

    target.c1Title = Utils.findRequiredViewAsType(view, R.id.notify_c1_title, "field 'c1Title'", TextView.class);
    target.c1VinEt = Utils.findRequiredViewAsType(view, R.id.notify_c1_subtitle, "field 'c1VinEt'", EditText.class);
    // One local is reused for each view that is both a field and a click target.
    View view1;
    // The description names both the field and the handler, so an error points at both uses of
    // this id.
    view1 = Utils.findRequiredView(view, R.id.notify_c1_btn_ok, "field 'c1BtnOk' and method 'onRestrictFeedbackOkBtnClick'");
    target.c1BtnOk = Utils.castView(view1, R.id.notify_c1_btn_ok, "field 'c1BtnOk'", TextView.class);
    c1OkView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRestrictFeedbackOkBtnClick();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.notify_c1_btn_cancel, "field 'c1BtnCancel' and method 'onCancelClick'");
    target.c1BtnCancel = Utils.castView(view1, R.id.notify_c1_btn_cancel, "field 'c1BtnCancel'", TextView.class);
    c1CancelView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCancelClick();
      }
    });
    target.c1Res1 = Utils.findRequiredViewAsType(view, R.id.notify_c1_res_1, "field 'c1Res1'", LoadingView.class);
    target.c1Res2 = Utils.findRequiredViewAsType(view, R.id.notify_c1_res_2, "field 'c1Res2'", LoadingView.class);
    target.c1Res3 = Utils.findRequiredViewAsType(view, R.id.notify_c1_res_3, "field 'c1Res3'", LoadingView.class);
    target.c2Title = Utils.findRequiredViewAsType(view, R.id.notify_c2_title, "field 'c2Title'", TextView.class);
    target.c2SubTitle = Utils.findRequiredViewAsType(view, R.id.notify_c2_subtitle, "field 'c2SubTitle'", TextView.class);
    target.editContainer = Utils.findRequiredViewAsType(view, R.id.notify_c2_edit_container, "field 'editContainer'", LinearLayout.class);
    view1 = Utils.findRequiredView(view, R.id.notify_c2_btn_ok, "field 'c2BtnOk' and method 'onFSSPOkBtnClick'");
    target.c2BtnOk = Utils.castView(view1, R.id.notify_c2_btn_ok, "field 'c2BtnOk'", TextView.class);
    c2OkView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFSSPOkBtnClick();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.notify_c2_btn_cancel, "field 'c2BtnCancel' and method 'onCancelClick2'");
    target.c2BtnCancel = Utils.castView(view1, R.id.notify_c2_btn_cancel, "field 'c2BtnCancel'", TextView.class);
    c2CancelView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCancelClick2();
      }
    });
    target.c2Res = Utils.findRequiredViewAsType(view, R.id.notify_c2_res, "field 'c2Res'", LoadingView.class);
    target.firstname = Utils.findRequiredViewAsType(view, R.id.notify_c2_firstname, "field 'firstname'", EditText.class);
    target.name = Utils.findRequiredViewAsType(view, R.id.notify_c2_name, "field 'name'", EditText.class);
    target.middle = Utils.findRequiredViewAsType(view, R.id.notify_c2_middlename, "field 'middle'", EditText.class);
    // The birth date field is bound both as an EditText and as a click target that opens the date
    // dialog.
    view1 = Utils.findRequiredView(view, R.id.notify_c2_bith, "field 'bith' and method 'opedDateDialog'");
    target.bith = Utils.castView(view1, R.id.notify_c2_bith, "field 'bith'", EditText.class);
    birthView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.opedDateDialog();
      }
    });
  }

  @Override
  public void unbind() {
    NotifyInfoActivity target = this.target;
    // Unbinding twice throws instead of clearing views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping references to views after unbind.
    target.c1Title = null;
    target.c1VinEt = null;
    target.c1BtnOk = null;
    target.c1BtnCancel = null;
    target.c1Res1 = null;
    target.c1Res2 = null;
    target.c1Res3 = null;
    target.c2Title = null;
    target.c2SubTitle = null;
    target.editContainer = null;
    target.c2BtnOk = null;
    target.c2BtnCancel = null;
    target.c2Res = null;
    target.firstname = null;
    target.name = null;
    target.middle = null;
    target.bith = null;

    // Each listener is removed before the view reference is dropped, so no click can reach the
    // activity afterwards.
    c1OkView.setOnClickListener(null);
    c1OkView = null;
    c1CancelView.setOnClickListener(null);
    c1CancelView = null;
    c2OkView.setOnClickListener(null);
    c2OkView = null;
    c2CancelView.setOnClickListener(null);
    c2CancelView = null;
    birthView.setOnClickListener(null);
    birthView = null;
  }
}
