package ru.tordalia.lanrano.ui.history

import com.tormenia.ui.history.HistoryItem
import phonehistory.PhoneHistoryEntry

/** A row of the history's phone tab: a checked phone number. */
class LanmenoBotBtnData(val entry: PhoneHistoryEntry) : HistoryItem {
    override val title: String get() = entry.phone
}
