/*
 * A dialog describing a car sold with the number. The car text from newInstance is stored both in
 * a field and in the arguments, then written into tvDescription once the view exists. The window
 * has no title, a transparent background and full width. Cancel closes the dialog and finishes the
 * host activity. Details goes to the first listener found: the one passed to newInstance, then the
 * parent fragment, then the activity; with none found, the dialog just dismisses.
 */
package ru.tordalia.lanrano.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.DetailsListener;
import com.example.BaseDialogFragment;

import ru.likemobile.checkauto.R;

public class PhoneInfoDialogFragment extends BaseDialogFragment {

    /**
     * Held only in memory and so lost after recreation; clickDetail then falls back to the parent
     * fragment or the activity.
     */
    private DetailsListener detailsListener;

    private Unbinder unbinder;

    /**
     * May be null after recreation until onViewCreated restores it from the arguments.
     */
    private String carInfo;

    private static final String ARG_CAR_INFO = "carInfo";

    /** The dialog about the last car sold with the number; Details goes to the listener. */
    public static PhoneInfoDialogFragment newInstance(String carInfo, DetailsListener detailsListener) {
        PhoneInfoDialogFragment dialog = new PhoneInfoDialogFragment();
        dialog.carInfo = carInfo;
        Bundle args = new Bundle();
        args.putString(ARG_CAR_INFO, carInfo);
        dialog.setArguments(args);
        dialog.detailsListener = detailsListener;
        return dialog;
    }

    @BindView(R.id.tvDescription_FDPI)
    TextView tvDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_phone_info, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();

        if (dialog != null) {
            // Width matches the parent and height wraps the content.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding happens here rather than in onCreateView, so tvDescription is usable only after
        // this call.
        unbinder = ButterKnife.bind(this, view);

        // The field wins when set, and the arguments serve after recreation. A null carInfo is
        // printed as "null" by the concatenation.
        if (carInfo == null && getArguments() != null) {
            carInfo = getArguments().getString(ARG_CAR_INFO);
        }

        tvDescription.setText("Последний продаваемый автомобиль - " + carInfo + ". Полную расшифровку продаваемых авто вы получите в версии PRO");
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) unbinder.unbind();

        super.onDestroyView();
    }

    @OnClick(R.id.tvCancel_FDPI)
    protected void clickCancel() {
        dismiss();
        // finish ends the whole host activity, not just the dialog.
        getParentActivity().finish();
    }

    @OnClick(R.id.tvDetail_FDPI)
    protected void clickDetail() {
        DetailsListener listener = detailsListener;
        Object parent = getParentFragment();
        Object host = getActivity();
        // For example, a dialog created without a listener inside a fragment that implements
        // DetailsListener sends the click to that fragment, and the dialog stays open, since only
        // the no-listener branch dismisses.
        if (listener == null && parent instanceof DetailsListener) listener = (DetailsListener) parent;
        if (listener == null && host instanceof DetailsListener) listener = (DetailsListener) host;
        if (listener != null) {
            listener.onDetailsClick();
        } else {
            dismiss();
        }
    }
}
