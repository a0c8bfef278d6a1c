/*
 * Finds three RecyclerViews, a no-data TextView and a TabLayout in the root view and stores them
 * in the activity's fields; unbind() nulls them and may be called only once. No click listeners
 * are set, so the binding keeps no views of its own.
 */
package ru.tordalia.lanrano.activity;

import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

/**
 * Класс для binding компонент MyCheckActivity
 */
public class MyCheckActivity_ViewBinding implements Unbinder {
  private MyCheckActivity target;

  /**
   * Throws on the first missing or mistyped id, leaving earlier fields already set.
   */
  public MyCheckActivity_ViewBinding(MyCheckActivity target, View source) {
    this.target = target;

    target.rvVinCheckList = Utils.findRequiredViewAsType(source, R.id.vin_recyclerView_myCheckActivity, "field 'rvVinCheckList'", RecyclerView.class);
    target.rvPhoneCheckList = Utils.findRequiredViewAsType(source, R.id.phone_recyclerView_myCheckActivity, "field 'rvPhoneCheckList'", RecyclerView.class);
    target.rvReportCheckList = Utils.findRequiredViewAsType(source, R.id.report_recyclerView_myCheckActivity, "field 'rvReportCheckList'", RecyclerView.class);
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.noData_textView_activityMyCheck, "field 'mNoData'", TextView.class);
    target.tlChecks = Utils.findRequiredViewAsType(source, R.id.tlChecks_AMC, "field 'tlChecks'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MyCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind() throw above.
    this.target = null;

    target.rvVinCheckList = null;
    target.rvPhoneCheckList = null;
    target.rvReportCheckList = null;
    target.mNoData = null;
    target.tlChecks = null;
  }
}
