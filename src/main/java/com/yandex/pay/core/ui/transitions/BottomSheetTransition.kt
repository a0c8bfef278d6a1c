package com.yandex.pay.core.ui.transitions

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.AnimatorRes
import androidx.annotation.Px

/**
 * A [Transition] for the Bottom Sheet view. It resizes the container view to fit its new content
 * while the enter and exit animators run.
 */
internal class BottomSheetTransition(
    @AnimatorRes private val newFragmentEntering: Int,
    @AnimatorRes private val oldFragmentExiting: Int
) : Transition() {

    /**
     * This method is called after all animations of the transition are complete.
     */
    var onAnimationCompleteListener: () -> Unit = {}

    /**
     * Gets the height of the view for which the transition is performed
     * and fixes the container's height at its current value.
     *
     * @param transitionValues the values to capture the start values into
     */
    override fun captureStartValues(transitionValues: TransitionValues) {
        transitionValues.values[PROPERTY_HEIGHT] = transitionValues.view.height
        // The type value is always "start" here and "end" at capture end, so the values always
        // differ and the transition still runs when both heights are equal.
        transitionValues.values[PROPERTY_TYPE] = VALUE_START
        val container = transitionValues.view.parent as View
        // Pins the container to its current pixel height so swapping content cannot resize it
        // before the height animator runs. HeightResetListener later sets it back to WRAP_CONTENT.
        container.layoutParams = container.layoutParams.apply { height = container.height }
    }

    /**
     * Gets the height of the container view after the transition.
     *
     * @param transitionValues the values to capture the end values into
     */
    override fun captureEndValues(transitionValues: TransitionValues) {
        // The end height is measured instead of read, because the container is still pinned to the
        // start height. It is capped to the screen area below the status bar.
        transitionValues.values[PROPERTY_HEIGHT] = measureContentHeight(transitionValues.view.parent as View)
        transitionValues.values[PROPERTY_TYPE] = VALUE_END
    }

    override fun getTransitionProperties(): Array<String> = TRANSITION_PROPERTIES

    /**
     * A [Transition] is a holder of animation objects.
     * This method creates and returns an animator for the view.
     *
     * In this case, we animate the change of the container's height together with the enter and exit animators.
     *
     * @param sceneRoot Root of the transition hierarchy.
     * @param startValues The values for a specific target in the start scene.
     * @param endValues The values for the target in the end scene.
     *
     * @return A Animator to be started at the appropriate time in the
     * overall transition for this scene change. A null
     * value means no animation should be run.
     */
    override fun createAnimator(sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
        // Both values are needed. One is null when the target exists in only one of the two
        // scenes.
        if (startValues == null || endValues == null) {
            return null
        }
        val startHeight = startValues.values[PROPERTY_HEIGHT] as Int
        val endHeight = endValues.values[PROPERTY_HEIGHT] as Int

        val heightAnimator = prepareHeightAnimator(
            startHeight = startHeight,
            endHeight = endHeight,
            view = endValues.view
        )

        // The container height animation, the exit animators on the old view and the enter
        // animators on the new view all play at once.
        val animators = listOf(heightAnimator)
            .plus(loadExitAnimators(startValues.view))
            .plus(loadEnterAnimators(endValues.view))

        val animatorSet = AnimatorSet()
        // A duration set on an AnimatorSet applies to every child, so this overrides any durations
        // in the animator XML.
        animatorSet.duration = ANIMATION_DURATION_MILLIS
        animatorSet.playTogether(animators)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                // An Animator that is cancelled also reports its end, so this runs after a cancel
                // too.
                onAnimationCompleteListener()
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationStart(animator: Animator) {}
        })
        return animatorSet
    }

    private fun getDisplaySize(view: View): Point {
        val size = Point()
        val wm: WindowManager = view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getSize(size)
        return size
    }

    private fun getVerticalOffset(view: View): Int {
        // Example: a 2000 px display height with a 63 px status bar gives a 1937 px cap.
        val windowSize = getDisplaySize(view).y
        val statusBarSize = getStatusBarHeight(context = view.context)
        return windowSize - statusBarSize
    }

    private fun getDisplayWidth(view: View): Int {
        return getDisplaySize(view).x
    }

    private fun getStatusBarHeight(context: Context): Int {
        // Looks up the framework dimen by name. A result of 0 means it was not found, and then no
        // status bar height is subtracted.
        val statusBarResId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (statusBarResId > 0) {
            context.resources.getDimensionPixelSize(statusBarResId)
        } else {
            0
        }
    }

    private fun measureContentHeight(view: View): Int {
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getDisplayWidth(view), View.MeasureSpec.EXACTLY)
        // The width is exactly the display width. The height wraps the content but never goes past
        // the vertical offset.
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(getVerticalOffset(view), View.MeasureSpec.AT_MOST)
        view.measure(widthMeasureSpec, heightMeasureSpec)
        return view.measuredHeight
    }

    /**
     * Listener that lets the container wrap its content again once the height animation ends.
     */
    private class HeightResetListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}
        /**
         * Without this the container stays fixed at the end height, and later content changes
         * would not resize it.
         */
        override fun onAnimationEnd(animator: Animator) { view.layoutParams = view.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT } }
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}
    }

    private fun prepareHeightAnimator(
        @Px startHeight: Int,
        @Px endHeight: Int,
        view: View
    ): ValueAnimator {
        // Example: going from 600 to 900 px, each frame writes a value in that range as the
        // container height.
        val animator: ValueAnimator = ValueAnimator.ofInt(startHeight, endHeight)
        // The height is animated on the parent container, which holds both the old and the new
        // content, not on the new view itself.
        val container = view.parent as View
        animator.addUpdateListener { animation -> updateContainerHeight(container, animation) }
        animator.addListener(HeightResetListener(container))
        return animator
    }

    private fun loadEnterAnimators(view: View): List<Animator> {
        // The resource root must be a <set>, or the cast fails. Only its children are kept and
        // replayed together with the other animators, so any sequential ordering in the XML is
        // lost.
        val set = AnimatorInflater.loadAnimator(view.context, newFragmentEntering) as AnimatorSet
        val animators = set.childAnimations
        animators.forEach { it.setTarget(view) }
        return animators
    }

    private fun loadExitAnimators(view: View): List<Animator> {
        val set = AnimatorInflater.loadAnimator(view.context, oldFragmentExiting) as AnimatorSet
        val animators = set.childAnimations
        animators.forEach { it.setTarget(view) }
        return animators
    }

    companion object {
        private val TRANSITION_PROPERTIES = arrayOf(PROPERTY_HEIGHT, PROPERTY_TYPE)

        private const val PROPERTY_HEIGHT = "heightTransition:height"
        private const val PROPERTY_TYPE = "heightTransition:viewType"

        private const val VALUE_START = "start"
        private const val VALUE_END = "end"

        private const val ANIMATION_DURATION_MILLIS: Long = 400

        private fun updateContainerHeight(container: View, animator: ValueAnimator) {
            // The value is an Int because the animator was built with ofInt.
            val currentHeight = animator.animatedValue as Int
            container.layoutParams = container.layoutParams.apply {
                height = currentHeight
            }
        }
    }
}
