/*
 * Assigns TaxiResultsActivity's seven text views from the given view tree and clears them again on
 * unbind.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class TaxiResultsActivity_ViewBinding implements Unbinder {
    private TaxiResultsActivity target;

    public TaxiResultsActivity_ViewBinding(TaxiResultsActivity taxiResultsActivity, View view) {
        this.target = taxiResultsActivity;
        // Optional lookups leave the field null instead of throwing when the layout has no view
        // with that id, unlike the required lookups in the fines screen binding.
        taxiResultsActivity.marka = Utils.findOptionalViewAsType(view, R.id.value_1, "field 'marka'", TextView.class);
        taxiResultsActivity.model = Utils.findOptionalViewAsType(view, R.id.value_2, "field 'model'", TextView.class);
        taxiResultsActivity.year = Utils.findOptionalViewAsType(view, R.id.value_3, "field 'year'", TextView.class);
        taxiResultsActivity.regZnak = Utils.findOptionalViewAsType(view, R.id.value_4, "field 'regZnak'", TextView.class);
        taxiResultsActivity.lisence = Utils.findOptionalViewAsType(view, R.id.value_5, "field 'lisence'", TextView.class);
        taxiResultsActivity.expireDate = Utils.findOptionalViewAsType(view, R.id.value_6, "field 'expireDate'", TextView.class);
        taxiResultsActivity.ip = Utils.findOptionalViewAsType(view, R.id.value_7, "field 'ip'", TextView.class);
    }

    @Override
    public void unbind() {
        TaxiResultsActivity taxiResultsActivity = this.target;
        // Unbinding twice throws; afterwards the target and all seven fields are null, and no
        // listener needs removing since none was set.
        if (taxiResultsActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        taxiResultsActivity.marka = null;
        taxiResultsActivity.model = null;
        taxiResultsActivity.year = null;
        taxiResultsActivity.regZnak = null;
        taxiResultsActivity.lisence = null;
        taxiResultsActivity.expireDate = null;
        taxiResultsActivity.ip = null;
    }
}
