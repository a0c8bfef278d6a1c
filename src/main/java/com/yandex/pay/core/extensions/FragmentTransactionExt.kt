package com.yandex.pay.core.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.yandex.pay.core.TransitionResources
import com.yandex.pay.core.ui.fragments.FragmentCallbacks
import com.yandex.pay.core.ui.transitions.BottomSheetTransition

/**
 * Adds bottom sheets shared animations to current fragment and its params in [this] transition.
 * @param fragment fragment that will be inflated.
 * @param currentFragmentRoot root of current fragment to which animation will be applied.
 * @param animated indicates that animation is needed.
 */
internal fun FragmentTransaction.setUpFragmentAnimation(
    fragment: Fragment,
    currentFragmentRoot: View?,
    animated: Boolean
) {
    val transitionViewName: String? = currentFragmentRoot?.transitionName

    // The shared element needs both a root view and its transition name; if either is missing, or
    // animation is off, both transitions are cleared instead.
    if (animated && currentFragmentRoot != null && transitionViewName != null) {
        addSharedElement(currentFragmentRoot, transitionViewName)

        BottomSheetTransition(
            newFragmentEntering = TransitionResources.enterAnimator,
            oldFragmentExiting = TransitionResources.exitAnimator,
        ).let { fragTransition ->
            fragment.sharedElementEnterTransition = fragTransition
            fragment.sharedElementReturnTransition = BottomSheetTransition(
                newFragmentEntering = TransitionResources.returnEnterAnimator,
                oldFragmentExiting = TransitionResources.returnExitAnimator,
            )

            // Only fragments implementing FragmentCallbacks are told when the enter transition
            // completes; the return transition never reports completion.
            if (fragment is FragmentCallbacks) {
                fragTransition.onAnimationCompleteListener = fragment::onAnimationEnd
            }
        }
    } else {
        // Clearing both transitions keeps this fragment from carrying a transition set by an
        // earlier call.
        fragment.sharedElementEnterTransition = null
        fragment.sharedElementReturnTransition = null
    }
}
