package ru.dorlabex.arch.domain.common.interactors

import api.CarCheckServer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import repository.DataRepository
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.tordalia.lanrano.KoinStopRule
import org.koin.core.qualifier.named
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader

/** The report's sources, built by the app's Koin modules, against the stub back end (stubs/api). */
@RunWith(RobolectricTestRunner::class)
class CombinedApiDataLoaderInteractorTest {
    @get:Rule
    val koin = KoinStopRule()

    private val server = CarCheckServer.ensureStarted()

    @After
    fun heal() = server.failing.clear()

    private var loader: CombinedApiDataLoaderInteractor? = null

    /** One result per source (14 sources), by mode. */
    private fun load(vin: String, plate: String?, pro: Boolean = true) = start(vin, plate, pro).values().flatten().associateBy { it.mode }

    private fun start(vin: String, plate: String?, pro: Boolean) = DataRepository().let { repository ->
        // the API sources of AppComponent's factory (its web sources come with the report's issue)
        loader = CombinedApiDataLoaderInteractor(
            listOf(
                "remote:ru:lanmeno", "remote:ru:comments", "remote:ru:tech", "remote:ru:recall", "remote:ru:unoff",
                "remote:ru:osago:db", "remote:ru:bank", "remote:ru:taxi", "remote:ru:customs", "remote:ru:lizing",
                "remote:ru:vinformer", "remote:ru:valdenia", "remote:ru:fit", "remote:ru:calreria:diag",
            ).map { GlobalContext.get().get<ApiDataLoader>(named(it)) },
            repository,
        )
        loader!!.load(Observable.just(RemoteRequest(repository, vin, plate, isPro = pro))).test().awaitCount(14, {}, 30_000).also {
            it.assertNoErrors()
            assertEquals(14, it.values().size)
        }
    }

    @Test
    fun eachSourceGetsItsDataFromTheBackEnd() {
        val data = load("Z94CB41AAGR323020", "О777ОО99")

        assertTrue(data.filterKeys { it != "fit_auto" }.values.all { it!!.statusCode == 200 })
        assertEquals(404, data["fit_auto"]!!.statusCode)
        assertTrue(data["valdenia"]!!.body.contains("{\"date\":\"01.04.2022\",\"value\":\"286000\"}"))
        assertTrue(data["ru-lanmeno"]!!.body.contains("\"model\":\"Hyundai Solaris\""))
        assertTrue(data["ru-lanmeno"]!!.body.contains("Запрет на регистрационные действия"))
        assertTrue(data["taxi"]!!.body.contains("\"license\":\"МО 0451234\""))
        assertTrue(data["tech"]!!.body.contains("\"Count\":1"))
        assertTrue(data["osago:osago:db"]!!.body.contains("ТТТ 7012345678"))
        assertTrue(data["lizing"]!!.body.contains("Лизинг Групп"))
        assertTrue(data["vendorReturn2"]!!.body.contains("подушки"))
        assertEquals(setOf("ru-lanmeno", "tech", "vendorReturn2", "unofficial", "osago:osago:db", "bank", "taxi",
            "vin_customs", "lizing", "vin_zalvevo", "valdenia", "fit_auto", "calreria-2-vin"), data.keys)
    }

    @Test
    fun proSourcesStayEmptyForAFreeUser() {
        val data = load("Z94CB41AAGR323020", "О777ОО99", pro = false)

        assertTrue("bank" !in data && "taxi" !in data && "vin_customs" !in data)
        assertEquals(200, data["ru-lanmeno"]!!.statusCode)
    }

    @Test
    fun unknownVinTakesTheNotFoundPath() {
        val data = load("XXXXXXXXXXXXXXXXX", null)

        assertEquals(404, data["ru-lanmeno"]!!.statusCode)
        assertEquals(404, data["lizing"]!!.statusCode)
        assertTrue(data["unofficial"]!!.body.contains("\"items\":[]"))
    }

    @Test
    fun reloadFetchesThatSourceOnlyAgain() {
        val results = start("Z94CB41AAGR323020", "О777ОО99", pro = true)

        loader!!.reload("tech")

        assertEquals("tech", results.awaitCount(15, {}, 30_000).values()[14].single().mode)
    }

    @Test
    fun aLoadedSourceIsServedFromTheCacheNextTime() {
        load("WBAPH5C55BA123456", "В001ТК78")
        server.failing += "lanmeno"

        val again = load("WBAPH5C55BA123456", "В001ТК78")["ru-lanmeno"]!!

        assertTrue(again.fromCache)
        assertTrue(again.body.contains("Санкт-Петербург"))
    }

    @Test
    fun aFailingSourceReachesItsErrorStateWithoutSinkingTheOthers() {
        server.failing += "lanmeno"

        val data = load("XTA210990Y2766389", "А123ВС77")

        assertEquals(500, data["ru-lanmeno"]!!.statusCode)
        assertNotNull(data["ru-lanmeno"]!!.error)
        assertTrue(data["osago:osago:db"]!!.body.contains("ХХХ 0123456789"))
        assertEquals(200, data["tech"]!!.statusCode)
    }
}
