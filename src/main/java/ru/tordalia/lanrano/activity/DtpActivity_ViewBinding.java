package ru.tordalia.lanrano.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.example.ViewUtils;

import ru.likemobile.checkauto.R;

/**
 * Sets rvDtpList on the activity; unbind() clears it again so no view stays referenced.
 */
public class DtpActivity_ViewBinding implements Unbinder {
  private DtpActivity target;

  public DtpActivity_ViewBinding(DtpActivity target, View source) {
    this.target = target;

    target.rvDtpList = ViewUtils.findRequiredViewAsType(source, R.id.rvDtpList_AD, "field 'rvDtpList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DtpActivity target = this.target;
    // Only one unbind is allowed; a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDtpList = null;
  }
}
