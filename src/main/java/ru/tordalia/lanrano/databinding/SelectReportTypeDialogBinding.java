package ru.tordalia.lanrano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.R;

/** Binds select_report_type_dialog: the request, its plate's picture, the express and full reports, the price. */
public final class SelectReportTypeDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView cynoRia;
    @NonNull
    public final View simpleReport;
    @NonNull
    public final View fullReport;
    @NonNull
    public final TextView price;

    private SelectReportTypeDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        title = find(rootView, R.id.title);
        cynoRia = find(rootView, R.id.cynoRia);
        simpleReport = find(rootView, R.id.simpleReport);
        fullReport = find(rootView, R.id.fullReport);
        price = find(rootView, R.id.price);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectReportTypeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.select_report_type_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectReportTypeDialogBinding bind(@NonNull View rootView) {
        return new SelectReportTypeDialogBinding((LinearLayout) rootView);
    }
}
