/*
 * Sends navigation commands to an attachable navigator. Each public call wraps one command in a
 * list and posts it through the main-thread runner. When the post runs, the batch goes to the
 * current navigator, or waits in pendingCommands until attachNavigator posts it again.
 */
package com.yandex.pay.core.navigation

import common.MainThreadRunner
import com.yandex.pay.core.ScreenResult

internal class Router(
    private val mainThreadRunner: MainThreadRunner,
) {

    private var navigator: Navigator? = null

    // Commands issued while no navigator is attached, replayed on attach.
    private val pendingCommands = mutableListOf<List<RouterCommand>>()

    fun returnResult(result: ScreenResult) {
        executeCommands(listOf(RouterCommand.ReturnResult(result)))
    }

    fun goBack() {
        executeCommands(listOf(RouterCommand.GoBack))
    }

    fun navigateTo(screen: NavigationScreen) {
        executeCommands(listOf(RouterCommand.NavigateTo(screen)))
    }

    fun replaceScreen(screen: NavigationScreen) {
        executeCommands(listOf(RouterCommand.ReplaceScreen(screen)))
    }

    fun showModal(screen: NavigationScreen) {
        executeCommands(listOf(RouterCommand.ShowModal(screen)))
    }

    private fun executeCommands(commands: List<RouterCommand>) {
        mainThreadRunner.post { deliverCommands(commands) }
    }

    private fun deliverCommands(commands: List<RouterCommand>) {
        val activeNavigator = navigator
        if (activeNavigator != null) {
            activeNavigator.execute(commands)
        } else {
            pendingCommands.add(commands)
        }
    }

    /**
     * True only when a navigator is attached and reports itself available; an attached but
     * unavailable navigator gives false.
     */
    fun hasNavigator(): Boolean = navigator?.isAvailable == true

    fun detachNavigator() {
        navigator = null
    }

    fun attachNavigator(navigator: Navigator) {
        this.navigator = navigator
        // Pending batches are posted again in their original order rather than run directly. If
        // the navigator is detached before they run, they are queued once more.
        pendingCommands.forEach { executeCommands(it) }
        pendingCommands.clear()
    }
}
