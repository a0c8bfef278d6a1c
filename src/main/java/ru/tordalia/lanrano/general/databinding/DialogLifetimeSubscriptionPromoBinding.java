/*
 * Inflates the lifetime-offer dialog and binds its five child views, failing fast with the name of
 * the first view the layout lacks. Both inflate overloads route through bind, which checks the
 * views in a fixed order: title, description, timer, action, later.
 */
package ru.tordalia.lanrano.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.tordalia.lanrano.general.R;

/** Binds the lifetime offer: title, text, countdown, buy and continue-free. */
public final class DialogLifetimeSubscriptionPromoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView timer;

  @NonNull
  public final Button action;

  @NonNull
  public final TextView later;

  private DialogLifetimeSubscriptionPromoBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView description, @NonNull TextView timer, @NonNull Button action, @NonNull TextView later) {
    this.rootView = rootView;
    this.title = title;
    this.description = description;
    this.timer = timer;
    this.action = action;
    this.later = later;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLifetimeSubscriptionPromoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from it
    // without attaching; any attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_lifetime_subscription_promo, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLifetimeSubscriptionPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLifetimeSubscriptionPromoBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    int id = 0;
    // A break jumps past the return to the throw below; the return is reached only when all five
    // views were found.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }
      id = R.id.action;
      Button action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }
      id = R.id.later;
      TextView later = ViewBindings.findChildViewById(rootView, id);
      if (later == null) {
        break missingId;
      }
      return new DialogLifetimeSubscriptionPromoBinding((LinearLayout) rootView, title, description, timer, action, later);
    }
    // Example: if title is found but description is not, id is R.id.description and the message
    // ends with its resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
