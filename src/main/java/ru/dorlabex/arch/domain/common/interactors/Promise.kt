package ru.dorlabex.arch.domain.common.interactors

import ru.dorlabex.arch.domain.common.entities.ResponseData

/** One batch of a loader's results and whether the loader counts it as a success. */
class Promise(val data: List<ResponseData>, val isSuccess: Boolean)
