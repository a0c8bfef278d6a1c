/*
 * Keeps the diagnostic cards read from the JSON key diagnosticCards and carries them across a
 * Parcel. uniqueCards flattens each parent and its direct children into one list and keeps the
 * first card seen. writeToParcel and CREATOR.createFromParcel must use the same layout, in order:
 * an int null marker, an int count, then each card.
 */
package com.tormenia.models.lanmeno

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DiagnosticData(
    @SerializedName("diagnosticCards")
    val cards: List<DiagnosticCard>?
): Parcelable {

    // Top-level and nested cards, each number/date combination only once
    val uniqueCards: List<DiagnosticCard>
        get() {
            val uniqCardList = mutableListOf<DiagnosticCard>()
            // The check scans the whole list for each card, so cost grows with the square of the
            // card count. Only number, dateFrom and dateTo are compared, so two cards that differ
            // only in other fields become one.
            val uniq: (DiagnosticCard) -> Boolean = { card: DiagnosticCard ->
                uniqCardList.none {
                    it.number == card.number &&
                            it.dateFrom == card.dateFrom &&
                            it.dateTo == card.dateTo
                }
            }
            cards?.forEach {
                if (uniq(it)) {
                    uniqCardList.add(it)
                }
                // Only one level of children is visited, and each parent is checked before its own
                // children. For example, parent A with a child that has the same number and dates
                // gives just A.
                it.childCards?.forEach { child ->
                    if (uniq(child)) {
                        uniqCardList.add(child)
                    }
                }
            }
            return uniqCardList
        }

    // Null marker, then the size and every card
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = cards
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (card in list) {
                card.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiagnosticData> {
        override fun createFromParcel(parcel: Parcel): DiagnosticData {
            // A marker of 0 gives back null, not an empty list, so null and empty stay distinct
            // after a round trip.
            val cards = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<DiagnosticCard>(size)
                repeat(size) {
                    list.add(DiagnosticCard.CREATOR.createFromParcel(parcel))
                }
                list
            }
            return DiagnosticData(cards)
        }

        override fun newArray(size: Int): Array<DiagnosticData?> {
            return arrayOfNulls(size)
        }
    }
}
