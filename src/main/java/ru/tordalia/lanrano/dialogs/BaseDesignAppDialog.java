/*
 * Shows a message dialog described by a DialogModel carried in the fragment's arguments: an
 * optional image, a text and up to three buttons. showDialog creates the fragment and adds it with
 * a commit that tolerates state loss. onCreate reads the model back and takes the host activity as
 * listener when it implements ActionListener. onCreateView inflates the model's layout, binds the
 * views through ButterKnife and fills them. A button click always dismisses the dialog first, then
 * forwards an Action to the listener only when that button counts as active.
 */
package ru.tordalia.lanrano.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.DialogModel;
import com.example.DialogModel.DialogButton;
import com.example.ScreenUtils;
import com.example.BaseDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import ru.likemobile.checkauto.R;

/**
 * После вызова {@link BaseDesignAppDialog#dismiss()} произойдет закрытие текущего диалога
 */
public class BaseDesignAppDialog extends BaseDialogFragment {

    /**
     * Does nothing when activity or model is null. The model is stored in the arguments under
     * "model", so it comes back with the fragment after recreation; the class name is used as the
     * fragment tag.
     */
    public static void showDialog(FragmentActivity activity, DialogModel model) {
        if (activity != null && model != null) {
            BaseDesignAppDialog baseDesignAppDialog = new BaseDesignAppDialog();
            Bundle extras = new Bundle();
            extras.putParcelable("model", model);
            baseDesignAppDialog.setArguments(extras);
            baseDesignAppDialog.show(activity.getSupportFragmentManager(), BaseDesignAppDialog.class.getName());
        }
    }

    /**
     * Receives the action of an active button, see dispatchButtonClick: the host screen, when it listens.
     */
    public DialogModel.ActionListener listener;

    protected DialogModel model;

    @BindView(R.id.bad_btn1)
    TextView btn1;
    @BindView(R.id.bad_btn2)
    TextView btn2;
    @BindView(R.id.bad_btn3)
    TextView btn3;
    @BindView(R.id.bad_image)
    ImageView image;
    @BindView(R.id.bad_text)
    TextView text;
    private Unbinder unbinder;

    /**
     * Uses commitAllowingStateLoss so that showing the dialog after the activity has saved its
     * state does not throw.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the activity is checked. A listener assigned to the public field beforehand is
        // replaced only when the activity implements ActionListener.
        if (getActivity() instanceof DialogModel.ActionListener) listener = (DialogModel.ActionListener) getActivity();
        Bundle bundle = getArguments();
        // When the fragment is created through showDialog, the arguments always hold the model.
        model = bundle.getParcelable("model");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the model, so it must contain every bad_* id, because
        // ButterKnife.bind requires each one and throws if one is missing.
        View view = inflater.inflate(model.getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // The minimum width is set before filling; onStart can fix a wider window on large
        // screens.
        view.setMinimumWidth(ScreenUtils.getMinDialogWidth(getParentActivity()));
        bindViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        // unbinder is null if onCreateView never completed the bind.
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Title removal has to be requested here, before the dialog's content is set.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        // Any Throwable from super.onStart or the window sizing is swallowed, which leaves the
        // default layout. The width is fixed only on large screens, and the height wraps the
        // content.
        try {
            super.onStart();
            Window window = getDialog().getWindow();
            if (window != null
                    && getParentActivity() != null
                    && ScreenUtils.isLargeScreen(getParentActivity())) {
                getDialog().getWindow()
                        .setLayout(ScreenUtils.getDialogWidth(getParentActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Each view button pairs with the model button in the same slot; any of the three model
     * buttons may be null.
     */
    @OnClick(R.id.bad_btn1)
    public void onButtonClick1() {
        dispatchButtonClick(btn1, model.getFirstButton());
    }

    @OnClick(R.id.bad_btn2)
    public void onButtonClick2() {
        dispatchButtonClick(btn2, model.getSecondButton());
    }

    @OnClick(R.id.bad_btn3)
    public void onButtonClick3() {
        dispatchButtonClick(btn3, model.getThirdButton());
    }

    /**
     * When the model is missing, bindViews only dismisses and leaves the views untouched.
     */
    private void bindViews() {
        if (model == null) {
            dismissAllowingStateLoss();
            return;
        }
        // An image resource id above zero shows the image; zero or below hides it.
        if (model.getImageRes() > 0) {
            image.setVisibility(View.VISIBLE);
            image.setImageDrawable(ContextCompat.getDrawable(getContext(), model.getImageRes()));
        } else {
            image.setVisibility(View.GONE);
        }
        text.setText(model.getText());

        // Buttons absent from the model become GONE, which also makes isButtonActive false for
        // them.
        bindButton(btn1, model.getFirstButton());
        bindButton(btn2, model.getSecondButton());
        bindButton(btn3, model.getThirdButton());
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the one in dispatchButtonClick, goes through
        // dismissAllowingStateLoss, so it does not throw after state is saved.
        super.dismissAllowingStateLoss();
    }

    private void bindButton(TextView button, DialogButton btnModel) {
        if (btnModel != null) {
            button.setText(btnModel.text);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    private void dispatchButtonClick(TextView button, DialogButton btnModel) {
        // Dismisses whatever the outcome, so a click on an inactive button only closes the dialog.
        dismiss();
        if (isButtonActive(button, btnModel) && listener != null) {
            // The Action copies the button's actionId and extras.
            listener.onAction(new DialogButton.Action(btnModel.actionId, btnModel.extras));
        }
    }

    /**
     * Active means the view exists and is VISIBLE, the model button is present with non-empty
     * text, and its actionId is not -1. For example, a button with text "OK" and actionId -1 is
     * shown, but clicking it only dismisses.
     */
    private boolean isButtonActive(TextView button, DialogButton btnModel) {
        return button != null
                && button.getVisibility() == View.VISIBLE
                && btnModel != null
                && !TextUtils.isEmpty(btnModel.text)
                && btnModel.actionId != -1;
    }
}
