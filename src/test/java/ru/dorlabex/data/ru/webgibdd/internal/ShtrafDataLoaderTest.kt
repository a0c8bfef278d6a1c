/*
 * Exercises the fines loader bound to "web-lanmeno-fines" against the local CarCheckServer in two
 * rounds. A request with loadFines returns a LanmenoRequest JSON holding a captcha token and
 * image, and a second request sends the token with a word. The server's captchaAnswer supplies the
 * right word, so a test can choose between a correct and a wrong answer. The STS in the params
 * decides whether fines are found.
 */
package ru.dorlabex.data.ru.webgibdd.internal

import api.CarCheckServer
import com.google.gson.Gson
import lanmeno.LanmenoRequest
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

/** The fines of a plate and STS ("web-lanmeno-fines") against the check service's stand-in (stubs/api). */
@RunWith(RobolectricTestRunner::class)
class ShtrafDataLoaderTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun fines(sts: String, params: Map<String, Any?>): ResponseData {
        CarCheckServer.ensureStarted()
        // The params combine the STS with the step's extras; on a shared key the extras win, since
        // Map plus keeps the right-hand value.
        val request = RemoteRequest(DataRepository(), "XTA210990Y2766389", "А123ВС77", mapOf("sts" to sts) + params)
        return GlobalContext.get().get<ApiDataLoader>(named("web-lanmeno-fines")).load(request)
            .test().awaitCount(1, {}, 30_000).values().first()
    }

    /** Asks for a captcha, then sends its answer (the stand-in tells what its picture shows) or a wrong one. */
    private fun answered(sts: String, right: Boolean = true): ResponseData {
        // The first round's body is parsed with Gson, and its lanmenoResponse holds the token and
        // the captcha image.
        val captcha = Gson().fromJson(fines(sts, mapOf("loadFines" to 1L)).body, LanmenoRequest::class.java).lanmenoResponse
        // Any word other than the server's answer counts as wrong, and "1" is used for that.
        val word = if (right) CarCheckServer.ensureStarted().captchaAnswer(captcha.image!!) else "1"
        // The second request carries no loadFines, only the captcha JSON along with the same STS.
        return fines(sts, mapOf("captcha" to """{"token":"${captcha.token}","word":"$word"}"""))
    }

    @Test
    fun thePlatesFinesComeWithTheRightStsAndCaptcha() {
        val result = answered("7701 123456")

        assertEquals(200, result.statusCode)
        assertEquals(3, result.dataType)
        assertTrue(result.body.contains("18810177230000000001"))
    }

    @Test
    fun anotherStsFindsNothing() {
        // The same flow with a different STS gives 404, even with the right word.
        assertEquals(404, answered("7701 000000").statusCode)
    }

    @Test
    fun aWrongCaptchaAsksForAnother() {
        // A wrong word comes back as dataType 6 instead of an error.
        assertEquals(6, answered("7701 123456", right = false).dataType)
    }

    @Test
    fun withoutStsNothingIsAsked() {
        // No loadFines, no captcha and an empty STS: the result is 200 with an empty body.
        val result = fines("", emptyMap())

        assertEquals(200, result.statusCode)
        assertEquals("", result.body)
    }
}
