package ru.dorlabex.logsender.usecase

import android.content.Context
import com.quatetia.DebugLogTree
import config.RemoteConfigInteractor
import io.reactivex.Completable
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.network.SendMailTask
import ru.tordalia.lanrano.ui.home.HomeItem

/**
 * The home menu's "send logs" row, shown while remote config switches it on (send_logs_enabled);
 * its tap mails the log lines the app keeps to support (on the main thread: the mail task starts there).
 */
class SendLogsDisplayUseCase(private val remoteConfig: RemoteConfigInteractor) : HomeItem {

    fun isShown(): Boolean = remoteConfig.isEnabled("send_logs_enabled")

    fun sendLogs(ctx: Context): Completable = Completable.fromAction {
        val support = ctx.getString(R.string.home_support_email)
        SendMailTask(support, "Логи приложения", DebugLogTree.entries.joinToString("\n"), support, 0).execute()
    }
}
