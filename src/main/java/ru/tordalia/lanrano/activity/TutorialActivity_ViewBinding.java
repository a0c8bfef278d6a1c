/*
 * ButterKnife binder for TutorialActivity. It fills pager, simpleIndicator and skipTv from the
 * layout and attaches debouncing listeners to the skip and next views, which call onSkipClick and
 * onNextClick. A missing id or wrong view type throws IllegalStateException during the activity's
 * bind call. unbind() clears everything and throws on a second call.
 */
package ru.tordalia.lanrano.activity;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.tordalia.lanrano.view.SimpleViewPagerIndicator;
import ru.likemobile.checkauto.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View viewSkip;

  private View viewNext;

  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.tutorial_pager, "field 'pager'", ViewPager.class);
    target.simpleIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'simpleIndicator'", SimpleViewPagerIndicator.class);
    // One lookup serves both the skipTv field and the onSkipClick listener, and the message names
    // both uses.
    view = Utils.findRequiredView(source, R.id.tutorial_skip, "field 'skipTv' and method 'onSkipClick'");
    // castView throws unless the view found for tutorial_skip is a TextView.
    target.skipTv = Utils.castView(view, R.id.tutorial_skip, "field 'skipTv'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick();
      }
    });
    // The next button is only a click target; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.tutorial_next_btn, "method 'onNextClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.simpleIndicator = null;
    target.skipTv = null;

    // Detaching both listeners drops their captured target, so the views stop keeping the activity
    // reachable.
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
