/*
 * A purchase dialog driven by an int type and a PurchaseHelper callback, where type 1 is the only
 * value with content. For type 1, bindViews sets the title and texts and lets the callback set up
 * the buy button, and the buy and restore clicks call the callback. showDialogOfType puts the type
 * in the arguments but assigns the callback directly to the field, so after recreation the
 * callback is null and every call guarded by it is skipped. Every click ends with dismiss().
 */
package ru.tordalia.lanrano.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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

import com.example.PurchaseHelper;
import com.example.ScreenUtils;
import com.example.BaseDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import ru.likemobile.checkauto.R;

public class BuyDialogFragment extends BaseDialogFragment {

    /**
     * Shortcut for type 1.
     */
    public static void showDialog(FragmentActivity activity, PurchaseHelper listener) {
        showDialogOfType(activity, 1, listener);
    }

    public static void showDialogOfType(FragmentActivity activity, int type, PurchaseHelper callback) {
        // Nothing is shown for a null activity or callback, or for a type of zero or below.
        if (activity != null && type > 0 && callback != null) {
            if (activity.getSupportFragmentManager() != null) {
                BuyDialogFragment dialogOfTypeFragment = new BuyDialogFragment();
                Bundle args = new Bundle();
                args.putInt("buy_dialog_argument_type", type);
                dialogOfTypeFragment.setArguments(args);
                dialogOfTypeFragment.callback = callback;
                dialogOfTypeFragment.show(activity.getSupportFragmentManager(), "BuyDialogFragment");
            }
        }
    }

    private PurchaseHelper callback;
    @BindView(R.id.buy_dialog_buy)
    TextView buyBtn;
    @BindView(R.id.buy_dialog_icon_2)
    ImageView image2;
    @BindView(R.id.buy_dialog_text_1)
    TextView text1;
    @BindView(R.id.buy_dialog_text_2)
    TextView text2;
    @BindView(R.id.buy_dialog_title)
    TextView title;
    private Unbinder unbinder;
    private int type;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buy_dialog, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        // Lets text2 scroll when its text is longer than the view.
        this.text2.setMovementMethod(new ScrollingMovementMethod());
        // The type is read before bindViews, which branches on it.
        this.type = getArguments().getInt("buy_dialog_argument_type");
        bindViews();
        return view;
    }

    public void onDestroyView() {
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        super.onDestroyView();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    private void bindViews() {
        // Only type 1 fills the views; any other positive type leaves the layout's own texts.
        int i = this.type;
         if (i == 1) {
            this.title.setText(getString(R.string.buy_dialog_title_pro));
            TextView textView = this.text1;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.text1.getText().toString());
            // Appends " VIN" to the text1 text from the freshly inflated layout, so the suffix is
            // added once per view creation. For example, "Check" becomes "Check VIN".
            stringBuilder.append(" VIN");
            textView.setText(stringBuilder.toString());
            this.image2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_car_blue));
            this.text2.setText(getString(R.string.buy_dialog_pro_2));
            // With no callback, buyBtn keeps its state from the layout.
            if (this.callback != null) {
                this.callback.bindBuyButton(getContext(), this.buyBtn, true);
            }
        }
    }

    public void onStart() {
        super.onStart();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT: the width is fixed only on large screens, and
        // the height wraps the content.
        if (ScreenUtils.isLargeScreen(getParentActivity())) {
            getDialog().getWindow().setLayout(ScreenUtils.getDialogWidth(getParentActivity()), -2);
        }
    }

    @OnClick(R.id.buy_dialog_restore)
    public void onRestoreClick() {
        // callback is tested twice. Restore runs only with a callback and type 1, and the dialog
        // closes in either case.
        if (this.callback != null && this.type == 1 && this.callback != null) {
            this.callback.restore(getParentActivity());
        }
        dismiss();
    }

    @OnClick(R.id.buy_dialog_cancel)
    public void onCancelClick() {
        // Cancel only closes the dialog.
        dismiss();
    }

    @OnClick(R.id.buy_dialog_buy)
    public void onBuyClick() {
        // Buy needs the same callback and type 1 guard as restore, and the dialog closes
        // afterwards either way.
        if (this.callback != null && this.type == 1 && this.callback != null) {
            this.callback.buy(getParentActivity());
        }
        dismiss();
    }
}
