package ru.dorlabex.data.ru.cynoria

import kartoteka.KartotekaToken
import ru.dorlabex.arch.domain.common.entities.ResponseData
import java.net.HttpURLConnection

class CachedTokenMapper : ((ResponseData) -> KartotekaToken?) {
    lateinit var provider: JSONItem

    /**
     * provider must be set before the first call, and a non-200 response gives a token of empty
     * strings instead of null.
     */
    override fun invoke(it: ResponseData): KartotekaToken? {
        return when {
            it.f() == HttpURLConnection.HTTP_OK ->
                provider.b().fromJson(
                    it.b(), KartotekaToken::class.java
                )
            else -> KartotekaToken("", "", "")
        }
    }
}
