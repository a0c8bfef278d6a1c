/*
 * Connects a VinCheckActivity's views to its fields and click handlers. bind looks up each view by
 * resource id through the finder and casts two of them into the target's mVin and tvVersionPro
 * fields. It also attaches a DebouncingOnClickListener to nine views, each calling the matching
 * target method. unbind clears the two fields again but leaves the listeners on their views.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.tordalia.lanrano.R;

/**
 * T is bounded by VinCheckActivity so the listeners can call its handler methods and assign its
 * package-visible view fields directly.
 */
public class VinCheckActivity$$ViewBinder<T extends VinCheckActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source and puts the quoted
        // description in its error message, so the layout must contain every id looked up here.
        view = finder.findRequiredView(source, R.id.vin_textView_vinCheck, "field 'mVin'");
        target.mVin = finder.castView(view, R.id.vin_textView_vinCheck, "field 'mVin'");
        // The tvVersionPro_AVC view serves twice: it fills the tvVersionPro field and also gets
        // the click handler that calls getVersionPro.
        view = finder.findRequiredView(source, R.id.tvVersionPro_AVC, "field 'tvVersionPro' and method 'getVersionPro'");
        target.tvVersionPro = finder.castView(view, R.id.tvVersionPro_AVC, "field 'tvVersionPro'");
        // DebouncingOnClickListener ignores repeat clicks that follow closely on one another, so a
        // quick double tap starts one flow rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.getVersionPro();
            }
        });
        // Views bound only for a method get no field, and the single local view variable is reused
        // for each lookup.
        view = finder.findRequiredView(source, R.id.history_lanmeno_button_vinCheckActivity, "method 'getHistoryAutoLanmeno'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.getHistoryAutoLanmeno();
            }
        });
        view = finder.findRequiredView(source, R.id.dtp_lanmeno_button_vinCheckActivity, "method 'getDTPAutoLanmeno'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.getDTPAutoLanmeno();
            }
        });
        view = finder.findRequiredView(source, R.id.search_lanmeno_button_vinCheckActivity, "method 'getSearchAutoLanmeno'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.getSearchAutoLanmeno();
            }
        });
        view = finder.findRequiredView(source, R.id.limit_lanmeno_button_vinCheckActivity, "method 'getLimitAutoLanmeno'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.getLimitAutoLanmeno();
            }
        });
        view = finder.findRequiredView(source, R.id.notarius_button_vinCheckActivity, "method 'getReestrAutoLanmeno'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.getReestrAutoLanmeno();
            }
        });
        view = finder.findRequiredView(source, R.id.rlGetReport_AVC, "method 'getPdfReport'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.getPdfReport();
            }
        });
        view = finder.findRequiredView(source, R.id.btnFenviLio_AVC, "method 'getFenviLio'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.getFenviLio();
            }
        });
        view = finder.findRequiredView(source, R.id.btnBdGBDDNotOfficial_AVC, "method 'getBdGBDDNotOfficial'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.getBdGBDDNotOfficial();
            }
        });
        view = finder.findRequiredView(source, R.id.bank_button_vinCheckActivity, "method 'onBankClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBankClick();
            }
        });
    }

    /**
     * Only the two view fields are cleared; the click listeners set in bind stay attached to their
     * views.
     */
    @Override public void unbind(T target) {
        target.mVin = null;
        target.tvVersionPro = null;
    }
}
