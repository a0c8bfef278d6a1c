/*
 * Maps a response to a token: status 200 parses the body as JSON through gson, which must be
 * assigned before the first call, and any other status yields a token of three empty strings.
 */
package ru.dorlabex.data.ru.cynoria

import com.google.gson.Gson
import kartoteka.KartotekaToken
import ru.dorlabex.arch.domain.common.entities.ResponseData
import java.net.HttpURLConnection

class CachedTokenMapper : ((ResponseData) -> KartotekaToken?) {
    lateinit var gson: Gson

    override fun invoke(it: ResponseData): KartotekaToken? {
        return when {
            it.statusCode == HttpURLConnection.HTTP_OK ->
                gson.fromJson(
                    it.body, KartotekaToken::class.java
                )
            else -> KartotekaToken("", "", "")
        }
    }
}
