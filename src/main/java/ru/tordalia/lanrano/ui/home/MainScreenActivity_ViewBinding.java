/*
 * Extends the shared drawer binding with the main screen's pro version row and its price label.
 * The parent constructor runs first, and unbind clears this level before delegating to the
 * parent's unbind.
 */
package ru.tordalia.lanrano.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class MainScreenActivity_ViewBinding extends MainActivityParent_ViewBinding {
  /**
   * This field is separate from the parent's private target, so each level keeps its own
   * already-cleared check.
   */
  private MainScreenActivity target;

  private View versionProView;

  public MainScreenActivity_ViewBinding(final MainScreenActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llVersionPro_NV, "field 'llVersionPro' and method 'getProVersion'");
    // The same view, found once, serves both as the llVersionPro field after a checked cast and as
    // the click source for getProVersion.
    target.llVersionPro = Utils.castView(view, R.id.llVersionPro_NV, "field 'llVersionPro'", LinearLayout.class);
    versionProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getProVersion();
      }
    });
    target.proPriceTv = Utils.findRequiredViewAsType(source, R.id.version_pro_price, "field 'proPriceTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MainScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llVersionPro = null;
    target.proPriceTv = null;

    versionProView.setOnClickListener(null);
    versionProView = null;

    super.unbind();
  }
}
