/*
 * Looks up the history screen's text fields and power row in a root view, assigns them to the
 * activity, and makes the version-pro view both a field and a click target that calls
 * getVersionPro(). unbind() may run once; it nulls every field and detaches the listener.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

/**
 * Класс для binding полей
 */
public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  /**
   * Same view as target.tvVersionPro, kept separately because unbind() nulls that field before it
   * detaches the listener.
   */
  private View versionProView;

  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    target.tvMarkModelValue = Utils.findRequiredViewAsType(source, R.id.tvMarkModelValue_AH, "field 'tvMarkModelValue'", TextView.class);
    target.tvYearValue = Utils.findRequiredViewAsType(source, R.id.tvYearValue_AH, "field 'tvYearValue'", TextView.class);
    target.tvVINValue = Utils.findRequiredViewAsType(source, R.id.tvVINValue_AH, "field 'tvVINValue'", TextView.class);
    target.tvBodyValue = Utils.findRequiredViewAsType(source, R.id.tvBodyValue_AH, "field 'tvBodyValue'", TextView.class);
    target.tvColorValue = Utils.findRequiredViewAsType(source, R.id.tvColorValue_AH, "field 'tvColorValue'", TextView.class);
    target.tvEngineVolumeValue = Utils.findRequiredViewAsType(source, R.id.tvEngineVolumeValue_AH, "field 'tvEngineVolumeValue'", TextView.class);
    target.tvPoverVolume = Utils.findRequiredViewAsType(source, R.id.tvPoverVolume_AH, "field 'tvPoverVolume'", TextView.class);
    target.tvTypeValue = Utils.findRequiredViewAsType(source, R.id.tvTypeValue_AH, "field 'tvTypeValue'", TextView.class);
    target.llPower = Utils.findRequiredViewAsType(source, R.id.llPowerAH, "field 'llPower'", LinearLayout.class);
    target.tvOwnerPeriodInfo = Utils.findRequiredViewAsType(source, R.id.tvOwnerPeriodInfo_AH, "field 'tvOwnerPeriodInfo'", TextView.class);
    // A view used as both field and click target is looked up once with findRequiredView and then
    // type-checked with castView, so both uses share one instance.
    view = Utils.findRequiredView(source, R.id.tvVersionPro_AH, "field 'tvVersionPro' and method 'getVersionPro'");
    target.tvVersionPro = Utils.castView(view, R.id.tvVersionPro_AH, "field 'tvVersionPro'", TextView.class);
    versionProView = view;
    // Debounced, so a quick second tap does not call getVersionPro() again; the listener captures
    // target and keeps the activity reachable until unbind().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVersionPro();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind() throw above.
    this.target = null;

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

    versionProView.setOnClickListener(null);
    versionProView = null;
  }
}
