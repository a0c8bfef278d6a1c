package ru.tordalia.lanrano.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.tordalia.lanrano.ui.vin.VinActivity;
import ru.likemobile.checkauto.R;

/**
 * Full-screen dialog with a transparent window and two buttons. Its button handlers are attached
 * by BadCarInfoDialogFragment_ViewBinding.
 */
public class BadCarInfoDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bad_carinfo_dialog, container, false);
        // The returned Unbinder is kept so the click listeners can be detached in onDestroyView().
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The no-title feature has to be requested before the dialog gets its content, so it is
        // set right after the super call.
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Size and background are applied only after super.onStart(), when the window exists. The
            // transparent background lets the layout draw its own frame.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding runs before super.onDestroyView(), while the views are still attached.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.bad_carinfo_dialog_btn_cancel)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.bad_carinfo_dialog_btn_vin)
    public void onVinClick() {
        // VinActivity is started before the host activity is finished.
        startActivity(new Intent(requireActivity(), VinActivity.class));
        requireActivity().finish();
        dismiss();
    }

}
