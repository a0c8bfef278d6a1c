/*
 * Shows a vehicle's history from a HistoryResponse passed in the launching Intent, and keeps most
 * details behind an in-app purchase. onCreate starts a BillingProcessor and binds the views, but
 * setData runs only from the billing callbacks. onBillingInitialized checks for the product, sets
 * isPurchased and fills the fields. Tapping tvVersionPro opens a buy dialog when the device is
 * online. The purchase result passes through onActivityResult to the processor and then to
 * onProductPurchased, which redraws with full data and broadcasts the unlock within the app's
 * package.
 */
package ru.tordalia.lanrano.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.model.history.HistoryResponse;
import ru.tordalia.lanrano.model.history.OwnershipPeriod;
import ru.tordalia.lanrano.model.history.Vehicle;
import ru.tordalia.lanrano.utils.Utils;

public class HistoryActivity extends Env implements BillingProcessor.IBillingHandler {

    private HistoryResponse historyResponse;
    /**
     * Gates setData. While false, body number, colour, engine volume, power, type and owner
     * periods show the pro placeholder; model, year and VIN show either way.
     */
    private boolean isPurchased = false;
    private BillingProcessor billingProcessor;
    private Unbinder unbinder;

    @BindView(R.id.tvMarkModelValue_AH)
    TextView tvMarkModelValue;

    @BindView(R.id.tvYearValue_AH)
    TextView tvYearValue;

    @BindView(R.id.tvVINValue_AH)
    TextView tvVINValue;

    @BindView(R.id.tvBodyValue_AH)
    TextView tvBodyValue;

    @BindView(R.id.tvColorValue_AH)
    TextView tvColorValue;

    @BindView(R.id.tvEngineVolumeValue_AH)
    TextView tvEngineVolumeValue;

    @BindView(R.id.tvPoverVolume_AH)
    TextView tvPoverVolume;

    @BindView(R.id.tvTypeValue_AH)
    TextView tvTypeValue;

    @BindView(R.id.llPowerAH)
    LinearLayout llPower;

    @BindView(R.id.tvOwnerPeriodInfo_AH)
    TextView tvOwnerPeriodInfo;

    @BindView(R.id.tvVersionPro_AH)
    TextView tvVersionPro;

    public static Intent getCollingIntent(Context _context, HistoryResponse _historyResponse) {
        return new Intent(_context, HistoryActivity.class).putExtra("HistoryResponse", _historyResponse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setData is called only from the billing callbacks, so the fields stay unfilled until the
        // processor initializes or a purchase completes.
        billingProcessor = new BillingProcessor(getApplicationContext(), "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
        setContentView(R.layout.activity_history);
        unbinder = ButterKnife.bind(this);
        // Uses the same key that getCollingIntent stores it under; setData tolerates a null
        // result.
        historyResponse = (HistoryResponse) getIntent().getSerializableExtra("HistoryResponse");
        setToolbarTitle(getString(R.string.history_title));
    }

    private void setData(HistoryResponse _historyReaponse) {
        // Each field is written only when its source value is non-null, and otherwise keeps the
        // layout's own text; power is the one row that is hidden instead.
        if (_historyReaponse != null && _historyReaponse.getRequestResult() != null) {
            Vehicle vehicle = _historyReaponse.getRequestResult().getVehicle();
            if (vehicle != null) {
                if (vehicle.getModel() != null) {
                    tvMarkModelValue.setText(vehicle.getModel());
                }
                if (vehicle.getYear() != null) {
                    // Appends a year suffix to the year, e.g. 2010 is shown as "2010г.".
                    tvYearValue.setText(vehicle.getYear() + "г.");
                }
                if (vehicle.getVin() != null) {
                    tvVINValue.setText(vehicle.getVin());
                }
                if (vehicle.getBodyNumber() != null) {
                    tvBodyValue.setText(isPurchased ? vehicle.getBodyNumber() : getString(R.string.history_version_pro));
                }
                if (vehicle.getColor() != null) {
                    tvColorValue.setText(isPurchased ? vehicle.getColor() : getString(R.string.history_version_pro));
                }
                if (vehicle.getEngineVolume() != null) {
                    tvEngineVolumeValue.setText(isPurchased ? vehicle.getEngineVolume() : getString(R.string.history_version_pro));
                }
                if (vehicle.getPowerKwt() != null || vehicle.getPowerHp() != null) {
                    // When purchased, power shows kilowatts then horsepower, e.g. 110 and 150 give
                    // "110/150"; with no kilowatt value the text is empty even if horsepower is
                    // present.
                    tvPoverVolume.setText(isPurchased ? (vehicle.getPowerKwt() == null ? "" : (vehicle.getPowerKwt() + "/" + vehicle.getPowerHp())) : getString(R.string.history_version_pro));
                } else {
                    // With neither power figure the whole row is hidden, in both the free and the
                    // pro mode.
                    llPower.setVisibility(View.GONE);
                }
                if (vehicle.getType() != null) {
                    tvTypeValue.setText(isPurchased ? getType(Integer.parseInt(vehicle.getType())) : getString(R.string.history_version_pro));
                }
            }
            if (_historyReaponse.getRequestResult().getOwnershipPeriods() != null) {
                // The pro mode lists every period; the free mode shows only a count and the first
                // start date.
                tvOwnerPeriodInfo.setText(isPurchased ? getOwnerPeriods(_historyReaponse.getRequestResult().getOwnershipPeriods().getOwnershipPeriods()) : getVersionProOwnerPerionds(_historyReaponse.getRequestResult().getOwnershipPeriods().getOwnershipPeriods()));
            }
        }
    }

    /**
     * Builds one line per owner, each period ending where the next one starts. For periods
     * starting d0, d1 and d2 the lines are "C d0 по d1", "C d1 по d2" and "C d2 по настоящее
     * время", each followed by the owner kind and a newline. A single period yields only the
     * open-ended line, with no trailing newline. A period with an empty start date gets no line of
     * its own.
     */
    private String getOwnerPeriods(ArrayList<OwnershipPeriod> _ownershipPeriods) {
        String res = "";
        if (_ownershipPeriods.isEmpty()) {
            res = "";
        } else if (_ownershipPeriods.size() == 1) {
            res = "C " + getDate(_ownershipPeriods.get(0).getFrom()) + " по настоящее время: " + getTypeOwner(_ownershipPeriods.get(0).getSimplePersonType());
        } else {
            for (int i = 0; i < _ownershipPeriods.size(); i++) {
                if (!_ownershipPeriods.get(i).getFrom().isEmpty()) {
                    if (i < (_ownershipPeriods.size() - 1)) {
                        res += "C " + getDate(_ownershipPeriods.get(i).getFrom()) + " по " + getDate(_ownershipPeriods.get(i + 1).getFrom()) + ": " + getTypeOwner(_ownershipPeriods.get(i).getSimplePersonType()) + "\n";
                    } else {
                        res += "C " + getDate(_ownershipPeriods.get(i).getFrom()) + " по настоящее время: " + getTypeOwner(_ownershipPeriods.get(i).getSimplePersonType()) + "\n";
                    }
                }
            }
        }
        return res;
    }

    private String getVersionProOwnerPerionds(ArrayList<OwnershipPeriod> _ownershipPeriods) {
        // Reads element 0. An empty list gives "", as in getOwnerPeriods.
        if (_ownershipPeriods.isEmpty()) {
            return "";
        }
        // Fills the resource's format slots with the number of periods and the first period's
        // start date.
        return String.format(Locale.getDefault(), getString(R.string.history_version_pro_owner_period), _ownershipPeriods.size(), getDate(_ownershipPeriods.get(0).getFrom()));
    }

    /**
     * Returns the server date unchanged; both owner-period formatters send each date they display
     * through here.
     */
    private String getDate(String _serverDate) {
        return _serverDate;
    }

    private String getTypeOwner(String _simplePersonType) {
        // Maps the owner kinds "Natural" and "Legal" to Russian labels for an individual and a
        // legal entity; any other value gives an empty string.
        return _simplePersonType.equals("Natural") ? "Физическое лицо" : (_simplePersonType.equals("Legal") ? "Юридическое лицо" : "");
    }

    /**
     * Looks the code up in vehicle_types_int and returns the string at the same index of
     * vehicle_types, so the two arrays must stay aligned. With keys [1, 2] and _type 2, the second
     * name is returned; an unmatched code gets a fixed fallback text.
     */
    private String getType(int _type) {
        Resources res = getResources();
        String[] typesValues = res.getStringArray(R.array.vehicle_types);
        List<String> typesValuesList = Arrays.asList(typesValues);
        int[] typesKeys = res.getIntArray(R.array.vehicle_types_int);

        for (int i = 0; i < typesKeys.length; i++) {
            if (typesKeys[i] == _type)
                return typesValuesList.get(i);
        }
        return "Неуказано";
    }

    @Override
    protected void onDestroy() {
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Only this product id unlocks. The redraw shows full data at once, and the broadcast,
        // limited to this package, carries versionPro=1.
        if (productId.equals("ru.tordalia.lanrano")) {
            isPurchased = true;
            setData(historyResponse);
            tvVersionPro.setVisibility(View.GONE);
            sendBroadcast(new Intent("ru.tordalia.lanrano").setPackage(getPackageName()).putExtra("versionPro", 1));
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {
        // Picks up an earlier purchase on each launch; setData runs either way, so users who have
        // not bought see the placeholders.
        if (billingProcessor.isPurchased("ru.tordalia.lanrano")) {
            isPurchased = true;
            tvVersionPro.setVisibility(View.GONE);
        }
        setData(historyResponse);
    }

    @OnClick(R.id.tvVersionPro_AH)
    protected void getVersionPro() {
        showBuyDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor sees each result first; super receives it only when a processor exists and
        // reports that it did not handle the result.
        if (!(billingProcessor == null || billingProcessor.handleActivityResult(requestCode, resultCode, data)))
            super.onActivityResult(requestCode, resultCode, data);
    }

    private void showBuyDialog() {
        // When offline, the tap does nothing: no dialog opens and no purchase is attempted.
        if (Utils.isConnected(this)) {
            Utils.getVersionProDialog(this, R.layout.dialog_version_pro, new Utils.PurchaiseListener() {
                @Override
                public void onClickOk(Dialog _dialog) {
                    if (billingProcessor != null) {
                        // The purchase result comes back through onActivityResult and, on success,
                        // reaches onProductPurchased.
                        billingProcessor.purchase(HistoryActivity.this, "ru.tordalia.lanrano");
                    }
                    _dialog.dismiss();
                }

                @Override
                public void onDismiss(Dialog _dialog) {
                    _dialog.dismiss();
                }
            });
        }
    }
}
