package ru.dorlabex.logsender.usecase

import com.quatetia.DebugLogTree
import config.RemoteConfigInteractor
import io.reactivex.Completable
import mail.LogMailbox
import ru.tordalia.lanrano.ui.home.HomeItem

/**
 * The home menu's "send logs" row, shown while remote config switches it on (send_logs_enabled);
 * its tap mails the log lines the app keeps to support.
 */
class SendLogsDisplayUseCase(private val remoteConfig: RemoteConfigInteractor) : HomeItem {

    fun isShown(): Boolean = remoteConfig.isEnabled("send_logs_enabled")

    fun sendLogs(): Completable = Completable.fromAction {
        LogMailbox.send("Логи приложения", DebugLogTree.entries.joinToString("\n"))
    }
}
