/*
 * Wires HistoryActivity's view fields to their layout ids. bind looks up each view in the source,
 * casts it to the field's type and stores it; unbind sets each of those eleven fields back to
 * null. The description strings name the field, so a missing required view fails with a message
 * saying which one. tvVersionPro also gets a click listener that calls the activity's
 * getVersionPro, which opens the buy dialog.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.tordalia.lanrano.R;

public class HistoryActivity$$ViewBinder<T extends ru.tordalia.lanrano.activity.HistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvMarkModelValue_AH, "field 'tvMarkModelValue'");
    target.tvMarkModelValue = finder.castView(view, R.id.tvMarkModelValue_AH, "field 'tvMarkModelValue'");
    view = finder.findRequiredView(source, R.id.tvYearValue_AH, "field 'tvYearValue'");
    target.tvYearValue = finder.castView(view, R.id.tvYearValue_AH, "field 'tvYearValue'");
    view = finder.findRequiredView(source, R.id.tvVINValue_AH, "field 'tvVINValue'");
    target.tvVINValue = finder.castView(view, R.id.tvVINValue_AH, "field 'tvVINValue'");
    view = finder.findRequiredView(source, R.id.tvBodyValue_AH, "field 'tvBodyValue'");
    target.tvBodyValue = finder.castView(view, R.id.tvBodyValue_AH, "field 'tvBodyValue'");
    view = finder.findRequiredView(source, R.id.tvColorValue_AH, "field 'tvColorValue'");
    target.tvColorValue = finder.castView(view, R.id.tvColorValue_AH, "field 'tvColorValue'");
    view = finder.findRequiredView(source, R.id.tvEngineVolumeValue_AH, "field 'tvEngineVolumeValue'");
    target.tvEngineVolumeValue = finder.castView(view, R.id.tvEngineVolumeValue_AH, "field 'tvEngineVolumeValue'");
    view = finder.findRequiredView(source, R.id.tvPoverVolume_AH, "field 'tvPoverVolume'");
    target.tvPoverVolume = finder.castView(view, R.id.tvPoverVolume_AH, "field 'tvPoverVolume'");
    view = finder.findRequiredView(source, R.id.tvTypeValue_AH, "field 'tvTypeValue'");
    target.tvTypeValue = finder.castView(view, R.id.tvTypeValue_AH, "field 'tvTypeValue'");
    // llPower is the row HistoryActivity hides when the vehicle has no power figures, so it is
    // bound as a LinearLayout rather than a TextView.
    view = finder.findRequiredView(source, R.id.llPowerAH, "field 'llPower'");
    target.llPower = finder.castView(view, R.id.llPowerAH, "field 'llPower'");
    view = finder.findRequiredView(source, R.id.tvOwnerPeriodInfo_AH, "field 'tvOwnerPeriodInfo'");
    target.tvOwnerPeriodInfo = finder.castView(view, R.id.tvOwnerPeriodInfo_AH, "field 'tvOwnerPeriodInfo'");
    view = finder.findRequiredView(source, R.id.tvVersionPro_AH, "field 'tvVersionPro' and method 'getVersionPro'");
    target.tvVersionPro = finder.castView(view, R.id.tvVersionPro_AH, "field 'tvVersionPro'");
    // The debouncing listener ignores clicks that arrive before the current click has been
    // processed and the listener re-enabled on the main thread.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getVersionPro();
        }
      });
  }

  /**
   * Clears only the fields; the click listener set in bind is not removed here.
   */
  @Override public void unbind(T target) {
    target.tvMarkModelValue = null;
    target.tvYearValue = null;
    target.tvVINValue = null;
    target.tvBodyValue = null;
    target.tvColorValue = null;
    target.tvEngineVolumeValue = null;
    target.tvPoverVolume = null;
    target.tvTypeValue = null;
    target.llPower = null;
    target.tvOwnerPeriodInfo = null;
    target.tvVersionPro = null;
  }
}
