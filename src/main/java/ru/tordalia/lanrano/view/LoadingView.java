/*
 * Shows loading progress in a text view by cycling string resources on a ValueAnimator, and offers
 * states for hidden, plain visible and a fixed final message. initAnimation builds a fresh
 * animator each time after cancelling any running one, and each state method stops the animation
 * before changing visibility or text. A view created in code starts animating at once, while one
 * inflated from XML animates only after restartAnimation is called.
 */
package ru.tordalia.lanrano.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.likemobile.checkauto.R;

public class LoadingView extends AppCompatTextView {

  /**
   * Null until initAnimation runs, which is why stopAnimation checks it first.
   */
  private ValueAnimator animator;

  private Context context;

  private int textColor;

  private String loadingMessage0;
  private String loadingMessage1;
  private String loadingMessage2;
  private String loadingMessage3;

  public LoadingView(Context context) {
    super(context);
    this.context = context;
    textColor = Color.BLACK;
    initAnimation();
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingView, 0, 0);
    try {
      // Falls back to black when the attribute is unset. The recycle call sits in finally so the
      // TypedArray is released even if reading fails.
      textColor = styledAttributes.getColor(2, Color.BLACK);
    } finally {
      styledAttributes.recycle();
    }
    this.context = context;
  }

  // Cycles through the four loading messages endlessly
  void initAnimation() {
    this.setTextColor(textColor);
    loadingMessage0 = this.context.getString(R.string.loading_screen_msg0);
    loadingMessage1 = this.context.getString(R.string.loading_screen_msg1);
    loadingMessage2 = this.context.getString(R.string.loading_screen_msg2);
    loadingMessage3 = this.context.getString(R.string.loading_screen_msg3);
    stopAnimation();
    // Values run from 0 to 4 over 3000 ms per pass. The value 4 is reached only at the end of a
    // pass and matches no case, so loadingMessage3 stays shown until the repeat restarts at 0.
    animator = ValueAnimator.ofInt(0, 4);
    animator.setDuration(3000);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        switch ((Integer) animation.getAnimatedValue()) {
          case 0:
            setText(loadingMessage0);
            break;
          case 1:
            setText(loadingMessage1);
            break;
          case 2:
            setText(loadingMessage2);
            break;
          case 3:
            setText(loadingMessage3);
        }
      }
    });
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.start();
  }

  public void restartAnimation() {
    initAnimation();
  }

  /** A check's result is about to be shown here: the view shows, with no loading messages over it. */
  public void startLoading() {
    stopAnimation();
    setVisibility(VISIBLE);
  }

  /** The check is asked and its result not in yet: the view shows the loading message, still. */
  public void stopLoading() {
    stopAnimation();
    setVisibility(VISIBLE);
    setCompoundDrawables(null, null, null, null);
    // Shows the same string as the animation's last step, so this still text matches where the
    // cycle would end.
    setText(getContext().getString(R.string.loading_screen_msg3));
  }

  /** Nothing is watched: the view is empty and hidden. */
  public void reset() {
    stopAnimation();
    setText("");
    setCompoundDrawables(null, null, null, null);
    setVisibility(GONE);
  }

  public void stopAnimation() {
    if (animator != null && animator.isStarted()) {
      animator.cancel();
    }
  }
}
