package model

import ru.dorlabex.arch.domain.common.entities.ResponseData

/** A VIN's cached GIBDD checks, one field per check (null: not cached). */
data class CachedDetails(
    var diagnostic: ResponseData?,
    var restricted: ResponseData?,
    var aiusdtp: ResponseData?,
    var wanted: ResponseData?,
    var history: ResponseData?,
)
