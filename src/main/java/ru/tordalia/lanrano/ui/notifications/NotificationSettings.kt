package ru.tordalia.lanrano.ui.notifications

import cars.CarInfo
import com.google.gson.Gson
import ru.dorlabex.arch.domain.common.entities.ResponseData

/** The followed car and the changes to be told of; kept as JSON in the cache under "car_owner". */
class NotificationSettings(
    private val cynoRia: String,
    private val owner: CarInfo,
    private val dtp: Boolean?,
    private val sold: Boolean?,
    private val insurance: Boolean?,
    private val transfer: Boolean?,
) {
    fun cynoRia() = cynoRia
    fun dtp() = dtp
    fun sold() = sold
    fun insurance() = insurance
    fun transfer() = transfer

    /** The car as the search answered it, so the screen shows it the same way. */
    fun toResponseData(gson: Gson) = ResponseData(gson.toJson(owner), null, 200, "car_owner")
}
