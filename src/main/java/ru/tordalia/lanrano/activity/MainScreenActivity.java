package ru.tordalia.lanrano.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import ru.likemobile.checkauto.R;
import ru.tordalia.lanrano.ui.vin.VinActivity;
import ru.tordalia.lanrano.utils.Utils;

/**
 * The old main menu: the checks (VIN, plate, fines, FSSP, phone, on-site diagnostics) and, in the
 * side drawer, the PRO and spy offers, the expert report, my checks, monitoring, VK and mail.
 */
public class MainScreenActivity extends AppCompatActivity {

    DrawerLayout mDrawerLayout;
    Toolbar mToolbar;
    RatingBar mRatingBar;
    View mLanraNo;
    LinearLayout llPurchaise;
    LinearLayout llVersionPro;
    LinearLayout llShpion;
    TextView proPriceTv;
    TextView spyPriceTv;
    TextView menuVin;
    TextView menuCynoRia;
    TextView menuStrafy;
    TextView menuFssp;
    TextView menuTelNum;
    TextView menuDiagnostic;
    String mVinDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> mDrawerLayout.openDrawer(GravityCompat.START));
    }

    public void checkVin() {
        startActivity(new Intent(this, VinActivity.class));
    }

    public void checkNumberCar() {
        openScreen("CynoRiaActivity");
    }

    public void checkShtraf() {
        openScreen("ShtrafActivity");
    }

    public void checkFSSP() {
        openScreen("FsspActivity");
    }

    public void checkPhone() {
        startActivity(new Intent(this, PhoneActivity.class));
    }

    public void showRosPodbor() {
        openScreen(RosPodborActivity.class);
    }

    public void showMyChecks() {
        openScreen(MyCheckActivity.class);
    }

    public void onNotifiesClick() {
        openScreen("NotifyInfoActivity");
    }

    public void getProVersion() {
        openScreen(PromoProVersionActivity.class);
    }

    public void getShpionVersion() {
        openScreen(PromoSpionActivity.class);
    }

    /** The expert report's offer. */
    public void open() {
        openScreen(PromoExpertActivity.class);
    }

    public void openVk() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.vk_group_url))));
    }

    public void sendMail() {
        Utils.sendMail(this);
    }

    private void openScreen(Class<?> screen) {
        mDrawerLayout.closeDrawers();
        startActivity(new Intent(this, screen));
    }

    /** The older screens of this package, named by their class. */
    private void openScreen(String screen) {
        mDrawerLayout.closeDrawers();
        startActivity(new Intent().setClassName(this, MainScreenActivity.class.getPackage().getName() + "." + screen));
    }
}
