package ru.tordalia.lanrano.ui.lanmeno

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import api.CarCheckServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import billing.StoreBilling
import repository.PaymentRepository
import repository.DataRepository
import request.RequestPayload
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.interactors.CombinedApiDataLoaderInteractor
import ru.dorlabex.arch.domain.common.repo.remote.CaptchaBankDataLoader
import ru.dorlabex.arch.domain.common.repo.remote.CarCorrectDataRepository
import ru.dorlabex.arch.domain.common.repo.remote.LocalRequestDataLoader
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.di.CombinedApiLoaderFactory

@RunWith(RobolectricTestRunner::class)
class FreeVinResultActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    // The PDF test runs in its own (native graphics) sandbox, whose back end would stay the app's
    // address (a JVM-wide property) for the other sandbox's tests: it is handed back after each test.
    private val backEnd: String? = System.getProperty("api.base.url")

    private val server = CarCheckServer.ensureStarted()

    @After
    fun handBackTheBackEnd() {
        backEnd?.let { System.setProperty("api.base.url", it) }
    }

    /** AppComponent's sources that are registered so far (its web sources come from the loaders' issue). */
    @Before
    fun registeredSources() {
        loadKoinModules(module {
            single<CombinedApiLoaderFactory> {
                object : CombinedApiLoaderFactory {
                    override fun create(repository: DataRepository) = CombinedApiDataLoaderInteractor(
                        listOf<ApiDataLoader>(get<CarCorrectDataRepository>(), get<LocalRequestDataLoader>(), get<CaptchaBankDataLoader>()) +
                            listOf("web-lanmeno-info", "web-lanmeno-fines", "remote:ru:osago", "remote:ru:lanmeno", "remote:ru:comments",
                                "remote:ru:tech", "remote:ru:recall", "remote:ru:unoff", "remote:ru:valdenia", "remote:ru:fit",
                                "remote:ru:calreria:diag", "web:auto-ru:html", "web:epts:html", "web:autoteka:data",
                                "remote:ru:gpt:chat", "remote:ru:osago:db", "remote:ru:zalvevo:merge",
                            ).mapNotNull { getOrNull<ApiDataLoader>(named(it)) },
                        repository,
                    )
                }
            }
        })
    }

    private fun open(vin: String, plate: String? = null): FreeVinResultActivity {
        val intent = Intent("ru.likemobile.checkauto.ui.lanmeno").putExtra("vin_request", RequestPayload(vin, plate))
        // the action the code sends reaches this screen
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!
        assertEquals(FreeVinResultActivity::class.java.name, target.activityInfo.name)
        return Robolectric.buildActivity(FreeVinResultActivity::class.java, intent).setup().get()
    }

    /** The texts of each section, by title, once no section is loading. */
    private fun sections(activity: FreeVinResultActivity): Map<String, List<String>> {
        val loading = activity.getString(R.string.report_loading)
        var shown = emptyMap<String, List<String>>()
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = activity.findViewById<ViewGroup>(R.id.sections).children.associate { section ->
                section.findViewById<TextView>(R.id.sectionTitle).text.toString() to
                    section.findViewById<ViewGroup>(R.id.bodyLayout).children.map { (it as TextView).text.toString() }.toList()
            }
            if (shown.isNotEmpty() && shown.values.none { loading in it }) return shown
            Thread.sleep(50)
        }
        return shown
    }

    @Test
    fun vinFromTheBackEndShowsItsSections() {
        val activity = open("Z94CB41AAGR323020", "О777ОО99")
        val shown = sections(activity)

        assertEquals("Z94CB41AAGR323020", activity.findViewById<TextView>(R.id.header).text.toString())
        val gibdd = shown.getValue(activity.getString(R.string.report_section_restrictions))
        assertTrue(gibdd.toString(), gibdd.any { "Hyundai Solaris" in it })
        assertTrue(gibdd.any { "Запрет на регистрационные действия" in it })
        assertTrue(shown.getValue(activity.getString(R.string.report_section_osago)).any { "ТТТ 7012345678" in it })
        assertTrue(shown.getValue(activity.getString(R.string.report_section_mileage)).any { "286000" in it })
        // a free user: the paid sections stay locked
        assertEquals(listOf(activity.getString(R.string.report_locked)), shown.getValue(activity.getString(R.string.report_section_pledges)))
        // its row leads to the PRO offer; the billing stand-in sells nothing, so it stays locked
        val pledges = activity.findViewById<ViewGroup>(R.id.sections).children
            .first { it.findViewById<TextView>(R.id.sectionTitle).text == activity.getString(R.string.report_section_pledges) }
        pledges.findViewById<ViewGroup>(R.id.bodyLayout).getChildAt(0).performClick()
        assertEquals("ru.tordalia.lanrano.ui.buy.FreeBuyProDarkActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(listOf(activity.getString(R.string.report_locked)), sections(activity).getValue(activity.getString(R.string.report_section_pledges)))
    }

    @Test
    fun aBoughtSubscriptionOpensThePaidSections() {
        // only a test buys through the billing stand-in
        (GlobalContext.get().get<PaymentRepository>() as StoreBilling).buy("ru.likemobile.checkauto.report_subscription")
        val activity = open("Z94CB41AAGR323020", "О777ОО99")

        val pledges = sections(activity).getValue(activity.getString(R.string.report_section_pledges))
        assertTrue(pledges.toString(), activity.getString(R.string.report_locked) !in pledges && pledges.isNotEmpty())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sharingMakesThePdfAndTheShareIntent() {
        val activity = open("Z94CB41AAGR323020", "О777ОО99")
        sections(activity)

        shadowOf(activity).clickMenuItem(R.id.action_share)
        var chooser: Intent? = null
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            chooser = chooser ?: shadowOf(activity).nextStartedActivity
            if (chooser != null) return@repeat
            Thread.sleep(50)
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        assertEquals("content://ru.likemobile.checkauto.provider/reports/report_Z94CB41AAGR323020.pdf",
            send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())
        val pdf = File(activity.cacheDir, "reports/report_Z94CB41AAGR323020.pdf").readBytes()
        assertEquals("%PDF", String(pdf, 0, 4))
    }

    @Test
    fun sharingBeforeTheSourcesAnsweredSaysToWait() {
        val activity = open("XTA210990Y2766389")

        shadowOf(activity).clickMenuItem(R.id.action_share)
        var dialog: android.app.Dialog? = null
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            dialog = ShadowDialog.getLatestDialog()?.takeIf { it is androidx.appcompat.app.AlertDialog }
            if (dialog != null) return@repeat
            Thread.sleep(20)
        }
        assertEquals("Чтобы поделиться отчетом дождитесь загрузки данных по всем источникам проверок",
            dialog!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withoutARequestTheScreenCloses() {
        val activity = Robolectric.buildActivity(FreeVinResultActivity::class.java, Intent()).setup().get()
        assertTrue(activity.isFinishing)
    }
}
