/*
 * Copies the RecyclerView with id rvDtpList_AD into DtpActivity's rvDtpList field on bind and
 * clears it on unbind. If the layout lacks that id, findRequiredView fails with a message naming
 * the field.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;

import butterknife.ButterKnife;

import ru.tordalia.lanrano.R;

public class DtpActivity$$ViewBinder<T extends ru.tordalia.lanrano.activity.DtpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvDtpList_AD, "field 'rvDtpList'");
    target.rvDtpList = finder.castView(view, R.id.rvDtpList_AD, "field 'rvDtpList'");
  }

  @Override public void unbind(T target) {
    target.rvDtpList = null;
  }
}
