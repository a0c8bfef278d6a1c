/*
 * Inflates a report section and binds its content layout, the body layout that receives rows, and
 * the header text. bind nests three null checks in the order content, bodyLayout, header and
 * throws with the id of the first one that fails, so a section is built only when all three exist.
 */
package ru.tordalia.lanrano.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.general.R;

/** Binds view_generic_report_section: a report section's frame and the layout its rows go in. */
public final class ViewGenericReportSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout bodyLayout;

  /** The section's header above its rows (hidden unless a section shows one). */
  @NonNull
  public final TextView header;

  private ViewGenericReportSectionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull LinearLayout bodyLayout, @NonNull TextView header) {
    this.rootView = rootView;
    this.content = content;
    this.bodyLayout = bodyLayout;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGenericReportSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attachToParent true requires parent to be non-null, since
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.view_generic_report_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGenericReportSectionBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a check fails and control drops to the throw, id
    // names that view; for example a missing bodyLayout gives a message ending in its resource
    // name.
    int id = R.id.content;
    LinearLayout content = ViewBindings.findChildViewById(rootView, id);
    if (content != null) {
      id = R.id.bodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout != null) {
        id = R.id.header;
        TextView header = ViewBindings.findChildViewById(rootView, id);
        if (header != null) {
          return new ViewGenericReportSectionBinding((LinearLayout) rootView, content, bodyLayout, header);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
