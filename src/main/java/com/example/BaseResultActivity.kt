package com.example

import android.graphics.Color
import billing.BillingTools
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tormenia.adapters.details.FieldItem
import com.tormenia.adapters.details.OpenDetailsItem
import com.tormenia.adapters.details.SectionTitleItem
import com.tormenia.adapters.details.TextDataItem
import com.tormenia.adapters.details.VehicleData
import io.reactivex.Observable
import org.koin.android.ext.android.get
import ru.dorlabex.data.ru.webgibdd.GibddUrls
import ru.tordalia.lanrano.ui.lanmeno.BaseLanmenoVinResultActivity

/**
 * Base of the older result screens: the VIN's GIBDD checks as the report's rows (a section a check:
 * its records, or the retry row when the check failed); a row's action comes to onEvent.
 */
open class BaseResultActivity : BaseLanmenoVinResultActivity() {

    /** The PRO subscription, bought through the screen's store connection: what the buy dialog offers. */
    val buyData: PurchaseHelper by lazy { SubscriptionPurchase(billingProcessor, get<BillingTools>().subscriptionId) }

    /** A row's action (the row's action id and its data); by default the report's own. */
    open fun onEvent(eventType: Int, obj: Any) = super.onItemAction(eventType, obj)

    override fun onItemAction(position: Int, model: Any) = onEvent(position, model)

    override fun createDetailsObservable(data: GibddLoader.Report): Observable<List<VehicleData>> = Observable.fromCallable {
        SECTIONS.flatMap { (name, title) -> rows(title, data.sections[name]) }
    }

    private fun rows(title: String, section: GibddLoader.Section?): List<VehicleData> {
        val head = SectionTitleItem(title, if (section?.getStatus() == 200) Color.GREEN else Color.GRAY)
        return when {
            section == null -> listOf(head, TextDataItem("Проверка ещё не выполнена"))
            section.getStatus() != 200 -> listOf(head, OpenDetailsItem(GibddUrls.check))
            else -> listOf(head) + records(section.body).ifEmpty { listOf(TextDataItem("Сведений не найдено")) }
        }
    }

    /** The check's records, a row each: the car, then each record's date (or period) and what it says. */
    private fun records(body: String): List<VehicleData> {
        val result = JsonParser.parseString(body).asJsonObject["RequestResult"]?.asJsonObject ?: return emptyList()
        val car = result["model"]?.let { listOf(FieldItem("Автомобиль", "${it.asString}, ${result.str("year")}")) }.orEmpty()
        val list = (result["ownershipPeriods"] ?: result["Accidents"] ?: result["records"])?.asJsonArray ?: return car
        return car + list.map { it.asJsonObject }.map { r ->
            FieldItem(r.str("date").ifEmpty { r.str("from") + " – " + r.str("to").ifEmpty { "н.в." } },
                listOf("owner", "type", "region").map { r.str(it) }.filter { it.isNotEmpty() }.joinToString(", "))
        }
    }

    private fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private companion object {
        val SECTIONS = listOf(
            "history" to "История регистрации", "aiusdtp" to "ДТП", "wanted" to "Розыск", "restricted" to "Ограничения",
        )
    }
}
