/*
 * Wires two views of an expert-report purchase screen to the activity's handlers and undoes that
 * wiring on unbind. The constructor looks up each view by id, throwing if it is missing. It
 * attaches debouncing click listeners that call onPaymentTypesClick and onSaleClick. unbind may
 * run only once per binding.
 */
package ru.tordalia.lanrano.aaaMVP.presentation.activity;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public final class ExpertReportBuyActivity_mvp_ViewBinding implements Unbinder {
    private ExpertReportBuyActivity_mvp target;
    /**
     * Kept only so unbind can detach the listener. The activity itself holds no reference to this
     * view, or to saleView.
     */
    private View paymentTypesView;
    private View saleView;

    public ExpertReportBuyActivity_mvp_ViewBinding(ExpertReportBuyActivity_mvp expertReportBuyActivity_mvp, View view) {
        this.target = expertReportBuyActivity_mvp;
        this.paymentTypesView = Utils.findRequiredView(view, R.id.expert_payment_types, "method 'onPaymentTypesClick'");
        this.paymentTypesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                expertReportBuyActivity_mvp.onPaymentTypesClick();
            }
        });
        this.saleView = Utils.findRequiredView(view, R.id.expert_payment_sale, "method 'onSaleClick'");
        this.saleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                expertReportBuyActivity_mvp.onSaleClick();
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the "still bound" flag. A second unbind fails here with a clear
        // message instead of a NullPointerException on the already-nulled views.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.paymentTypesView.setOnClickListener(null);
        this.paymentTypesView = null;
        this.saleView.setOnClickListener(null);
        this.saleView = null;
    }
}
