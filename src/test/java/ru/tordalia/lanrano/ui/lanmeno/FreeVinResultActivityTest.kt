package ru.tordalia.lanrano.ui.lanmeno

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import api.CarCheckServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    private val server = CarCheckServer.ensureStarted()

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
    }

    @Test
    fun withoutARequestTheScreenCloses() {
        val activity = Robolectric.buildActivity(FreeVinResultActivity::class.java, Intent()).setup().get()
        assertTrue(activity.isFinishing)
    }
}
