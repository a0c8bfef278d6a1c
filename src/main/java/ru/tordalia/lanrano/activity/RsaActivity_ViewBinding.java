/*
 * Fills RsaActivity's rvRsaList with the required RecyclerView from the layout root and nulls it
 * on unbind, which throws on a second call.
 */
package ru.tordalia.lanrano.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class RsaActivity_ViewBinding implements Unbinder {
  private RsaActivity target;

  public RsaActivity_ViewBinding(RsaActivity target, View source) {
    this.target = target;

    // Throws at bind time if rvRsaList_AD is missing from the layout or is not a RecyclerView.
    target.rvRsaList = Utils.findRequiredViewAsType(source, R.id.rvRsaList_AD, "field 'rvRsaList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RsaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRsaList = null;
  }
}
