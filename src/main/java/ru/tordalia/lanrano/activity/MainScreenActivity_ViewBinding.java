/*
 * Connects the main screen's layout to its activity by filling the drawer, toolbar, rating bar,
 * purchase, price and menu views into activity fields and reading one string resource. It
 * registers thirteen debounced click listeners that forward taps to activity methods: eight on
 * views that are also activity fields and five on views the activity does not store. The
 * constructor does all lookups in one pass. unbind() runs once, nulling the view fields and then
 * detaching every listener.
 */
package ru.tordalia.lanrano.activity;

import android.content.Context;
import android.content.res.Resources;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

/**
 * Класс для binding компонент MainScreenActivity
 */
public class MainScreenActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which uses this to detect and reject a second call.
   */
  private MainScreenActivity target;

  /**
   * Each of these view fields exists so unbind() can detach its listener; for the first eight the
   * activity field points at the same view but is nulled before the listeners are removed.
   */
  private View versionProView;

  private View shpionView;

  private View menuVinView;

  private View menuCynoRiaView;

  private View menuStrafyView;

  private View menuFsspView;

  private View menuTelNumView;

  private View menuDiagnosticView;

  private View vkView;

  private View mailView;

  private View myChecksView;

  private View otchetView;

  private View notifiesView;

  public MainScreenActivity_ViewBinding(final MainScreenActivity target, View source) {
    this.target = target;

    View view;
    // A failed lookup stops the constructor part-way, leaving the fields above it set and those
    // below still unset.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", RatingBar.class);
    // mLanraNo is bound as a plain View, so no type cast is checked for it.
    target.mLanraNo = Utils.findRequiredView(source, R.id.lanraNo_layout_mainToolbar, "field 'mLanraNo'");
    target.llPurchaise = Utils.findRequiredViewAsType(source, R.id.llPurchaise_NV, "field 'llPurchaise'", LinearLayout.class);
    // The version-pro row is looked up once and used for both the llVersionPro field and the click
    // listener; the same pattern repeats for the next seven menu entries.
    view = Utils.findRequiredView(source, R.id.llVersionPro_NV, "field 'llVersionPro' and method 'getProVersion'");
    target.llVersionPro = Utils.castView(view, R.id.llVersionPro_NV, "field 'llVersionPro'", LinearLayout.class);
    versionProView = view;
    // Debounced listeners ignore a quick repeat tap; each captures target, so it keeps the
    // activity reachable until unbind() clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getProVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.llShpion_NV, "field 'llShpion' and method 'getShpionVersion'");
    target.llShpion = Utils.castView(view, R.id.llShpion_NV, "field 'llShpion'", LinearLayout.class);
    shpionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getShpionVersion();
      }
    });
    // The price text views are plain fields with no click handler.
    target.proPriceTv = Utils.findRequiredViewAsType(source, R.id.version_pro_price, "field 'proPriceTv'", TextView.class);
    target.spyPriceTv = Utils.findRequiredViewAsType(source, R.id.spy_price, "field 'spyPriceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_screen_menu_vin, "field 'menuVin' and method 'checkVin'");
    target.menuVin = Utils.castView(view, R.id.main_screen_menu_vin, "field 'menuVin'", TextView.class);
    menuVinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkVin();
      }
    });
    // The number-check entry calls checkNumberCar(), not checkVin(); only the main_screen_menu_vin
    // entry above is wired to checkVin().
    view = Utils.findRequiredView(source, R.id.main_screen_menu_cynoria, "field 'menuCynoRia' and method 'checkNumberCar'");
    target.menuCynoRia = Utils.castView(view, R.id.main_screen_menu_cynoria, "field 'menuCynoRia'", TextView.class);
    menuCynoRiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkNumberCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_screen_menu_shtrafy, "field 'menuStrafy' and method 'checkShtraf'");
    target.menuStrafy = Utils.castView(view, R.id.main_screen_menu_shtrafy, "field 'menuStrafy'", TextView.class);
    menuStrafyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkShtraf();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_screen_menu_fssp, "field 'menuFssp' and method 'checkFSSP'");
    target.menuFssp = Utils.castView(view, R.id.main_screen_menu_fssp, "field 'menuFssp'", TextView.class);
    menuFsspView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkFSSP();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_screen_menu_telnum, "field 'menuTelNum' and method 'checkPhone'");
    target.menuTelNum = Utils.castView(view, R.id.main_screen_menu_telnum, "field 'menuTelNum'", TextView.class);
    menuTelNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_screen_menu_outdor_diagnistic, "field 'menuDiagnostic' and method 'showRosPodbor'");
    target.menuDiagnostic = Utils.castView(view, R.id.main_screen_menu_outdor_diagnistic, "field 'menuDiagnostic'", TextView.class);
    menuDiagnosticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showRosPodbor();
      }
    });
    // From here on the views are click-only: the activity gets no field for them, so the binding's
    // own fields are the only references used to detach them.
    view = Utils.findRequiredView(source, R.id.vk_imageButton_navigationView, "method 'openVk'");
    vkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openVk();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_imageButton_navigationView, "method 'sendMail'");
    mailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.myChecks_button_navigationView, "method 'showMyChecks'");
    myChecksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMyChecks();
      }
    });
    view = Utils.findRequiredView(source, R.id.otchetLinear, "method 'open'");
    otchetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.open();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_screen_notifies, "method 'onNotifiesClick'");
    notifiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotifiesClick();
      }
    });

    // The string is read once, at bind time, from the root view's context resources, so later
    // configuration changes do not update mVinDialog unless the activity is bound again.
    Context context = source.getContext();
    Resources res = context.getResources();

    target.mVinDialog = res.getString(R.string.vin_info);
  }

  @Override
  public void unbind() {
    MainScreenActivity target = this.target;
    // target is nulled before the fields, so a second unbind() throws here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the order they were assigned; the mVinDialog string is left as it is.
    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.mRatingBar = null;
    target.mLanraNo = null;
    target.llPurchaise = null;
    target.llVersionPro = null;
    target.llShpion = null;
    target.proPriceTv = null;
    target.spyPriceTv = null;
    target.menuVin = null;
    target.menuCynoRia = null;
    target.menuStrafy = null;
    target.menuFssp = null;
    target.menuTelNum = null;
    target.menuDiagnostic = null;

    // Each of the thirteen clickable views loses its listener, which drops the captured activity,
    // and then its reference here is cleared.
    versionProView.setOnClickListener(null);
    versionProView = null;
    shpionView.setOnClickListener(null);
    shpionView = null;
    menuVinView.setOnClickListener(null);
    menuVinView = null;
    menuCynoRiaView.setOnClickListener(null);
    menuCynoRiaView = null;
    menuStrafyView.setOnClickListener(null);
    menuStrafyView = null;
    menuFsspView.setOnClickListener(null);
    menuFsspView = null;
    menuTelNumView.setOnClickListener(null);
    menuTelNumView = null;
    menuDiagnosticView.setOnClickListener(null);
    menuDiagnosticView = null;
    vkView.setOnClickListener(null);
    vkView = null;
    mailView.setOnClickListener(null);
    mailView = null;
    myChecksView.setOnClickListener(null);
    myChecksView = null;
    otchetView.setOnClickListener(null);
    otchetView = null;
    notifiesView.setOnClickListener(null);
    notifiesView = null;
  }
}
