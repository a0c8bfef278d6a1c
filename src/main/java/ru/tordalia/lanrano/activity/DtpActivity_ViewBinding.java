/*
 * Fills DtpActivity's rvDtpList field with the required RecyclerView from the given layout root
 * and clears it again on unbind, which throws if called a second time.
 */
package ru.tordalia.lanrano.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class DtpActivity_ViewBinding implements Unbinder {
  private DtpActivity target;

  public DtpActivity_ViewBinding(DtpActivity target, View source) {
    this.target = target;

    // Binding fails with an exception naming rvDtpList if the layout lacks this id or the view
    // found is not a RecyclerView.
    target.rvDtpList = Utils.findRequiredViewAsType(source, R.id.rvDtpList_AD, "field 'rvDtpList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DtpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDtpList = null;
  }
}
