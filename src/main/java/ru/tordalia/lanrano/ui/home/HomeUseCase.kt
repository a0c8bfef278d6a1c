/*
 * Routes home-menu actions to their screens. Most actions start an activity directly, the CynoRia
 * action waits on a dialog first, FSSP depends on the navigator supplying an intent, and OUTDOOR
 * opens a web page.
 */
package ru.tordalia.lanrano.ui.home

import web.WebLinkOpener
import navigation.AppNavigator
import android.content.Intent
import com.tormenia.gn.search.CynoriaDialogService
import com.tormenia.fines.free.FreeShtrafActivity
import androidx.fragment.app.FragmentActivity
import ru.dorlabex.arch.domain.common.entities.WebType
import ru.dorlabex.arch.domain.common.ext.subscribeOnComplete
import ru.tordalia.lanrano.ui.cynoria.CynoRiaActivity
import ru.tordalia.lanrano.ui.vin.VinActivity

class HomeUseCase(
    private val cynoriaDialogService: CynoriaDialogService,
    private val webViewer: WebLinkOpener,
    private val iAppNavigator: AppNavigator,
) : HomeActionHandler {

    /**
     * Every handled branch navigates from the given activity. Actions with no branch fall into the
     * empty else and do nothing.
     */
    override fun handleAction(context: FragmentActivity, action: HomeAction) {
        when (action) {
            HomeAction.VIN -> context.startActivity(Intent(context, VinActivity::class.java))
            // The CynoRia screen is started only after the dialog's Completable completes; an error
            // or early disposal means no navigation.
            HomeAction.CYNORIA -> cynoriaDialogService.cynoriaDialog(context,
                "regplate_search_screen" to mapOf("state" to "warning_view")
            ).subscribeOnComplete {
                context.startActivity(Intent(context, CynoRiaActivity::class.java))
            }

            HomeAction.FEE -> context.startActivity(Intent(context, FreeShtrafActivity::class.java))
            // When fsspIntent returns null, nothing is started.
            HomeAction.FSSP -> iAppNavigator.fsspIntent(context)?.run { context.startActivity(this) }
            HomeAction.OUTDOOR -> webViewer.openWeb(context, WebType.ROSPODBOR)
            // The target is named by a class string, so a missing or renamed activity is not
            // caught at compile time and fails with ActivityNotFoundException when started.
            HomeAction.TELNUM ->   context.startActivity(Intent().setClassName(context, "ru.tordalia.lanrano.activity.PhoneActivity"))
            else -> {}
        }
    }
}
