/*
 * Binds five views of the check-history screen: bind looks up each view by id in source, casts it
 * to the field's type and stores it on target. unbind clears the same five fields. The ids and
 * field names match the @BindView fields of MyCheckActivity.
 */
package ru.tordalia.lanrano.activity;

import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.tordalia.lanrano.R;

public class MyCheckActivity$$ViewBinder<T extends ru.tordalia.lanrano.activity.MyCheckActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id rather than returning null, so after bind every field
   * is set. The quoted field name is passed along, presumably for error text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vin_recyclerView_myCheckActivity, "field 'rvVinCheckList'");
    target.rvVinCheckList = (RecyclerView) finder.castView(view, R.id.vin_recyclerView_myCheckActivity, "field 'rvVinCheckList'");
    view = finder.findRequiredView(source, R.id.phone_recyclerView_myCheckActivity, "field 'rvPhoneCheckList'");
    target.rvPhoneCheckList = (RecyclerView) finder.castView(view, R.id.phone_recyclerView_myCheckActivity, "field 'rvPhoneCheckList'");
    view = finder.findRequiredView(source, R.id.report_recyclerView_myCheckActivity, "field 'rvReportCheckList'");
    target.rvReportCheckList = (RecyclerView) finder.castView(view, R.id.report_recyclerView_myCheckActivity, "field 'rvReportCheckList'");
    view = finder.findRequiredView(source, R.id.noData_textView_activityMyCheck, "field 'mNoData'");
    target.mNoData = (TextView) finder.castView(view, R.id.noData_textView_activityMyCheck, "field 'mNoData'");
    view = finder.findRequiredView(source, R.id.tlChecks_AMC, "field 'tlChecks'");
    target.tlChecks = (TabLayout) finder.castView(view, R.id.tlChecks_AMC, "field 'tlChecks'");
  }

  /**
   * Nulls each field set in bind so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.rvVinCheckList = null;
    target.rvPhoneCheckList = null;
    target.rvReportCheckList = null;
    target.mNoData = null;
    target.tlChecks = null;
  }
}
