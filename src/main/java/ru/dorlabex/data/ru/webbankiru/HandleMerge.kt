package ru.dorlabex.data.ru.webbankiru

import ru.dorlabex.arch.domain.common.entities.remote.RemoteAutoInfo

/**
 * Keeps every field of p1 except price, which comes from p2.
 */
private object HandleMerge : (RemoteAutoInfo, RemoteAutoInfo) -> RemoteAutoInfo {

    override fun invoke(p1: RemoteAutoInfo, p2: RemoteAutoInfo): RemoteAutoInfo {
        return p1.copy(price = p2.price)
    }
}
