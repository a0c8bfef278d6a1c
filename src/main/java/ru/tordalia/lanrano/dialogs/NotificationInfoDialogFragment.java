/*
 * Shows a prompt as a full-screen dialog with no title bar and a transparent window background, so
 * the layout draws everything visible. Callers go through showIfAllowed, which checks StateStore
 * and records the prompt as shown before displaying it under a fixed tag. Views are bound in
 * onCreateView and unbound in onDestroyView. The ok button opens NotifyInfoActivity and the skip
 * button only dismisses.
 */
package ru.tordalia.lanrano.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.tordalia.lanrano.activity.NotifyInfoActivity;
import ru.tordalia.lanrano.storage.StateStore;
import ru.likemobile.checkauto.R;

public class NotificationInfoDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    // Shows the dialog only while the stored flag allows it, clearing the flag first.
    public static void showIfAllowed(FragmentManager fragmentManager) {
        // A null manager or a false flag returns without changing the flag. Because the flag is
        // set before show(), a show that never appears still counts as shown.
        if (fragmentManager != null && StateStore.getInstance().shouldShowNotificationInfo()) {
            StateStore.getInstance().setNotificationInfoShown();
            NotificationInfoDialogFragment dialogFragment = new NotificationInfoDialogFragment();
            dialogFragment.show(fragmentManager, "NotificationInfoDialogFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.notifications_info_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // This works here because the window has no content yet, and requestFeature throws
            // once content has been set.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.notification_info_skip)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.notification_info_ok)
    public void onVinClick() {
        // The host activity stays open. The Activity is passed as is, without a null check.
        NotifyInfoActivity.launch(getActivity());
        dismiss();
    }

}
