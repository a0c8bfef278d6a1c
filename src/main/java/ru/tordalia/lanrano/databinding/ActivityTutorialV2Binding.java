package ru.tordalia.lanrano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.view.DotsIndicator;

/** Binds activity_tutorial_v2: the pager, its dots, the title and the Skip, Next, Check and sample buttons. */
public final class ActivityTutorialV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final DotsIndicator indicator;

  @NonNull
  public final TextView tutorialTitle;

  @NonNull
  public final TextView tutorialSkip;

  @NonNull
  public final TextView tutorialNextBtn;

  @NonNull
  public final TextView tutorialCheckBtn;

  @NonNull
  public final TextView tutorialReportSample;

  private ActivityTutorialV2Binding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewPager,
      @NonNull DotsIndicator indicator, @NonNull TextView tutorialTitle,
      @NonNull TextView tutorialSkip, @NonNull TextView tutorialNextBtn,
      @NonNull TextView tutorialCheckBtn, @NonNull TextView tutorialReportSample) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.indicator = indicator;
    this.tutorialTitle = tutorialTitle;
    this.tutorialSkip = tutorialSkip;
    this.tutorialNextBtn = tutorialNextBtn;
    this.tutorialCheckBtn = tutorialCheckBtn;
    this.tutorialReportSample = tutorialReportSample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tutorial_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      DotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tutorial_title;
      TextView tutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTitle == null) {
        break missingId;
      }

      id = R.id.tutorial_skip;
      TextView tutorialSkip = ViewBindings.findChildViewById(rootView, id);
      if (tutorialSkip == null) {
        break missingId;
      }

      id = R.id.tutorial_next_btn;
      TextView tutorialNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (tutorialNextBtn == null) {
        break missingId;
      }

      id = R.id.tutorial_check_btn;
      TextView tutorialCheckBtn = ViewBindings.findChildViewById(rootView, id);
      if (tutorialCheckBtn == null) {
        break missingId;
      }

      id = R.id.tutorial_report_sample;
      TextView tutorialReportSample = ViewBindings.findChildViewById(rootView, id);
      if (tutorialReportSample == null) {
        break missingId;
      }

      return new ActivityTutorialV2Binding((LinearLayout) rootView, viewPager, indicator,
          tutorialTitle, tutorialSkip, tutorialNextBtn, tutorialCheckBtn, tutorialReportSample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
