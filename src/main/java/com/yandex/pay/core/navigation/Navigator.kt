/*
 * Turns the router's commands into fragment transactions in one container of the activity, and
 * finishes the activity with a result for the host. A screen that isn't modal clears the back
 * stack and starts a new history. A modal screen is pushed onto the back stack, so going back
 * returns from it. Commands run in the order given, and going back with an empty stack closes the
 * sheet as dismissed.
 */
package com.yandex.pay.core.navigation

import android.app.Activity
import android.content.Intent
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.yandex.pay.core.NavigationResult
import com.yandex.pay.core.ScreenResult
import com.yandex.pay.core.extensions.setUpFragmentAnimation

/** A screen of the sheet: modal screens go on top of the others, the rest start a new history. */
internal interface NavigationScreen {
    val isModal: Boolean
    val fragmentCreator: () -> Fragment
}

internal sealed class RouterCommand {
    class ReturnResult(val result: ScreenResult) : RouterCommand()
    object GoBack : RouterCommand()
    class NavigateTo(val screen: NavigationScreen) : RouterCommand()
    class ReplaceScreen(val screen: NavigationScreen) : RouterCommand()
    class ShowModal(val screen: NavigationScreen) : RouterCommand()
}

/** Carries out the router's commands on the activity's fragments, in [containerId]. */
internal class Navigator(private val activity: FragmentActivity, @IdRes private val containerId: Int) {
    val isAvailable: Boolean get() = !activity.isFinishing

    private val fragments: FragmentManager get() = activity.supportFragmentManager

    fun execute(commands: List<RouterCommand>) = commands.forEach { command ->
        when (command) {
            is RouterCommand.NavigateTo -> open(command.screen, replace = false)
            is RouterCommand.ShowModal -> open(command.screen, replace = false)
            is RouterCommand.ReplaceScreen -> open(command.screen, replace = true)
            // An empty back stack means the root screen is showing, so going back closes the sheet
            // with Dismiss.
            RouterCommand.GoBack -> if (fragments.backStackEntryCount > 0) fragments.popBackStack() else finish(NavigationResult.Dismiss)
            is RouterCommand.ReturnResult -> finish(command.result)
        }
    }

    /** A screen that is not modal clears the history; replacing takes the top screen off it first. */
    private fun open(screen: NavigationScreen, replace: Boolean) {
        if (!screen.isModal) {
            // Pops every back-stack entry, so the new screen becomes the root. For a screen that
            // isn't modal, the replace flag makes no difference.
            fragments.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else if (replace && fragments.backStackEntryCount > 0) {
            // Pops only the top entry before the new modal is pushed in its place. With an empty
            // stack nothing is popped, and the modal is simply added.
            fragments.popBackStack()
        }
        val fragment = screen.fragmentCreator()
        val current = fragments.findFragmentById(containerId)
        fragments.beginTransaction().apply {
            setReorderingAllowed(true)
            // Animation is skipped when the container is empty, which is the case for the first
            // screen.
            setUpFragmentAnimation(fragment, current?.view, animated = current != null)
            replace(containerId, fragment)
            // Only modal screens are pushed. Going back from a modal returns to the screen below
            // it, while going back from a root screen finishes the sheet.
            if (screen.isModal) addToBackStack(null)
        }.commit()
    }

    private fun finish(result: NavigationResult) {
        // Only a Checkout counts as success. Dismiss and errors give RESULT_CANCELED, but the
        // result is still put in the intent for NavigationResult.fromIntent.
        val code = if (result is NavigationResult.Checkout) Activity.RESULT_OK else Activity.RESULT_CANCELED
        activity.setResult(code, Intent().putExtra(NavigationResult.EXTRA, result))
        activity.finish()
    }
}
