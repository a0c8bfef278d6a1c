/*
 * Tests the ApiDataLoader bound to "remote:ru:gpt:chat". It reads the data:remote:autoteka:data
 * response already saved in the DataRepository, fills the model into the prompt taken from remote
 * config, and turns the answer from the local CarCheckServer into HTML. answer sets the prompt,
 * saves the given response into a fresh repository and returns the first emission.
 */
package ru.dorlabex.data.remote.ru

import api.CarCheckServer
import config.RemoteConfigInteractor
import io.reactivex.Single
import org.junit.Assert.assertEquals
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

/** GPT's summary ("remote:ru:gpt:chat") of the model that the autoteka page found. */
@RunWith(RobolectricTestRunner::class)
class ChatGptDataLoaderTest {
    @get:Rule
    val koin = KoinStopRule()

    private fun answer(autoteka: ResponseData): ResponseData {
        CarCheckServer.ensureStarted()
        // The prompt template holds {MARK_MODEL}; blockingAwait makes sure the config is in place
        // before the loader runs.
        GlobalContext.get().get<RemoteConfigInteractor>()
            .update(false, { Single.just("""{"prompt_gpt":"Слабые места {MARK_MODEL}"}""") }, {}).blockingAwait()
        // The response is saved before loading, because the request carries only the VIN and the
        // loader finds the model in the repository.
        val repository = DataRepository().apply { saveResponse(autoteka, true) }
        return GlobalContext.get().get<ApiDataLoader>(named("remote:ru:gpt:chat")).load(RemoteRequest(repository, "XTA210990Y2766389"))
            .test().awaitCount(1, {}, 30_000).values().first()
    }

    @Test
    fun theModelFoundOnAutotekaIsAskedAboutAndTheAnswerTurnsIntoHtml() {
        val result = answer(ResponseData("""{"text":"LADA 21099"}""", null, 200, "data:remote:autoteka:data"))

        assertEquals(200, result.statusCode)
        // The model becomes the bold first line, and the answer follows after a <br>.
        assertEquals("<b>LADA 21099</b><br>ДТП: 1, владельцев: 2", result.body)
    }

    @Test
    fun withoutAModelNothingIsAsked() {
        // A 404 autoteka response with an empty body gives a 404, with nothing asked.
        assertEquals(404, answer(ResponseData("", null, 404, "data:remote:autoteka:data")).statusCode)
    }
}
