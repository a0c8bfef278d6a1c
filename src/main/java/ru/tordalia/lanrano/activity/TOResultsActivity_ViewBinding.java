/*
 * Fills TOResultsActivity's recyclerView with the required RecyclerView found by id in the layout
 * root and nulls it on unbind; a second unbind throws IllegalStateException.
 */
package ru.tordalia.lanrano.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class TOResultsActivity_ViewBinding implements Unbinder {
  private TOResultsActivity target;

  public TOResultsActivity_ViewBinding(TOResultsActivity target, View source) {
    this.target = target;

    // Throws while binding if the layout lacks this id or the view found is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TOResultsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
