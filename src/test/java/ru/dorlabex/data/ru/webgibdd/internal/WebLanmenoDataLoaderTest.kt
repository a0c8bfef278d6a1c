/*
 * Tests the Koin loader registered as "web-lanmeno-info" end to end against the local
 * CarCheckServer. A first load with no captcha answer yields a single captcha result, whose answer
 * the server looks up from its image. A second load then carries the captcha token and word as
 * JSON in the captcha param and yields the five checks. Each test calls captcha first, because its
 * token feeds every later request, and the rule stops Koin after each test.
 */
package ru.dorlabex.data.ru.webgibdd.internal

import api.CarCheckServer
import com.google.gson.Gson
import io.reactivex.Observable
import lanmeno.LanmenoResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import repository.DataRepository
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.tordalia.lanrano.KoinStopRule

/** The GIBDD checks of a VIN ("web-lanmeno-info") against the check service's stand-in (stubs/api). */
@RunWith(RobolectricTestRunner::class)
class WebLanmenoDataLoaderTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun load(captcha: String? = null): List<ResponseData> {
        CarCheckServer.ensureStarted()
        // The captcha param is null on a first load, which gets a captcha back rather than checks.
        val request = RemoteRequest(DataRepository(), "XTA210990Y2766389", params = mapOf("captcha" to captcha))
        // The loader emits one list of results; the TestObserver waits up to 30 s for that value,
        // and first() throws if none arrived.
        return GlobalContext.get().get<ApiDataLoader>(named("web-lanmeno-info")).load(Observable.just(request))
            .test().awaitCount(1, {}, 30_000).values().first()
    }

    /** The captcha handed out, and its answer (the stand-in tells what its picture shows). */
    private fun captcha(): Pair<LanmenoResponse, String> = load().single().let {
        assertEquals(2, it.dataType)
        val captcha = Gson().fromJson(it.body, LanmenoResponse::class.java)
        // The server turns the image it issued into its answer; either !! fails the test if the
        // image or the answer is missing.
        captcha to CarCheckServer.ensureStarted().captchaAnswer(captcha.image!!)!!
    }

    @Test
    fun theCaptchaAnswerLoadsEveryCheck() {
        val (captcha, word) = captcha()

        // Results are keyed by mode, so two results with the same mode would collapse into one and
        // fail the key-set assert.
        val checks = load("""{"token":"${captcha.token}","word":"$word"}""").associateBy { it.mode }

        assertEquals(setOf("history", "aiusdtp", "restricted", "wanted", "diagnostic"), checks.keys)
        assertTrue(checks.values.all { it.statusCode == 200 })
        assertTrue(checks["history"]!!.body.contains("LADA 21099"))
        assertTrue(checks["aiusdtp"]!!.body.contains("Столкновение"))
    }

    @Test
    fun loadedChecksComeFromTheCacheNextTime() {
        val (captcha, word) = captcha()
        // This answered load fills the cache, so the next load needs no captcha.
        load("""{"token":"${captcha.token}","word":"$word"}""")

        // the accident check is cached under the key the cached checks are read by, so no new captcha
        val again = load().associateBy { it.mode }

        assertEquals(setOf("history", "aiusdtp", "restricted", "wanted", "diagnostic"), again.keys)
        // Every check of the second, captcha-less load must be marked as read from the cache.
        assertTrue(again.values.all { it.fromCache })
        assertTrue(again["aiusdtp"]!!.body.contains("Столкновение"))
    }

    @Test
    fun aWrongAnswerGetsANewCaptcha() {
        val (captcha, _) = captcha()

        // Any wrong word will do; the loader answers with one fresh captcha whose token differs
        // from the first.
        val again = load("""{"token":"${captcha.token}","word":"1"}""").single()

        assertEquals(6, again.dataType)
        assertTrue(Gson().fromJson(again.body, LanmenoResponse::class.java).token != captcha.token)
    }
}
