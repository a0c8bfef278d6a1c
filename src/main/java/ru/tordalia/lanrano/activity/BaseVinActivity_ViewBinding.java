/*
 * Connects a BaseVinActivity to its inflated layout. The constructor fills the activity's etVin
 * and llCheck fields from required views and makes taps on the check view call checkVin. unbind
 * undoes both, and it may run only once because a second call throws.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class BaseVinActivity_ViewBinding implements Unbinder {
  private BaseVinActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the same view it was set on.
   */
  private View checkView;

  public BaseVinActivity_ViewBinding(final BaseVinActivity target, View source) {
    this.target = target;

    View view;
    target.etVin = Utils.findRequiredViewAsType(source, R.id.etVin_AV, "field 'etVin'", EditText.class);
    target.llCheck = Utils.findRequiredViewAsType(source, R.id.llCheck_AV, "field 'llCheck'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCheck_AV, "method 'checkVin'");
    checkView = view;
    // The listener is debounced, so a quick burst of taps on the check view runs checkVin once
    // rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkVin();
      }
    });
  }

  @Override
  public void unbind() {
    BaseVinActivity target = this.target;
    // Because target is cleared right after this check, any repeated unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etVin = null;
    target.llCheck = null;

    checkView.setOnClickListener(null);
    checkView = null;
  }
}
