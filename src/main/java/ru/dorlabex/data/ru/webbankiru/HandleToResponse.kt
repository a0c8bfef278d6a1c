/*
 * Wraps a vehicle record as a response whose content is its Gson JSON, with status 200, the tag
 * "sravni-ru2" and a null second field.
 */
package ru.dorlabex.data.ru.webbankiru

import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.RemoteAutoInfo

private class HandleToResponse : (RemoteAutoInfo) -> ResponseData {
    override fun invoke(autoInfo: RemoteAutoInfo): ResponseData {
        val content: String = com.google.gson.Gson().toJson(autoInfo)
        return ResponseData(
                content,
                null,
                200,
                "sravni-ru2"
        )
    }
}
