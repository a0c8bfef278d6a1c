/*
 * Runs report generation as a foreground service driven by start intents. Each start reads a
 * request from the "reportData" extra, passes it to the injected generator and subscribes to the
 * result. Success or failure is sent as a "Load" broadcast limited to this app's package, then
 * that start is stopped; destruction removes the foreground notification.
 */
package ru.tordalia.lanrano.utils

import android.annotation.SuppressLint
import android.content.Intent
import android.os.IBinder
import com.example.BaseService
import com.example.NotificationHelper
import com.example.ReportGenerator
import com.example.ReportModels
import org.koin.android.ext.android.inject
import ru.likemobile.checkauto.R

class ReportGenerateService : BaseService() {

    val reportGenerator: ReportGenerator by inject()

    @SuppressLint("CheckResult")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) return START_REDELIVER_INTENT

        startForegroundNotification()

        val reportData = intent.getParcelableExtra<ReportModels.Request>("reportData")

        reportGenerator.generate(reportData)
                .subscribe(
                        { result ->
                            sendBroadcast(Intent("Load").setPackage(packageName).putExtra("resultData", result))
                            // stopSelf(startId) stops the service only if no later start has
                            // arrived, so overlapping requests keep it running.
                            stopSelf(startId)
                        },
                        { exception ->
                            sendBroadcast(Intent("Load").setPackage(packageName).putExtra("requestData", reportData).putExtra("exception", exception))
                            stopSelf(startId)
                        }
                )

        // If the process is killed before stopSelf, the system redelivers this intent.
        return START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForegroundAndSelf()
    }

    private fun startForegroundNotification() {
        startForeground(2, NotificationHelper.buildNotification(this, getString(R.string.report_generate_service_notification_text)))
    }

    private fun stopForegroundAndSelf() {
        stopForeground(true)
        stopSelf()
    }

    override fun onBind(intent: Intent): IBinder? = null

    companion object

}
