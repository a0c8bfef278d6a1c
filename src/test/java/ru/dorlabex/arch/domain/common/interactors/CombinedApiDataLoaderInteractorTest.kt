/*
 * Runs the CombinedApiDataLoaderInteractor that the app's CombinedApiLoaderFactory builds, fed one
 * RemoteRequest, against the local CarCheckServer, and checks each source's ResponseData by its
 * mode. start subscribes a TestObserver and waits for 16 emissions, and load folds them into a map
 * keyed by mode. The loader is kept in a field so a test can call reload on the same instance it
 * observes. The server is shared, so sources marked failing in one test are cleared after it.
 */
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
import ru.tordalia.lanrano.di.CombinedApiLoaderFactory

/** The report's sources, built by the app's Koin modules, against the stub back end (stubs/api). */
@RunWith(RobolectricTestRunner::class)
class CombinedApiDataLoaderInteractorTest {
    @get:Rule
    val koin = KoinStopRule()

    private val server = CarCheckServer.ensureStarted()

    /**
     * Tests add source names to server.failing to make them answer with an error; clearing it
     * after each test keeps one test's failures out of the next.
     */
    @After
    fun heal() = server.failing.clear()

    /**
     * Set by start so reload can reach the loader whose emissions are being observed.
     */
    private var loader: CombinedApiDataLoaderInteractor? = null

    /**
     * One result per source that answers without a page or a user's step (16 of the factory's 22),
     * by mode; the pages (auto.ru, autoteka, EPTS, Yandex Images), GPT (after autoteka) and the merge (asked for) wait.
     */
    private fun load(vin: String, plate: String?) = start(vin, plate).values().flatten().associateBy { it.mode }

    /**
     * Each emission is a list of ResponseData. awaitCount with an empty wait strategy spins until
     * 16 values arrive or 30 seconds pass; it does not fail on its own, so the size check is what
     * catches a timeout.
     */
    private fun start(vin: String, plate: String?) = DataRepository().let { repository ->
        loader = GlobalContext.get().get<CombinedApiLoaderFactory>().create(repository)
        loader!!.load(Observable.just(RemoteRequest(repository, vin, plate, isPro = true))).test().awaitCount(16, {}, 30_000).also {
            it.assertNoErrors()
            assertEquals(16, it.values().size)
        }
    }

    @Test
    fun eachSourceGetsItsDataFromTheBackEnd() {
        val data = load("Z94CB41AAGR323020", "О777ОО99")

        // Each of these sources answers 200 for this VIN and plate.
        assertTrue(listOf("ru-lanmeno", "tech", "vendorReturn2", "unofficial", "osago:osago:db", "valdenia", "calreria-2-vin")
            .all { data[it]!!.statusCode == 200 })
        assertEquals(2, data["lanmeno"]!!.dataType) // the GIBDD checks wait for their captcha
        // fit_auto answers 404 for this VIN, yet it is still among the emissions.
        assertEquals(404, data["fit_auto"]!!.statusCode)
        assertTrue(data["valdenia"]!!.body.contains("{\"date\":\"01.04.2022\",\"value\":\"286000\"}"))
        assertTrue(data["ru-lanmeno"]!!.body.contains("\"model\":\"Hyundai Solaris\""))
        assertTrue(data["ru-lanmeno"]!!.body.contains("Запрет на регистрационные действия"))
        assertTrue(data["tech"]!!.body.contains("\"Count\":1"))
        assertTrue(data["osago:osago:db"]!!.body.contains("ТТТ 7012345678"))
        assertTrue(data["vendorReturn2"]!!.body.contains("подушки"))
        // Fifteen modes from sixteen emissions: load's associateBy keeps one entry per mode, the
        // last one emitted.
        assertEquals(setOf("data:car:correct", "report_request_local", "bank", "lanmeno", "fines", "osago:nsis", "ru-lanmeno",
            "tech", "vendorReturn2", "unofficial", "osago:osago:db", "osago-api", "valdenia", "fit_auto", "calreria-2-vin"), data.keys)
    }

    @Test
    fun unknownVinTakesTheNotFoundPath() {
        // A VIN of seventeen X's with no plate; all 16 results still arrive, now carrying
        // not-found answers.
        val data = load("XXXXXXXXXXXXXXXXX", null)

        assertEquals(404, data["ru-lanmeno"]!!.statusCode)
        assertTrue(data["unofficial"]!!.body.contains("\"items\":[]"))
    }

    @Test
    fun reloadFetchesThatSourceOnlyAgain() {
        val results = start("Z94CB41AAGR323020", "О777ОО99")

        // Only the tech source is fetched again, and the existing subscription gets one more
        // emission.
        loader!!.reload("tech")

        // After the 16 initial emissions the reload is the 17th, at index 16, and it holds a
        // single ResponseData for tech.
        assertEquals("tech", results.awaitCount(17, {}, 30_000).values()[16].single().mode)
    }

    @Test
    fun aLoadedSourceIsServedFromTheCacheNextTime() {
        load("WBAPH5C55BA123456", "В001ТК78")
        // With lanmeno failing, a good ru-lanmeno body can only come from what the first load
        // stored.
        server.failing += "lanmeno"

        val again = load("WBAPH5C55BA123456", "В001ТК78")["ru-lanmeno"]!!

        assertTrue(again.fromCache)
        assertTrue(again.body.contains("Санкт-Петербург"))
    }

    @Test
    fun aFailingSourceReachesItsErrorStateWithoutSinkingTheOthers() {
        // Failing lanmeno before the load turns ru-lanmeno's result into a 500 with an error set,
        // while the load still completes its 16 emissions without an error.
        server.failing += "lanmeno"

        val data = load("XTA210990Y2766389", "А123ВС77")

        assertEquals(500, data["ru-lanmeno"]!!.statusCode)
        assertNotNull(data["ru-lanmeno"]!!.error)
        // The other sources keep their normal answers for this VIN and plate.
        assertTrue(data["osago:osago:db"]!!.body.contains("ХХХ 0123456789"))
        assertEquals(200, data["tech"]!!.statusCode)
    }
}
