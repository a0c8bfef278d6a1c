package parser

import com.google.gson.Gson
import ru.dorlabex.arch.domain.common.entities.ResponseData

/** Reads the GIBDD (ru-lanmeno) source's answer: its top level describes the car. */
class RuGibddParser(private val gson: Gson) {
    fun parse(data: ResponseData): Result<RuGibddData> =
        runCatching { RuGibddData(gson.fromJson(data.body, RuGibddCar::class.java)) }
}

data class RuGibddData(val car: RuGibddCar?)

data class RuGibddCar(val mark: String?, val model: String?, val year: String?)
