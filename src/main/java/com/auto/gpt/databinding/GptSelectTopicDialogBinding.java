/*
 * Binds the gpt_select_topic_dialog layout: inflate or bind looks up the five topic views and
 * their five titles by id once, in the constructor, and keeps them as fields, with the layout's
 * LinearLayout as the root.
 */
package com.auto.gpt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.auto.gpt.R;

/** Binds gpt_select_topic_dialog: five topic rows, each with its title. */
public final class GptSelectTopicDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull public final View topic1;
  @NonNull public final View topic2;
  @NonNull public final View topic3;
  @NonNull public final View topic4;
  @NonNull public final View topic5;
  @NonNull public final TextView title1;
  @NonNull public final TextView title2;
  @NonNull public final TextView title3;
  @NonNull public final TextView title4;
  @NonNull public final TextView title5;

  /**
   * Lookups run once here, so later reads of the fields cost nothing; findViewById returns null
   * for an id the layout lacks.
   */
  private GptSelectTopicDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    topic1 = rootView.findViewById(R.id.topic1);
    topic2 = rootView.findViewById(R.id.topic2);
    topic3 = rootView.findViewById(R.id.topic3);
    topic4 = rootView.findViewById(R.id.topic4);
    topic5 = rootView.findViewById(R.id.topic5);
    title1 = rootView.findViewById(R.id.title1);
    title2 = rootView.findViewById(R.id.title2);
    title3 = rootView.findViewById(R.id.title3);
    title4 = rootView.findViewById(R.id.title4);
    title5 = rootView.findViewById(R.id.title5);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GptSelectTopicDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params; the view is
    // added by hand below when asked.
    View root = inflater.inflate(R.layout.gpt_select_topic_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GptSelectTopicDialogBinding bind(@NonNull View rootView) {
    // The cast requires the root view to be a LinearLayout; any other view throws
    // ClassCastException.
    return new GptSelectTopicDialogBinding((LinearLayout) rootView);
  }
}
