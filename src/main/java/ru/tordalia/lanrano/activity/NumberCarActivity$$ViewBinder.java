/*
 * Binds the plate-number screen's views to NumberCarActivity. It looks up the required input field
 * and check container by id and stores them on the activity. It wires the check button to
 * checkCarNumber through a debouncing click listener. On unbind it clears both fields, so the
 * activity no longer holds the views.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.tordalia.lanrano.R;

public class NumberCarActivity$$ViewBinder<T extends NumberCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etNumberCar_ANC, "field 'etNumberCar'");
    target.etNumberCar = finder.castView(view, R.id.etNumberCar_ANC, "field 'etNumberCar'");
    view = finder.findRequiredView(source, R.id.llCheck_ANC, "field 'llCheck'");
    target.llCheck = finder.castView(view, R.id.llCheck_ANC, "field 'llCheck'");
    // The button itself is not stored; only its listener keeps a reference to the target.
    view = finder.findRequiredView(source, R.id.tvCheck_ANC, "method 'checkCarNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkCarNumber();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etNumberCar = null;
    target.llCheck = null;
  }
}
