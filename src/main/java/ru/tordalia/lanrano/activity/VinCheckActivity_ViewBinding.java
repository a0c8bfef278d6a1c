/*
 * Binder for VinCheckActivity. The constructor looks up the VIN TextView and sixteen clickable
 * views, and gives each clickable view a DebouncingOnClickListener that calls one activity method.
 * tvVersionPro is both stored on the activity and clickable; the other fifteen buttons are kept
 * only in this binder. A missing id or wrong view type throws IllegalStateException at bind time,
 * with the field or method named in the message. unbind() runs at most once and undoes every
 * assignment and listener.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class VinCheckActivity_ViewBinding implements Unbinder {
    /**
     * unbind() sets this to null, which is how a second call is detected.
     */
    private VinCheckActivity target;

    /**
     * There is one field per clickable view, each kept only so unbind() can detach its listener.
     */
    private View viewVersionPro;

    private View viewHistory;

    private View viewDtp;

    private View viewSearch;

    private View viewLimit;

    private View viewReestr;

    private View viewProbeg;

    private View viewTo;

    private View viewFeedback;

    private View viewReport;

    private View viewCar;

    private View viewDiagnostic;

    private View viewDb;

    private View viewBdGbddNotOfficial;

    private View viewFenviLio;

    private View viewBank;

    public VinCheckActivity_ViewBinding(final VinCheckActivity target, View source) {
        this.target = target;

        View view;
        // mVin is a bound field only; no click handler is attached to it.
        target.mVin = Utils.findRequiredViewAsType(source, R.id.vin_textView_vinCheck, "field 'mVin'", TextView.class);
        // The message names both the field and the method, so a lookup error points at both uses
        // of tvVersionPro_AVC.
        view = Utils.findRequiredView(source, R.id.tvVersionPro_AVC, "field 'tvVersionPro' and method 'getVersionPro'");
        // castView throws unless the view found for this id is a TextView.
        target.tvVersionPro = Utils.castView(view, R.id.tvVersionPro_AVC, "field 'tvVersionPro'", TextView.class);
        viewVersionPro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getVersionPro();
            }
        });
        // Each block below follows one pattern. It looks up a required view, keeps it for
        // unbind(), and attaches a listener that forwards to one activity method with no
        // arguments.
        view = Utils.findRequiredView(source, R.id.history_lanmeno_button_vinCheckActivity, "method 'getHistoryAutoLanmeno'");
        viewHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getHistoryAutoLanmeno();
            }
        });
        view = Utils.findRequiredView(source, R.id.dtp_lanmeno_button_vinCheckActivity, "method 'getDTPAutoLanmeno'");
        viewDtp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getDTPAutoLanmeno();
            }
        });
        view = Utils.findRequiredView(source, R.id.search_lanmeno_button_vinCheckActivity, "method 'getSearchAutoLanmeno'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getSearchAutoLanmeno();
            }
        });
        view = Utils.findRequiredView(source, R.id.limit_lanmeno_button_vinCheckActivity, "method 'getLimitAutoLanmeno'");
        viewLimit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getLimitAutoLanmeno();
            }
        });
        // The id and the method differ in name here: notarius_button calls getReestrAutoLanmeno.
        // Renaming this id in the layout must be matched in this line.
        view = Utils.findRequiredView(source, R.id.notarius_button_vinCheckActivity, "method 'getReestrAutoLanmeno'");
        viewReestr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getReestrAutoLanmeno();
            }
        });
        // The lookup happens before the listener is set, so a missing btn_probeg throws before any
        // partial wiring of this view.
        view = Utils.findRequiredView(source, R.id.btn_probeg, "method 'getProbeg'");
        viewProbeg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getProbeg();
            }
        });
        view = Utils.findRequiredView(source, R.id.vinCheckActivity_TO, "method 'getTOChecking'");
        viewTo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getTOChecking();
            }
        });
        view = Utils.findRequiredView(source, R.id.vinCheckActivity_feedback, "method 'getProdFeedback'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getProdFeedback();
            }
        });
        // The report row is bound by id alone, so any clickable View type in the layout works for
        // it.
        view = Utils.findRequiredView(source, R.id.rlGetReport_AVC, "method 'getPdfReport'");
        viewReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getPdfReport();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_priceCheckActivity, "method 'getCar'");
        viewCar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getCar();
            }
        });
        // Debouncing is shared across all these listeners: a click here in the same frame as
        // another bound click is dropped.
        view = Utils.findRequiredView(source, R.id.diagnostic_car_btn, "method 'onDiagnosticSiteClick'");
        viewDiagnostic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDiagnosticSiteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.db_vinCheckActivity, "method 'getDB'");
        viewDb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getDB();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBdGBDDNotOfficial_AVC, "method 'getBdGBDDNotOfficial'");
        viewBdGbddNotOfficial = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getBdGBDDNotOfficial();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFenviLio_AVC, "method 'getFenviLio'");
        viewFenviLio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getFenviLio();
            }
        });
        // The last binding, which maps bank_button_vinCheckActivity to onBankClick. Like the
        // others, its listener captures the final target parameter, not the field that unbind()
        // clears.
        view = Utils.findRequiredView(source, R.id.bank_button_vinCheckActivity, "method 'onBankClick'");
        viewBank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBankClick();
            }
        });
    }

    /**
     * Clears the two activity fields first, then removes each of the sixteen listeners in the
     * order they were set.
     */
    @Override
    public void unbind() {
        VinCheckActivity target = this.target;
        // Throws on a repeated call, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVin = null;
        target.tvVersionPro = null;

        // Setting each listener to null drops the anonymous class that holds target, so the views
        // stop keeping the activity reachable.
        viewVersionPro.setOnClickListener(null);
        viewVersionPro = null;
        viewHistory.setOnClickListener(null);
        viewHistory = null;
        viewDtp.setOnClickListener(null);
        viewDtp = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewLimit.setOnClickListener(null);
        viewLimit = null;
        viewReestr.setOnClickListener(null);
        viewReestr = null;
        viewProbeg.setOnClickListener(null);
        viewProbeg = null;
        viewTo.setOnClickListener(null);
        viewTo = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewReport.setOnClickListener(null);
        viewReport = null;
        viewCar.setOnClickListener(null);
        viewCar = null;
        viewDiagnostic.setOnClickListener(null);
        viewDiagnostic = null;
        viewDb.setOnClickListener(null);
        viewDb = null;
        viewBdGbddNotOfficial.setOnClickListener(null);
        viewBdGbddNotOfficial = null;
        viewFenviLio.setOnClickListener(null);
        viewFenviLio = null;
        viewBank.setOnClickListener(null);
        viewBank = null;
    }
}
