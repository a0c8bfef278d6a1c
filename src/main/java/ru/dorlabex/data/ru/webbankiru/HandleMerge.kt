package ru.dorlabex.data.ru.webbankiru

import ru.dorlabex.arch.domain.common.entities.remote.RemoteAutoInfo

/**
 * Keeps every field of base except price, which comes from withPrice.
 */
private object HandleMerge : (RemoteAutoInfo, RemoteAutoInfo) -> RemoteAutoInfo {

    override fun invoke(base: RemoteAutoInfo, withPrice: RemoteAutoInfo): RemoteAutoInfo {
        return base.copy(price = withPrice.price)
    }
}
