package ru.tordalia.lanrano.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.tordalia.lanrano.activity.VinActivity;
import ru.likemobile.checkauto.R;

/**
 * Full-screen dialog with a transparent window and two buttons. Its button handlers are attached
 * by BadCarInfoDialogFragment_ViewBinding.
 */
public class BadCarInfoDialogFragment extends m {

    private Unbinder unbinder;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bad_carinfo_dialog, container, false);
        // The returned Unbinder is kept so the click listeners can be detached in g().
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        Dialog dialog = super.c(savedInstanceState);

        // The no-title feature has to be requested before the dialog gets its content, so it is
        // set right after the super call.
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @Override
    public void e() {
        super.e();

        Dialog dialog = b();
        if (dialog != null && dialog.getWindow() != null) {
            // Size and background are applied only after super.e(), when the window exists. The
            // transparent background lets the layout draw its own frame.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void g() {
        // Unbinding runs before super.g(), while the views are still attached.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.g();
    }

    @OnClick
    public void onCancelClick() {
        a();
    }

    @OnClick
    public void onVinClick() {
        // VinActivity is started before the host activity is finished.
        a(new Intent(l(), VinActivity.class));
        l().finish();
        a();
    }

}
