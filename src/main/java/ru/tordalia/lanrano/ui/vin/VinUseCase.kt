/*
 * Turns a found VIN request into report dialogs, or a summary of owner data, on a
 * FragmentActivity. vinFound either sends an express report request on the RxBus or shows a choice
 * dialog. showVehicleInfo picks the newest record by "date" and builds an HTML message from its
 * non-empty fields. It then adds both report buttons through addReportOptions. Every ReportEvent
 * carries a Bundle holding the request under "vin".
 */
package ru.tordalia.lanrano.ui.vin

import android.content.Context
import android.os.Bundle
import android.text.Html
import androidx.fragment.app.FragmentActivity
import app.common.bus.RxBus
import app.common.dialogs.DialogUtils
import app.common.dialogs.report.ReportEvent
import app.common.dialogs.report.builder.ReportDialogBuilder
import app.common.model.VinRequest
import core.main.base.data.Logos
import core.main.base.data.eDtpProvider
import core.main.base.owner.OwnerDataProvider
import core.main.base.ui.usecase.BaseVinUseCase

class VinUseCase(ctx: Context, val rxBus: RxBus) : BaseVinUseCase(ctx) {
    override fun vinFound(act: FragmentActivity, vinString: VinRequest) {
        val bundle = Bundle()
        bundle.putParcelable("vin", vinString)

        // Short numbers skip the report type choice and request the express report directly
        if (vinString.vin.length <= 15) {
            // For example, a 13-character value sends type 1 here, while a 17-character VIN
            // reaches the dialog below.
            runAction(act) { rxBus.send(ReportEvent.Request(1, bundle)) }
        } else {
            DialogUtils.showDialog(
                act, ReportDialogBuilder()
                    .setLogo(Logos.baseLogo)
                    .setProvider(eDtpProvider.DEFAULT)
                    .setMessage("Выберите тип отчета")
                    .withFirstButton(ReportEvent("Экспресс отчет", 1, bundle))
                    .setSecondButton(ReportEvent("Полный отчет", 2, bundle))
                    .build())
        }
    }

    override fun showVehicleInfo(act: FragmentActivity, vin: VinRequest, data: List<Map<String, String>>) {
        val builder = StringBuilder()

        // data needs at least one record, since first() throws NoSuchElementException on an empty
        // list.
        val map = data.sortedWith(DateComparator()).first()

        // Null or empty mark and model are dropped, so a record with only "mark" gives "<b> mark
        // </b>".
        listOf("<b>", map["mark"], map["model"], "</b>")
            .filter { !it.isNullOrEmpty() }
            .joinTo(builder, " ")
        builder.append("<br/>")
        builder.append("Для данного автомобиля были найдены данные о владельце актуальные на ${map["date"]}: ")

        // Only labels whose field is non-blank after trimming are listed, in this map's order,
        // joined with commas.
        mapOf("fio" to "ФИО владельца",
            "birthday" to "дата рождения",
            "phone" to "номер телефона",
            "cost" to "стоимость авто по ДКП",
            "gn" to "гос номер",
            "sts" to "СТС",
            "pts" to "ПТС")
            .filter { !map[it.key]?.trim().isNullOrEmpty() }
            .values.joinTo(builder, ", ")

        builder.append(". Данные доступны в блоке \"Базы ГИБДД (неофиц)\"")
        val rezDialog = ReportDialogBuilder()
            .setTitle("Найдены данные по владельцу этого авто")
            .setProvider(OwnerDataProvider.DEFAULT)
            .setMessage(Html.fromHtml(builder.toString()))

        addReportOptions(vin, rezDialog)

        DialogUtils.showDialog(act, rezDialog.build())
    }

    override fun addReportOptions(vin: VinRequest, rezDialog: ReportDialogBuilder) {
        val bundle = Bundle()
        bundle.putParcelable("vin", vin)
        rezDialog.setFirstButton(ReportEvent("Экспресс отчет", 1, bundle))
        rezDialog.setSecondButton(ReportEvent("Полный отчет", 2, bundle))
    }

    // Orders records by their "date" value, newest first
    class DateComparator<T> : Comparator<T> {
        override fun compare(o: T, o1: T): Int {
            // The arguments are swapped so later dates sort first. Dates compare as plain strings,
            // and a missing date sorts last because compareValues treats null as smallest.
            return compareValues((o1 as Map<String, String>)["date"], (o as Map<String, String>)["date"])
        }
    }

    companion object {
    }
}
